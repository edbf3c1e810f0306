/*
 * Cash refund request posted to /json/RefundCash. It sends only the shared refund fields, without
 * the card-only RTP value and reader serial number.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.transactions.dto.CardRefundRegisterDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath(value = "/json/RefundCash")
public class CashRefundRegisterRequest extends AbstractRefundRegisterRequest {

    public CashRefundRegisterRequest(CardRefundRegisterDto cardRefundRegisterDto) {
        super(cardRefundRegisterDto);
    }
}
