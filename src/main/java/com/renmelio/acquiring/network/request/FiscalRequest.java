/*
 * Builds the Fiscal message from login and session, the transaction and operational day counters,
 * the transaction sum and a caller-supplied PrinterDataCheck, using the default Request type.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.data.PrinterDataCheck;
import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Fiscal")
public class FiscalRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;

    /**
     * Annotated like the collectors, but supplied ready-made by the caller rather than built here.
     */
    @Element
    @IgnoreRoot
    private PrinterDataCheck printerDataCheck;

    public FiscalRequest(
            String login,
            String session,
            Integer transactionNum,
            Integer operationalDayNum,

            Long transactionSum,

            PrinterDataCheck printerDataCheck
    ) {
        super();
        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        countersRequestDataCollector = new CountersRequestDataCollector(transactionNum, operationalDayNum, null);

        // The sum goes into the first transaction slot, the one other requests use for the amount;
        // every other slot is null.
        transactionRequestDataCollector = new TransactionRequestDataCollector(transactionSum, null, null, null, null, null);

        // Stored by reference, so changes the caller makes to this object before serialization
        // appear in the sent message.
        this.printerDataCheck = printerDataCheck;
    }
}
