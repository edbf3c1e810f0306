/*
 * Builds a Reconciliation message typed DetailNotification, sharing its root name with
 * FinalReconciliationRequest so only the MsgType attribute tells them apart. The constructor
 * spreads its flat parameter list over six collectors: auth, counters, card, position and time,
 * transaction and confirmation data.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.ConfirmRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Reconciliation")
public class DetailReconciliationRequest extends BaseRequest {

    /**
     * Passed to the BaseRequest constructor in place of the default Request type.
     */
    private final static String DETAIL_RECONCILIATION_MSG_TYPE = "DetailNotification";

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

    @Element
    @IgnoreRoot
    private ConfirmRequestDataCollector confirmRequestDataCollector;

    /**
     * Many parameters share a type, such as the Integer counters and the String card fields, so
     * swapping two at a call site still compiles and silently moves values into the wrong
     * elements.
     */
    public DetailReconciliationRequest(
            String login,
            String session,
            Integer transactionNum,
            Integer operationalDayNum,
            Integer lastSuccessFullTransactionNum,

            String holderNameLat,
            String trackData,
            Integer trackDatLength,
            String ksn,
            String pan,
            String dateExpiryPan,

            String datePhone,
            String dateServer,
            String geoLocation,

            Long amount,
            Integer origTransNum,

            String phone,
            String email,
            String sign
    ) {
        super(DETAIL_RECONCILIATION_MSG_TYPE);
        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // Counters go in as transaction number, operational day number, then last successful
        // transaction number, the same slot order MobilePaymentRequest uses.
        countersRequestDataCollector = new CountersRequestDataCollector(transactionNum, operationalDayNum, lastSuccessFullTransactionNum);
        // Card slots two, five and nine stay null; track data and its length sit in slots three
        // and four, followed by KSN, PAN and expiry.
        cardRequestDataCollector = new CardRequestDataCollector(holderNameLat, null, trackData, trackDatLength, null, ksn, pan, dateExpiryPan, null);
        positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(datePhone, dateServer, geoLocation, null);
        // Only the amount and the original transaction number are set, in slots one and five of
        // the transaction collector.
        transactionRequestDataCollector = new TransactionRequestDataCollector(amount, null, null, null, origTransNum, null);
        confirmRequestDataCollector = new ConfirmRequestDataCollector(phone, email, sign);
    }
}
