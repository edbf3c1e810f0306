/*
 * Callbacks for reconciliation run inside a transaction; this interface is separate from
 * TransactionInternalHandler. ReconciliationDuringTransactionExecutionStrategy calls onError and
 * onRepeat, plus both onResult overloads: the register result before the card reader starts, and
 * the confirm result at the end. setNetworkManager lets the implementation receive a network
 * manager.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.ReconciliationWithHostResponse;
import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmResponse;

public interface ReconciliationDuringTransactionInternalHandler  {

    void setNetworkManager(final NetworkManager networkManager);

    void onError(final String data);

    void onRepeat(final int count);

    void onStartReconciliation();

    void onSendRegisterRequest();

    void onResult(RegisterTransactionOutputData outputData);

    void onReconciliationWithHostCompleted(ReconciliationWithHostResponse reconciliationWithHostResponse);

    void onResult(ConfirmOutputData<ReconciliationConfirmResponse> outputData);
}
