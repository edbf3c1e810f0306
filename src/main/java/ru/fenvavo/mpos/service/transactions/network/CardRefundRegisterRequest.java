/*
 * Card refund request posted to the /json/Refund path. On top of the shared refund fields it adds
 * a fixed RTP value and the card reader serial number.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.CardRefundRegisterDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath(value = "/json/Refund")
public class CardRefundRegisterRequest extends AbstractRefundRegisterRequest {
    /**
     * Every instance sends RTP as 12, because the value comes from this field initializer and not
     * from the dto.
     */
    @Expose
    @SerializedName("RTP")
    private int rtp = 12;
    private CardReaderRequestDataCollector cardReaderRequestDataCollector;

    public CardRefundRegisterRequest(CardRefundRegisterDto cardRefundRegisterDto) {
        super(cardRefundRegisterDto);
        // Only the reader serial number is set; the other six arguments are null.
        this.cardReaderRequestDataCollector = new CardReaderRequestDataCollector(null, null, null, cardRefundRegisterDto
                .getCardReaderSerialNumber(),
                null, null, null);
    }
}
