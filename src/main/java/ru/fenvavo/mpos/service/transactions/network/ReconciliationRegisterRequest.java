/*
 * Builds the JSON body of a reconciliation register call, posted to /json/ReconciliationRegister.
 * The constructor fills it once from a ReconciliationRegisterDto. The body is three IgnoreRoot
 * collectors plus a fixed RTP value. From the DTO it takes only the login, session, transaction
 * and operational day numbers, and the phone time. Every other collector slot is passed as null.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.ReconciliationRegisterDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/ReconciliationRegister")
public class ReconciliationRegisterRequest extends BaseRequest
{
    /**
     * Sent as RTP with the same value on every request; nothing in this class reassigns it.
     */
    @Expose
    @SerializedName("RTP")
    private int rtp = 12;

    @Expose
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Expose
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Expose
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

    public ReconciliationRegisterRequest(final ReconciliationRegisterDto dto)
    {
        super();
        // Unlike the refund request, no last-successful transaction number is given, so the third
        // counters slot is null.
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(dto.getLogin(), null, dto.getSession(), null);
        this.countersRequestDataCollector = new CountersRequestDataCollector(dto.getTransactionNumber(), dto.getOperationalDayNumber(), null);
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(dto.getTransactionPhoneTime(), null, null, null);
    }
}
