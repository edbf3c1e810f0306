/*
 * Builds the body of a reversal call as an XML element named Reversal. The constructor spreads its
 * fourteen arguments over five shared collector objects plus a card-method collector, each marked
 * @IgnoreRoot, and keeps the optional Auto flag as its own field. Arguments this request does not
 * use are passed to the collectors as null. The shown collectors declare their elements with
 * required=false, so those nulls are left out when the object is written.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Reversal")
public class ReversalRequest extends BaseRequest {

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
    private TransactionRequestDataCollector transactionRequestDataCollector;

    /**
     * Boxed rather than primitive, so a null argument leaves the Auto element out instead of
     * writing false.
     */
    @Element(name = "Auto", required = false)
    private Boolean autoReversal;

    @Element
    @IgnoreRoot
    private CardMethodCollector cardMethodCollector;

    public ReversalRequest(Boolean autoReversal, String login, String session, Integer transactionNumber,
                           Integer operationalDayNumber, String tlv, String ksn, String pan,
                           String transactionPhoneTime, String geoCoordinates,
                           String gmt, Long transactionAmount, String currencyCode, String cardMethod) {
        // Only login and session are sent; password and token are passed as null.
        authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null);
        countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null);
        cardRequestDataCollector = new CardRequestDataCollector(
                null,
                null,
                null,
                null,
                tlv,
                ksn,
                pan,
                null,
                null);
        // The server time slot, second of the four, is null, so only phone time, coordinates and
        // gmt are written.
        positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                transactionPhoneTime,
                null,
                geoCoordinates,
                gmt);
        transactionRequestDataCollector = new TransactionRequestDataCollector(
                transactionAmount,
                null,
                null,
                currencyCode,
                null,
                null);
        this.autoReversal = autoReversal;
        cardMethodCollector = new CardMethodCollector(cardMethod);
    }

}
