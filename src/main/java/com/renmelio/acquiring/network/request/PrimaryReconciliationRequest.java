/*
 * Builds a Reconciliation XML request that passes "PrimNotification" to BaseRequest and sends the
 * login, session, counters, request timestamp and a list of Transaction objects. Because inline is
 * true, the list gets no wrapper of its own. Each entry is written as a Trn element, and the @Path
 * annotation places them all inside a Trans element.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.common.objects.Transaction;
import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Reconciliation")
public class PrimaryReconciliationRequest extends BaseRequest {
    /**
     * Passed to BaseRequest's constructor; the class uses this constant nowhere else.
     */
    private static final String PRIMARY_RECONCILIATION_MSG_TYPE = "PrimNotification";
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;
    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;
    /**
     * Each Transaction is serialized through its own annotations as one Trn element under Trans.
     */
    @ElementList(inline = true, entry = "Trn", empty = false)
    @Path("Trans")
    private List<Transaction> transactions;

    public PrimaryReconciliationRequest(List<Transaction> transactions,
                                        String login,
                                        String session,
                                        Integer transactionNumber,
                                        Integer operationalDayNumber,
                                        String requestTimestamp) {
        super(PRIMARY_RECONCILIATION_MSG_TYPE);

        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null
        );

        // Only the timestamp is sent; the geolocation and GMT slots, which the payment requests
        // fill, stay null here.
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                requestTimestamp,
                null,
                null,
                null
        );

        // The caller's list reference is stored as is, so any changes the caller makes to the list
        // before serialization show up in the XML.
        this.transactions = transactions;
    }
}
