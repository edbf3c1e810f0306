/*
 * Callbacks a transaction strategy reports to across a run: start, register, online and confirm
 * request notices, received transaction data, user information requests with swipe and PIN flags,
 * results, errors with and without retry, and completion. ConfirmInternalHandler is extended
 * without a type argument, so its confirm onResult takes untyped output data.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.transactions.data.RegisterTransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;

public interface TransactionInternalHandler extends ConfirmInternalHandler {
    void onSendOnlineRequest();

    void onError(String data);

    void onErrorWithPossibilityToRetry(String data);

    void onResult(TransactionOutputData outputData);

    void onResult(RegisterTransactionOutputData outputData);

    void onUserInformationRequested(boolean isSwipeCardRequired, boolean isInputPinCodeRequired);

    void onTransactionDataReceived(TransactionData transactionData);

    void onTransactionStarted();

    void onSendRegisterRequest();

    void onSendConfirmRequest();

    void onTransactionCompleted();
}
