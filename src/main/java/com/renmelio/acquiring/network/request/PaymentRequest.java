/*
 * Builds the Payment XML request for a card sale, gathering 24 constructor arguments into seven
 * collectors: auth, counters, card data, position and time, reader, transaction and card method.
 * Each argument goes into exactly one collector slot by position, and slots that no argument
 * covers are filled with null. PaymentConfirmRequest shares the Payment root name but passes
 * "Confirm" to BaseRequest. This constructor passes nothing, so BaseRequest's no-argument
 * constructor runs.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;
import com.renmelio.acquiring.network.request.enums.PaymentType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Payment")
public class PaymentRequest extends BaseRequest {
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
    @Element
    @IgnoreRoot
    private CardMethodCollector cardMethodCollector;

    public PaymentRequest(String login,
                          String session,
                          Integer transactionNumber,
                          Integer operationalDayNumber,
                          Integer previousTransactionNumber,
                          String cardHolder,
                          String cardHolderScreen,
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
                          PaymentType paymentType,
                          Boolean fallback,
                          String currencyCode,
                          String cardMethod) {
        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // Among these requests, only this one, RefundRequest and RefundCashRequest fill all three
        // counter slots. The previous transaction number goes last.
        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                previousTransactionNumber
        );

        // This is the only request here that fills all nine card slots; RefundRequest passes null
        // for the second one. The arguments are positional and eight of them are Strings, so a
        // swapped pair still compiles.
        this.cardRequestDataCollector = new CardRequestDataCollector(
                cardHolder,
                cardHolderScreen,
                plainTextTrackData,
                allowedTrackLength,
                plainTextTlv,
                ksnTlv,
                pan,
                cardExpiryDate,
                encodedPin
        );

        // The second slot is null in every request in these files that builds this collector.
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                requestTimestamp,
                null,
                geoLocation,
                gmt
        );

        // readerVersion goes into the sixth slot, which RegisterRequest and ParserRequest fill
        // with the firmware version. The key, chip key, serial number, code and error slots stay
        // null.
        this.readerRequestDataCollector = new ReaderRequestDataCollector(
                readerNumber,
                null,
                null,
                null,
                null,
                readerVersion,
                null
        );

        // Amount, payment type, fallback flag and currency code fill the first four slots. The
        // last two slots, which the refunds fill with the original transaction number and
        // operational day, are null for a sale.
        this.transactionRequestDataCollector = new TransactionRequestDataCollector(
                amount,
                paymentType,
                fallback,
                currencyCode,
                null,
                null
        );

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
