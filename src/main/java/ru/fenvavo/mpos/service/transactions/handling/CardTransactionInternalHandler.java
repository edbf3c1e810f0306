/*
 * Callbacks for card transactions, adding to the base handler the following: a status result,
 * reconciliation and reconnect demands, notices for reversal and status requests, and card data
 * delivery flagged by whether it came from a new request.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.internal.StatusOutputData;

public interface CardTransactionInternalHandler extends TransactionInternalHandler {

    void onResult(StatusOutputData outputData);

    void onReconciliationRequired();

    void onSendingReversalLastRequest();

    void onSendingStatusRequest();

    void onReceiveCardData(OnlineCardDataDto onlineCardDataDto, boolean isNewRequest);

    void onReceiveCardDataForParsing();

    void onReconnectNeeded();
}
