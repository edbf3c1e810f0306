/*
 * Handles the server's answer to registering a payment transaction. Results that are not
 * exceptions are passed to the internal handler. On success, merchant details and geolocation from
 * the response are also copied into the shared TransactionData before the flow continues. Card
 * strategies then start the card reader, while any other strategy asks the handler for user
 * information at once. Handler and strategy arrive through setters and must be set before a result
 * is delivered.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.execution.strategy.AbstractCardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public class TransactionRegisterInternalCallbackHandler implements InternalHandler<RegisterTransactionOutputData<RegisterTransactionResponse>> {

    private TransactionInternalHandler handler;
    private TransactionExecutionStrategy transactionExecutionStrategy;
    /**
     * Mutated in place, so every holder of the same instance sees the merchant fields written on
     * success.
     */
    private final TransactionData transactionData;

    public TransactionRegisterInternalCallbackHandler(final TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public void setTransactionExecutionStrategy(final TransactionExecutionStrategy transactionExecutionStrategy) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
    }

    public void setHandler(final TransactionInternalHandler handler) {
        // A null argument keeps the current handler instead of clearing it.
        if (handler != null) this.handler = handler;
    }

    @Override
    public void onResult(final RegisterTransactionOutputData<RegisterTransactionResponse> data) {
        // An exception result skips the handler entirely and reaches only the strategy as a
        // retryable abort.
        if (data.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(data);
        } else {
            transactionExecutionStrategy.abortTransactionWithPossibilityToRetry(data.getDescription());
        }
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            // These fields are copied before the next step starts, so the card-reader flow or the
            // user-information request already sees them. This requires getResponse() to be
            // non-null for a SUCCESSFUL result.
            transactionData.setFirmId(data.getResponse().getMerchantId());
            transactionData.setFirmTitle(data.getResponse().getMerchantName());
            transactionData.setFirmAddress(data.getResponse().getMerchantAddress());
            transactionData.setFirmPhone(data.getResponse().getMerchantPhone());
            transactionData.setFirmWeb(data.getResponse().getMerchantWeb());
            transactionData.setFirmInn(data.getResponse().getMerchantInn());
            transactionData.setTransactionGeoLocation(data.getResponse().getTransactionGeoLocation());

            // Strategies of the card family go on to the reader. Any other strategy skips it, and
            // the handler is asked for user information with both flags false.
            if (transactionExecutionStrategy instanceof AbstractCardTransactionExecutionStrategy) {
                ((AbstractCardTransactionExecutionStrategy) transactionExecutionStrategy).startTransactionWithCardReader();
            } else {
                handler.onUserInformationRequested(false, false);
            }
        } else if (data.getResultType() == ResultType.WITH_ERROR) {
            // WITH_ERROR aborts without retry after the handler has already seen the result.
            // WITH_EXCEPTION was handled above and has no branch here.
            transactionExecutionStrategy.abortTransaction(data.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }
}
