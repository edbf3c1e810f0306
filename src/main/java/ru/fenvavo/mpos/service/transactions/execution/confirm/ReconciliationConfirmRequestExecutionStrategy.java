/*
 * Builds and posts the reconciliation confirmation request. The confirmation DTO argument is never
 * read. The request is filled only from session fields in TransactionDto and from the host result
 * code, terminal id and terminal receipt in TransactionData, so those must be set before this
 * runs. The server's reply goes straight to the given handler through
 * ReconciliationConfirmRequestNetworkCallbackReceiver, with no intermediate response handler as in
 * the payment strategies.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.ReconciliationConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.ConfirmInternalHandler;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmRequest;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.ReconciliationConfirmResponse;

/**
 * Generic over the handler type, so it can serve any ConfirmInternalHandler. One example is the
 * reconciliation-during-transaction handler, which implements
 * ConfirmInternalHandler<ReconciliationConfirmResponse>.
 */
public class ReconciliationConfirmRequestExecutionStrategy<T extends ConfirmInternalHandler> implements ConfirmRequestExecutionStrategy<T> {

    private final NetworkManager networkManager;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public ReconciliationConfirmRequestExecutionStrategy(final NetworkManager networkManager,
                                                         final TransactionDto transactionDto,
                                                         final TransactionData transactionData) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteRequest(final TransactionConfirmationDto transactionConfirmationDto,
                                        final T handler) {
        final ReconciliationConfirmDto dto = new ReconciliationConfirmDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .hostResponseCode(transactionData.getHostResultCode())
                .terminalId(transactionData.getTerminalId())
                .terminalReceipt(transactionData.getTerminalReceipt())
                .build();

        // The handler is passed directly to the receiver, so its onResult is what receives the
        // reconciliation confirmation outcome.
        networkManager.executePostRequest(
                new ReconciliationConfirmRequest(dto),
                ReconciliationConfirmResponse.class,
                new ReconciliationConfirmRequestNetworkCallbackReceiver(handler)
        );
    }
}
