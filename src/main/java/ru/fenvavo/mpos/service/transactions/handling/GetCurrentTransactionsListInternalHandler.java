/*
 * Receives the current transactions list result, along with the repeat callbacks inherited from
 * RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.GetCurrentTransactionsListOutputData;

public interface GetCurrentTransactionsListInternalHandler extends RepeatInternalHandler {
    void onResult(GetCurrentTransactionsListOutputData outputData);
}
