/*
 * Handles a transaction-status answer from the server. Results that are not exceptions go to the
 * card-transaction handler. A successful result then asks the handler for user information and
 * tells it whether a signature is needed. All collaborators are final constructor arguments, so
 * unlike the register handlers no setter wiring is required.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;
import ru.fenvavo.mpos.service.transactions.util.TransactionVerificationTypeDetermination;

public class TransactionStatusInternalCallbackHandler implements InternalHandler<StatusOutputData> {

    private final TransactionExecutionStrategy transactionExecutionStrategy;
    private final CardTransactionInternalHandler handler;
    private final TransactionDto transactionDto;

    public TransactionStatusInternalCallbackHandler(final TransactionExecutionStrategy transactionExecutionStrategy,
                                                    final CardTransactionInternalHandler handler,
                                                    final TransactionDto transactionDto) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
        this.handler = handler;
        this.transactionDto = transactionDto;
    }

    @Override
    public void onResult(final StatusOutputData data) {
        // An exception result reaches only the strategy as a retryable abort and is never shown to
        // the handler.
        if (data.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(data);
        } else {
            transactionExecutionStrategy.abortTransactionWithPossibilityToRetry(data.getDescription());
        }
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            // The first flag is true only when the determination, given the card method, a PIN
            // flag and the transaction type, returns SIGN. The PIN flag reduces the stored
            // verification type to a boolean, so SIGN and any other non-PIN type arrive the same
            // way. The second flag is always false.
            handler.onUserInformationRequested(
                    TransactionVerificationTypeDetermination.determinate(
                            transactionDto.getCardMethod(),
                            (transactionDto.getVerificationType() == VerificationType.PIN),
                            transactionDto.getTransactionType()
                    ) == VerificationType.SIGN,
                    false
            );
        } else if (data.getResultType() == ResultType.WITH_ERROR) {
            // WITH_ERROR aborts without retry after the handler has already been given the result.
            transactionExecutionStrategy.abortTransaction(data.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }
}
