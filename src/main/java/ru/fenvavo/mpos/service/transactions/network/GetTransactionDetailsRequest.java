/*
 * Requests the details of one transaction, picked by its transaction number and operational day
 * number. Both Simple XML and Gson annotations are present: the two collectors carry both kinds,
 * while TransNum, OperDayNum and Rgid carry only Gson ones. The JSON form posts to
 * /json/GetOperationDetails.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@Root(name = "GetTransactionDetails")
@JsonPath(value = "/json/GetOperationDetails")
public class GetTransactionDetailsRequest extends BaseRequest {
    /**
     * Passed to the BaseRequest constructor as the message type, while the other requests here use
     * the no-argument form.
     */
    private static final String TRANSACTION_DETAILS_MSG_TYPE = "TransactionDetails";
    @Expose
    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;
    @Expose
    @SerializedName("TransNum")
    private int transNum;
    @Expose
    @SerializedName("OperDayNum")
    private int operDayNum;


    @Expose
    @SerializedName("Rgid")
    private Integer mobileTerminalId;

    /**
     * A null dto throws NullPointerException at the first getter call, after the superclass
     * constructor has already run.
     */
    public GetTransactionDetailsRequest(GetTransactionDetailsDto getTransactionDetailsDto) {
        super(TRANSACTION_DETAILS_MSG_TYPE);
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(getTransactionDetailsDto.getLogin(), null,
                getTransactionDetailsDto.getSession(), null);
        // Only the phone time is set; the other three arguments are null.
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                getTransactionDetailsDto.getTransactionPhoneTime(),
                null, null, null);
        this.transNum = getTransactionDetailsDto.getTransactionNumber();
        this.operDayNum = getTransactionDetailsDto.getOperationalDayNumber();
        this.mobileTerminalId = getTransactionDetailsDto.getMobileTerminalId();

    }

}
