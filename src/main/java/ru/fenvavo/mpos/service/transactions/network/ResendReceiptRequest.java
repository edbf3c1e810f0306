/*
 * Builds the json request that asks for the receipt of an already completed operation to be sent
 * again. The operation is named by its transaction and day numbers, and the receipt goes to the
 * phone or e-mail passed in.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.ConfirmRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

/**
 * Запрос повторной отправки чека проведённой операции на e-mail или телефон (json).
 */
@JsonPath("/json/ResendReceipt")
public class ResendReceiptRequest extends BaseRequest {

    @Expose
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Expose
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Expose
    @IgnoreRoot
    private ConfirmRequestDataCollector confirmRequestDataCollector;

    @Expose
    @SerializedName("Rgid")
    private Integer mobileTerminalId;

    public ResendReceiptRequest(ResendReceiptDto data) {
        // data must not be null. The counters collector gets null for the last successful
        // transaction, which therefore stays empty.
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(data.getLogin(), null, data.getSession(), null);
        countersRequestDataCollector = new CountersRequestDataCollector(data.getTransactionNumber(), data.getOperationalDayNumber(), null);
        // Only phone and e-mail are passed, and the signature slot is always null.
        confirmRequestDataCollector = new ConfirmRequestDataCollector(data.getPhone(), data.getEmail(), null);
        mobileTerminalId = data.getMobileTerminalId();
    }
}
