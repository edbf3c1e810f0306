/*
 * Cash-payment strategy that reuses the inherited payment-register request as is, so the amount,
 * coordinates and phone time reach the server through the parent's builder. Status polling is
 * rejected with an UnsupportedOperationException.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class CashPaymentRequestExecutionStrategy extends RegisterPaymentTransactionRequestExecutionStrategy<TransactionInternalHandler> {
    public CashPaymentRequestExecutionStrategy(NetworkManager networkManager, TransactionDto transactionDto) {
        super(networkManager, transactionDto);
    }

    @Override
    public void createAndExecuteTransactionRequest(TransactionInternalHandler callbackHandler) {

    }

    @Override
    public void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler callbackHandler) {
        // Callers must not poll status with this strategy; any call fails at once and no request
        // is sent.
        throw new UnsupportedOperationException("Do not needed for cash transaction!");
    }
}
