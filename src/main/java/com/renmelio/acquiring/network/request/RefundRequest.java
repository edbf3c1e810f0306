/*
 * Builds the Return XML request for a card refund. It combines the card, reader and position data
 * a payment sends with the original transaction's number and operational day. Its 24 constructor
 * arguments fill seven collectors plus the optional Rgid terminal id, and any collector slot no
 * argument covers is null. It passes nothing to BaseRequest, which sets its construction apart
 * from RefundConfirmRequest and RetrievalRequest, which share the Return root.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Return")
public class RefundRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;
    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;
    @Element
    @IgnoreRoot
    private ReaderRequestDataCollector readerRequestDataCollector;
    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;
    /**
     * Marked not required, so a null id produces no Rgid element.
     */
    @Element(name = "Rgid", required = false)
    private Integer mobileTerminalId;
    @Element
    @IgnoreRoot
    private CardMethodCollector cardMethodCollector;

    public RefundRequest(Integer mobileTerminalId,
                         String login,
                         String session,
                         Integer transactionNumber,
                         Integer operationalDayNumber,
                         Integer previousTransactionNumber,
                         String cardHolder,
                         String plainTextTrackData,
                         Integer allowedTrackLength,
                         String plainTextTlv,
                         String ksnTlv,
                         String pan,
                         String cardExpiryDate,
                         String encodedPin,
                         String requestTimestamp,
                         String geoLocation,
                         String gmt,
                         String readerNumber,
                         String readerVersion,
                         Long amount,
                         String currencyCode,
                         Integer origTransactionNumber,
                         Integer origOperationalDayNumber,
                         String cardMethod) {
        // Only the login and session are set; the password slot and the fourth slot are null, as
        // in every session-based request here.
        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                previousTransactionNumber
        );

        // Same nine-slot layout as in PaymentRequest, except the second slot (cardHolderScreen
        // there) is null because this constructor takes no such argument. The String arguments are
        // positional and compile even if swapped.
        this.cardRequestDataCollector = new CardRequestDataCollector(
                cardHolder,
                null,
                plainTextTrackData,
                allowedTrackLength,
                plainTextTlv,
                ksnTlv,
                pan,
                cardExpiryDate,
                encodedPin
        );

        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                requestTimestamp,
                null,
                geoLocation,
                gmt
        );

        // readerVersion goes into the sixth slot, the firmware-version position RegisterRequest
        // uses; the other reader slots stay null.
        this.readerRequestDataCollector = new ReaderRequestDataCollector(
                readerNumber,
                null,
                null,
                null,
                null,
                readerVersion,
                null
        );

        // Unlike PaymentRequest, payment type and fallback are null. The original transaction
        // number and operational day fill the last two slots, the same layout RefundCashRequest
        // uses.
        this.transactionRequestDataCollector = new TransactionRequestDataCollector(
                amount,
                null,
                null,
                currencyCode,
                origTransactionNumber,
                origOperationalDayNumber
        );

        // Stored directly rather than through a collector; it may be null because Rgid is
        // optional.
        this.mobileTerminalId = mobileTerminalId;

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
