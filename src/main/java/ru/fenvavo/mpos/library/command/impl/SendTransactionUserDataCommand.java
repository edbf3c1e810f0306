/*
 * Sends the signature, email and phone collected during a transaction to the ServiceDispatcher as
 * a TransactionConfirmationDto. The holder's two waiting flags decide canBeExecuted, and execute
 * clears them before the send.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;

/**
 * Implements the raw Command type, so execute takes a plain Handler, which it does not use.
 */
public class SendTransactionUserDataCommand implements Command {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public SendTransactionUserDataCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(Handler handler) {
        // Both waiting flags are reset before the data is sent, so the holder no longer records
        // that user data or a signature is awaited.
        processDataHolder.setWaitForUserData(null);
        processDataHolder.setWaitForUserSignature(null);
        serviceDispatcher
                .sendTransactionUserData(new TransactionConfirmationDto.Builder().signature(processDataHolder.getUserSignature())
                        .email(processDataHolder.getUserEmail()).phone(processDataHolder.getUserPhone()).build());
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler callbackHandler) {
        boolean canBeExecutedFlag;
        // If no user data is awaited, the result is false. If data is awaited but no signature is
        // needed, it is true. If a signature is needed, it is true only once one is stored. The
        // callback type is checked last.
        if (processDataHolder.getWaitForUserData()) {
            // A signature is only needed when the flow is waiting for one
            if (processDataHolder.getWaitForUserSignature()) {
                canBeExecutedFlag = processDataHolder.getUserSignature() != null;
            } else {
                canBeExecutedFlag = true;
            }
        } else {
            canBeExecutedFlag = false;
        }
        return canBeExecutedFlag && callbackHandler instanceof TransactionFlowCallbackHandler;
    }
}
