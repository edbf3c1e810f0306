/*
 * Contract for building and posting a confirmation request whose outcome is reported to a handler
 * of the type each implementation chooses.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.handling.ConfirmInternalHandler;

public interface ConfirmRequestExecutionStrategy<T extends ConfirmInternalHandler> {

    void createAndExecuteRequest(final TransactionConfirmationDto transactionConfirmationDto, final T handler);

}
