/*
 * Turns a TransactionStatusDto into the body of a json status request. The fields carry Gson
 * annotations only, so there is no xml form. The constructor reads everything from the DTO at once
 * and leaves the writing to the serializer.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

/**
 * Общая часть запросов статуса операции, проведённой терминалом с хостом (json): счётчики, данные чека и ответ
 * хоста, полученный терминалом.
 */
public abstract class AbstractTransactionStatusRequest extends BaseRequest {

    @Expose
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Expose
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Expose
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;

    @Expose
    @SerializedName("RRN")
    private String rrn;

    @Expose
    @SerializedName("ReceiptNumber")
    private String receiptNumber;

    @Expose
    @SerializedName("AuthCode")
    private String authorizationCode;

    @Expose
    @SerializedName("TerminalID")
    private String terminalId;

    @Expose
    @SerializedName("PinEntry")
    private Boolean pinEntered;

    @Expose
    @SerializedName("HostResponseCode")
    private String hostResponseCode;

    @Expose
    @SerializedName("TerminalReceipt")
    private String terminalReceipt;

    /**
     * Unlike AbstractConfirmRequest, which passes a message type, this implicitly calls
     * BaseRequest's no-argument constructor. data must not be null.
     */
    protected AbstractTransactionStatusRequest(TransactionStatusDto data) {
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
        // The third counter is null, so the last successful transaction number stays empty.
        countersRequestDataCollector = new CountersRequestDataCollector(data.getTransactionNumber(), data.getOperationalDayNumber(), null);
        // Here the card method rides in the collector's last slot instead of a field of its own.
        // Cardholder name, PAN and expiry date fill the other used slots.
        cardRequestDataCollector = new CardRequestDataCollector(data.getCardHolderName(), null, null, null, null, null,
                data.getPan(), data.getExpiryDate(), null, data.getCardMethod());
        rrn = data.getRrn();
        receiptNumber = data.getReceiptNumber();
        authorizationCode = data.getAuthorizationCode();
        terminalId = data.getTerminalId();
        // Boxed from a primitive, so PinEntry is always present in the json, false included.
        pinEntered = data.isPinEntered();
        hostResponseCode = data.getHostResponseCode();
        terminalReceipt = data.getTerminalReceipt();
    }
}
