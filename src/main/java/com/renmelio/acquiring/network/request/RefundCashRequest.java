/*
 * Builds the ReturnCash XML request for a cash refund. It sends auth, all three counters, position
 * and time, transaction data and an optional terminal id, with no card or reader collector. The
 * transaction collector carries the original transaction number and operational day alongside the
 * amount and currency. Nothing is passed to BaseRequest.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "ReturnCash")
public class RefundCashRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;
    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;
    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;
    /**
     * Marked not required, so a null mobileTerminalId is left out of the XML instead of written as
     * Rgid.
     */
    @Element(name = "Rgid", required = false)
    private Integer mobileTerminalId;

    public RefundCashRequest(Integer mobileTerminalId,
                             String login,
                             String session,
                             Integer transactionNumber,
                             Integer operationalDayNumber,
                             Integer previousTransactionNumber,
                             String timestamp,
                             String geoLocation,
                             String gmt,
                             Long amount,
                             String currencyCode,
                             Integer origTransactionNumber,
                             Integer origOperationalDayNumber) {
        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // previousTransactionNumber fills the third counter slot, as in PaymentRequest.
        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                previousTransactionNumber
        );

        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                timestamp,
                null,
                geoLocation,
                gmt
        );

        // The payment type and fallback slots are null for a cash refund. The last two slots take
        // the original transaction number and operational day; these are Integers like the
        // counters, so swapping them would still compile.
        this.transactionRequestDataCollector = new TransactionRequestDataCollector(
                amount,
                null,
                null,
                currencyCode,
                origTransactionNumber,
                origOperationalDayNumber
        );

        this.mobileTerminalId = mobileTerminalId;
    }
}
