/*
 * Builds a reversal request that can be written both as JSON to /json/Reversal and as XML under a
 * Reversal root. Most fields carry both Gson and Simple XML annotations. The constructor fills
 * five IgnoreRoot collectors and the Auto flag from a ReversalDto. The terminal id comes from the
 * inherited deviceId rather than from the DTO.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.ReversalDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/Reversal")
@Root(name = "Reversal")
public class ReversalRequest extends BaseRequest
{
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
    private TransactionRequestDataCollector transactionRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;

    /**
     * Boxed so it can be absent; required = false lets a null value through when writing XML.
     */
    @Expose
    @Element(name = "Auto", required = false)
    @SerializedName("Auto")
    private Boolean autoReversal;

    /**
     * It has no Simple XML Element annotation, so this id is written only in the JSON form.
     */
    @Expose
    @SerializedName("Rgid")
    private Integer mobileTerminalId;

    public ReversalRequest(ReversalDto reversalDto)
    {
        super();

        this.authorizationRequestDataCollector =
                new AuthorizationRequestDataCollector(reversalDto.getLogin(), null, reversalDto.getSession(), null);

        this.countersRequestDataCollector =
                new CountersRequestDataCollector(reversalDto.getTransactionNumber(), reversalDto.getOperationalDayNumber(), null);

        // Payment type and the third slot are null, unlike in the refund request; Long.valueOf
        // still requires a numeric amount.
        this.transactionRequestDataCollector =
                new TransactionRequestDataCollector(Long.valueOf(reversalDto.getTransactionAmount()), null, null, reversalDto.getCurrencyCode(),
                        reversalDto.getOriginalTransactionNumber(), reversalDto.getOriginalOperationalDayNumber());

        // Unlike the refund request, the GMT value fills the fourth slot next to phone time and
        // coordinates.
        this.positionAndTimeRequestDataCollector =
                new PositionAndTimeRequestDataCollector(reversalDto.getTransactionPhoneTime(), null, reversalDto.getTransactionCoordinates(),
                        reversalDto.getGmt());

        // Only the PAN and card method are sent; no track, TLV or PIN data.
        this.cardRequestDataCollector
                = new CardRequestDataCollector(null, null, null, null, null, null, reversalDto.getPan(),
                null, null, reversalDto.getCardMethod());

        this.autoReversal = reversalDto.getAutoReversal();
        // Copied once from the inherited deviceId after super() returns, so the id must already be
        // set by then; later changes to deviceId do not reach this request.
        mobileTerminalId = deviceId;
    }

}
