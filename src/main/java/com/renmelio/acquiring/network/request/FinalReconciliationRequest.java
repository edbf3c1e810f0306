/*
 * Builds the closing Reconciliation message, marked by the FinalNotification type, with an auth
 * block of login and session and a counters block holding the transaction and operational day
 * numbers.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Reconciliation")
public class FinalReconciliationRequest extends BaseRequest {

    private final static String FINAL_RECONCILIATION_MSG_TYPE = "FinalNotification";

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    public FinalReconciliationRequest(
            String login,
            String session,
            Integer transactionNum,
            Integer operationalDayNum
    ) {
        super(FINAL_RECONCILIATION_MSG_TYPE);
        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // Unlike the detail variant, the third counter slot, where that request puts the last
        // successful transaction number, is left null.
        countersRequestDataCollector = new CountersRequestDataCollector(transactionNum, operationalDayNum, null);
    }
}
