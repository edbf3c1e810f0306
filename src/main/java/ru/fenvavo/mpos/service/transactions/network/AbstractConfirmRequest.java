/*
 * Turns a ConfirmDto into the body of a confirmation request. The constructor spreads the DTO over
 * four collectors and six plain fields, and the serializers write them out. Subclasses choose the
 * message type: either the default, or one passed through the second constructor. That constructor
 * hands it to BaseRequest before anything else is set.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.ConfirmRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

/**
 * Общая часть запросов подтверждения операции (оплаты, возврата, отмены): счётчики, контакты покупателя и его
 * подпись, данные чека. В xml отправляется с MsgType "Confirm", если наследник не задал иной тип.
 */
public abstract class AbstractConfirmRequest extends BaseRequest {

    /**
     * The MsgType used by subclasses that call the one-argument constructor.
     */
    private static final String CONFIRM_MSG_TYPE = "Confirm";

    @Expose
    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private ConfirmRequestDataCollector confirmRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;

    /**
     * The method code goes into xml only; the json form of a payment confirmation carries it as
     * CardTransType (PaymentConfirmRequest).
     */
    @Element(name = "CardMethod", required = false)
    private String cardMethod;

    @Expose
    @Element(name = "RRN", required = false)
    @SerializedName("RRN")
    private String rrn;

    @Expose
    @Element(name = "ReceiptNumber", required = false)
    @SerializedName("ReceiptNumber")
    private String receiptNumber;

    @Expose
    @Element(name = "AuthCode", required = false)
    @SerializedName("AuthCode")
    private String authorizationCode;

    @Expose
    @Element(name = "TerminalID", required = false)
    @SerializedName("TerminalID")
    private String terminalId;

    @Expose
    @Element(name = "PinEntry", required = false)
    @SerializedName("PinEntry")
    private Boolean pinEntered;

    protected AbstractConfirmRequest(ConfirmDto data) {
        this(CONFIRM_MSG_TYPE, data);
    }

    /**
     * data must not be null, since every value is read from it at once. The counters collector
     * gets the transaction number first, then the day number, then null for the last successful
     * transaction, so LastSuccessTrans stays empty here.
     */
    protected AbstractConfirmRequest(String msgType, ConfirmDto data) {
        super(msgType);
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
        countersRequestDataCollector = new CountersRequestDataCollector(data.getTransactionNumber(), data.getOperationalDayNumber(), null);
        // Phone, e-mail and signature all travel in this collector, and nulls in the DTO are
        // passed through unchanged.
        confirmRequestDataCollector = new ConfirmRequestDataCollector(data.getPhone(), data.getEmail(), data.getSignature());
        // Only the cardholder name, PAN and expiry date are filled. The card method goes into its
        // own xml element just below instead of the collector's last slot.
        cardRequestDataCollector = new CardRequestDataCollector(data.getCardHolderName(), null, null, null, null, null,
                data.getPan(), data.getExpiryDate(), null, null);
        cardMethod = data.getCardMethod();
        rrn = data.getRrn();
        receiptNumber = data.getReceiptNumber();
        authorizationCode = data.getAuthorizationCode();
        terminalId = data.getTerminalId();
        // The boolean is boxed here, so PinEntry is never null and is written even when false.
        pinEntered = data.isPinEntered();
    }
}
