/*
 * Receives confirm results and repeat notices, and takes the TransactionInternalHandler it reports
 * to through a setter rather than its constructor.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public interface ConfirmResponseHandler extends RepeatInternalHandler{

    void onResult(ConfirmOutputData confirmOutputData);

    void setTransactionInternalHandler(TransactionInternalHandler transactionInternalHandler);
}
