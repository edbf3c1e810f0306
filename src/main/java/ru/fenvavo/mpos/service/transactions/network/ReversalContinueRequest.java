/*
 * Reversal continuation request: the shared confirm body under a Reversal root, with the message
 * type fixed to Continue.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;

@Root(name = "Reversal")
public class ReversalContinueRequest extends AbstractConfirmRequest
{
    private static final String CONTINUE_MSG_TYPE = "Continue";

    public ReversalContinueRequest(ConfirmDto confirmDto)
    {
        super(CONTINUE_MSG_TYPE, confirmDto);
    }
}
