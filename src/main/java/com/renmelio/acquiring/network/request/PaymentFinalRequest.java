/*
 * Builds the PaymentFinal XML request, which carries the transaction counters, the request
 * timestamp and GMT offset, and the plain-text TLV card data. The constructor fills four
 * collectors plus the card method and passes nothing to BaseRequest, so its no-argument
 * constructor runs. Every collector slot not named by a parameter is set to null.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "PaymentFinal")
public class PaymentFinalRequest extends BaseRequest {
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
    private CardRequestDataCollector cardRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardMethodCollector cardMethodCollector;

    public PaymentFinalRequest(String login,
                               String session,
                               Integer transactionNumber,
                               Integer operationalDayNumber,
                               String requestTimestamp,
                               String gmt,
                               String plainTextTlv,
                               String cardMethod) {
        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // No previous transaction number is sent, so the third counter slot is null.
        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null
        );

        // Only the timestamp (first slot) and GMT (fourth slot) are set. The geolocation slot,
        // which PaymentRequest fills, is left null.
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                requestTimestamp,
                null,
                null,
                gmt
        );

        // Of the nine card slots only the fifth, plain-text TLV, is set. In PaymentRequest's order
        // the other slots are card holder, holder screen, track data, allowed track length, KSN
        // TLV, PAN, expiry and encoded PIN.
        this.cardRequestDataCollector = new CardRequestDataCollector(
                null,
                null,
                null,
                null,
                plainTextTlv,
                null,
                null,
                null,
                null
        );

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
