/*
 * Contract shared by the online transaction strategies: a transaction request, a register request
 * tagged with a payment type, and a status request. The type parameters tie the register handler
 * to the response type, so each strategy's register callback receives
 * RegisterTransactionOutputData of exactly the response it posts.
 */
package ru.fenvavo.mpos.service.transactions.execution.online;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public interface OnlineRequestExecutionStrategy<T extends TransactionInternalHandler, U extends BaseSessionResponse,
        V extends InternalHandler<RegisterTransactionOutputData<U>>> {

    void createAndExecuteTransactionRequest(T callbackHandler);

    void createAndExecuteTransactionRegisterRequest(V callbackHandler, PaymentType paymentType);

    void createAndExecuteTransactionStatusRequest(TransactionStatusInternalCallbackHandler callbackHandler);
}
