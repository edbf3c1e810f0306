/*
 * Refund confirm request that reuses the shared confirm body built from its DTO. It is posted as
 * JSON to /json/RefundConfirm, or written as XML under a Return root.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/RefundConfirm")
@Root(name = "Return")
public class RefundConfirmRequest extends AbstractConfirmRequest
{
    public RefundConfirmRequest(ConfirmDto confirmDto)
    {
        super(confirmDto);
    }
}
