/*
 * Loads the details of one transaction identified by three values in the shared process data
 * holder: operational day number, transaction number and mobile terminal id. canBeExecuted lets
 * the command run only for a transaction-details callback handler and only when all three values
 * are non-null. execute packs them into a request and sends it to the dispatcher along with the
 * handler. The command is optional.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionDetailsCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.GetTransactionDetailsHandler;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;

public class GetTransactionDetailsCommand implements Command<GetTransactionDetailsHandler> {
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public GetTransactionDetailsCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(GetTransactionDetailsHandler handler) {
        serviceDispatcher.getTransactionDetails(new GetTransactionDetailsDto(processDataHolder.getOperationalDayNumber(),
                processDataHolder.getTransactionNumber(), processDataHolder.getMobileTerminalId()), handler);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        // These null checks guard execute, which reads the same three getters without checking;
        // for example, a missing transaction number makes this false, so no request with a null
        // field is built.
        return handler instanceof GetTransactionDetailsCallbackHandler && processDataHolder.getOperationalDayNumber() != null &&
                processDataHolder.getTransactionNumber() != null &&
                processDataHolder.getMobileTerminalId() != null;
    }
}
