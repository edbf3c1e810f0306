/*
 * Handles a GetCardReaderForTransactionResult whose description is "disconnected" or "unable to
 * connect". It reads the transaction type from the client's ProcessDataHolder and uses it to
 * decide whether to step the client back and which callback to fire. For a disconnect, the command
 * queue's last executed command decides how many times revertStep is called. Any other
 * description, and any transaction type other than payment, refund, reconciliation or reversal of
 * last, leads to no action and no callback.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.command.impl.ReconciliationDuringTransactionCommand;
import ru.fenvavo.mpos.library.command.impl.RevertCurrentOperationCommand;
import ru.fenvavo.mpos.library.command.impl.SelectCardReaderCommand;
import ru.fenvavo.mpos.library.command.impl.SetDeviceToUseCommand;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TryToReconnectToCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;

import static ru.fenvavo.cardreaderlib.enums.TransactionType.PAYMENT;
import static ru.fenvavo.cardreaderlib.enums.TransactionType.RECONCILIATION;
import static ru.fenvavo.cardreaderlib.enums.TransactionType.REFUND;
import static ru.fenvavo.cardreaderlib.enums.TransactionType.REVERSAL_OF_LAST;

public class CardReaderDisconnectingHandlerImpl implements CardReaderDisconnectingHandler {

    /**
     * Both constants are compared with equals against the result description, so a null
     * description matches neither and nothing happens.
     */
    private static final String CARD_READER_DISCONNECTED_EVENT_DESCRIPTION = "disconnected";
    private static final String CAN_NOT_ESTABLISH_CONNECTION_WITH_CARD_READER_EVENT_DESCRIPTION = "unable to connect";

    @Override
    public void handle(GetCardReaderForTransactionResult result, M4BankMposClientInterface clientInterface,
                       GetCardReaderForTransactionCallbackHandler callbackHandler) {
        ProcessDataHolder processDataHolder = clientInterface.getProcessDataHolder();
        TransactionType transactionType = processDataHolder.getTransactionType();
        if (CARD_READER_DISCONNECTED_EVENT_DESCRIPTION.equals(result.getDescription())) {
            CommandQueue commandQueue = clientInterface.getCommandQueue();
            // On a disconnect during a payment, refund or reconciliation, the reconnect flag stays
            // false unless the last executed command matches one of the checks below.
            if (transactionType == PAYMENT || transactionType == REFUND || transactionType == RECONCILIATION) {
                boolean reconnectAvailable = false;
                if (commandQueue.getLastExecutedCommand() instanceof SelectCardReaderCommand ||
                        commandQueue.getLastExecutedCommand() instanceof SetDeviceToUseCommand) {
                    clientInterface.revertStep();
                    reconnectAvailable = true;
                } else if (commandQueue.getLastExecutedCommand() instanceof ReconciliationDuringTransactionCommand) {
                    clientInterface.revertStep();
                    // After a ReconciliationDuringTransactionCommand, two steps are reverted;
                    // after SelectCardReaderCommand or SetDeviceToUseCommand, only one.
                    clientInterface.revertStep();
                    reconnectAvailable = true;
                }
                // Fires on every disconnect in these three types, with false when the last command
                // matched neither check.
                callbackHandler.onDisconnectedEventReceivedOrCanNotEstablishConnection(reconnectAvailable, CARD_READER_DISCONNECTED_EVENT_DESCRIPTION);
            } else if (transactionType == REVERSAL_OF_LAST) {
                // For a reversal of last, nothing happens unless the last command was
                // RevertCurrentOperationCommand. The callback handler must then also implement
                // TryToReconnectToCardReaderCallbackHandler, or the cast throws
                // ClassCastException.
                if (commandQueue.getLastExecutedCommand() instanceof RevertCurrentOperationCommand) {
                    clientInterface.revertStep();
                    ((TryToReconnectToCardReaderCallbackHandler) callbackHandler).onReconnectNeededToProcess();
                }
            }
        } else if (CAN_NOT_ESTABLISH_CONNECTION_WITH_CARD_READER_EVENT_DESCRIPTION.equals(result.getDescription())) {
            if (transactionType == PAYMENT || transactionType == REFUND || transactionType == RECONCILIATION) {
                // A failed connection always reverts exactly one step and reports reconnect as
                // available, whatever the last executed command was.
                clientInterface.revertStep();
                callbackHandler.onDisconnectedEventReceivedOrCanNotEstablishConnection(true, CAN_NOT_ESTABLISH_CONNECTION_WITH_CARD_READER_EVENT_DESCRIPTION);
            } else if (transactionType == REVERSAL_OF_LAST) {
                ((TryToReconnectToCardReaderCallbackHandler) callbackHandler).onReconnectNeededToProcess();
            }
        }
    }
}
