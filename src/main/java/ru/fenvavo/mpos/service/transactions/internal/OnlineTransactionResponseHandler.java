/*
 * Receives the outcome of an online transaction request, along with the repeat notices inherited
 * from RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;

public interface OnlineTransactionResponseHandler extends RepeatInternalHandler {

    void onResult(TransactionOutputData transactionOutputData);

}
