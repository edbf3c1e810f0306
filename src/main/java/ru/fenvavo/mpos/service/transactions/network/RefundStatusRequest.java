/*
 * Refund status query posted as JSON to /json/RefundStatus; the shared status base builds its body
 * from the DTO.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.transactions.dto.TransactionStatusDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/RefundStatus")
public class RefundStatusRequest extends AbstractTransactionStatusRequest
{
    public RefundStatusRequest(final TransactionStatusDto dto)
    {
        super(dto);
    }
}
