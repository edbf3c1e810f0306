/*
 * Shared base for refund registration requests. The constructor copies one CardRefundRegisterDto
 * into four data collectors and the terminal id, and each of those fields is marked with Gson's
 * @Expose. Subclasses add only their JSON path and any extra fields, so a change here reaches both
 * the card and the cash refund requests.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.CardRefundRegisterDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

public abstract class AbstractRefundRegisterRequest extends BaseRequest {
    @Expose
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;
    @Expose
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;
    @Expose
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;
    @Expose
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;
    /**
     * Sent under the JSON key Rgid.
     */
    @Expose
    @SerializedName("Rgid")
    private Integer mobileTerminalId;

    /**
     * Reads the dto at once, so a null dto throws NullPointerException.
     */
    public AbstractRefundRegisterRequest(CardRefundRegisterDto cardRefundRegisterDto) {
        // Only login and session are filled; the second and fourth arguments are always null for
        // refunds.
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(cardRefundRegisterDto.getLogin(), null,
                cardRefundRegisterDto.getSession(), null);
        this.countersRequestDataCollector = new CountersRequestDataCollector(cardRefundRegisterDto.getTransactionNumber(),
                cardRefundRegisterDto.getOperationalDayNumber(), null);
        // The amount goes through Long.valueOf and the fixed value 643 is passed as the fourth
        // argument. The original transaction number and original operational day number tie the
        // refund to the original operation.
        this.transactionRequestDataCollector = new TransactionRequestDataCollector(Long.valueOf(cardRefundRegisterDto.getTransactionAmount()), null, null,
                643, cardRefundRegisterDto.getOriginalTransactionNumber(), cardRefundRegisterDto.getOriginalOperationalDayNumber());
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                cardRefundRegisterDto.getTransactionPhoneTime(),
                null, cardRefundRegisterDto.getTransactionCoordinates(), cardRefundRegisterDto.getGmt());
        this.mobileTerminalId = cardRefundRegisterDto.getMobileTerminalId();
    }

}
