/*
 * Decides how a transaction gets its card reader once the service reports the readers it knows of.
 * A successful result is checked in order: registered readers, then connected devices, then a
 * single card reader. With exactly one registered reader or connected device the choice is made
 * automatically; with several, the callback is asked to pick. A present card reader becomes the
 * device to use, and the holder's transaction type chooses the next step: the next client command,
 * the service menu, or a reconciliation or card transaction run with a flow handler built here.
 * Failed results go to the disconnecting handler.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.internal.CardReaderDisconnectingHandler;
import ru.fenvavo.mpos.library.internal.CardReaderDisconnectingHandlerImpl;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.TransactionDataCollector;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;
import ru.fenvavo.mpos.service.transactions.dto.EnterServiceMenuDto;

public class GetCardReaderForTransactionHandlerImpl implements GetCardReaderForTransactionHandler {

    /**
     * Created with each instance of this handler; only failed lookups are passed to it.
     */
    private final CardReaderDisconnectingHandler cardReaderDisconnectingHandler = new CardReaderDisconnectingHandlerImpl();
    private final GetCardReaderForTransactionCallbackHandler callbackHandler;
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public GetCardReaderForTransactionHandlerImpl(GetCardReaderForTransactionCallbackHandler callbackHandler,
                                                  ServiceDispatcher serviceDispatcher,
                                                  ProcessDataHolder processDataHolder,
                                                  M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(GetCardReaderForTransactionResult getCardReaderForTransactionResult) {
        if (getCardReaderForTransactionResult.getResultType() == ResultType.SUCCESSFUL) {
            // Both lists are read without null checks, so a successful result must supply non-null
            // lists of registered readers and connected devices.
            if (!getCardReaderForTransactionResult.getRegisteredCardReaders().isEmpty()) {
                if (getCardReaderForTransactionResult.getRegisteredCardReaders().size() == 1) {
                    // Example: a list holding one reader is stored as the reader to use and
                    // skipCommand is called instead of a callback, so the user is not asked. The
                    // element is cast to Reader, so the list must hold Reader objects.
                    processDataHolder.setCardReaderToUse((Reader) getCardReaderForTransactionResult.getRegisteredCardReaders().get(0));
                    m4BankMposClientInterface.skipCommand();
                } else {
                    // With two or more readers, the whole list is kept in the holder and also
                    // handed to the callback so the user can choose.
                    processDataHolder.setRegisteredCardReaders(getCardReaderForTransactionResult.getRegisteredCardReaders());
                    callbackHandler.onDeviceToUseSelectionRequested(getCardReaderForTransactionResult.getRegisteredCardReaders());
                }
            } else if (!getCardReaderForTransactionResult.getConnectedDevices().isEmpty()) {
                if (getCardReaderForTransactionResult.getConnectedDevices().size() == 1) {
                    // The callback is told that connecting has started before the device is stored
                    // and the dispatcher is asked to select it, paired with the holder's current
                    // device to use.
                    callbackHandler.onConnectingProcessStarted(getCardReaderForTransactionResult.getConnectedDevices().get(0));
                    processDataHolder.setSelectedCardReader(getCardReaderForTransactionResult.getConnectedDevices().get(0));
                    serviceDispatcher.selectCardReader(
                            new SelectCardReaderDto(getCardReaderForTransactionResult.getConnectedDevices().get(0),
                                    processDataHolder.getDeviceToUse()
                            ));
                    m4BankMposClientInterface.skipCommand();
                } else {
                    callbackHandler.onDeviceToConnectSelectionRequested(getCardReaderForTransactionResult.getConnectedDevices());
                }
            } else if (getCardReaderForTransactionResult.getCardReader() == null) {
                callbackHandler.onNoBoundedDevicesFound();
                m4BankMposClientInterface.cancel();
            } else {
                // Stored first because the service-menu branch reads it back from the holder and
                // the transaction branches build their data from the holder.
                processDataHolder.setDeviceToUse(getCardReaderForTransactionResult.getCardReader());
                if (processDataHolder.getTransactionType() == TransactionType.REVERSAL_OF_LAST) {
                    // For REVERSAL_OF_LAST no callback fires here; the client simply moves on to
                    // its next command.
                    m4BankMposClientInterface.tryToExecuteNext();
                } else if (processDataHolder.getTransactionType() == TransactionType.ENTER_SERVICE_MENU) {
                    callbackHandler.onCardReaderForTransactionGettingCompleted();
                    EnterServiceMenuDto enterServiceMenuDto = new EnterServiceMenuDto();
                    enterServiceMenuDto.setCardReader(processDataHolder.getDeviceToUse());
                    // This cast requires the callback to be an EnterServiceMenuCallbackHandler
                    // whenever the holder's type is ENTER_SERVICE_MENU.
                    serviceDispatcher.enterServiceMenu(enterServiceMenuDto,
                            new EnterServiceMenuFlowHandlerImpl((EnterServiceMenuCallbackHandler) callbackHandler));
                } else {
                    callbackHandler.onCardReaderForTransactionGettingCompleted();
                    if (processDataHolder.getTransactionType() == TransactionType.RECONCILIATION) {
                        // Likewise, RECONCILIATION requires a ReconciliationCallbackHandler, and
                        // every other type reaching this branch requires a
                        // CardTransactionFlowCallbackHandler.
                        serviceDispatcher.performTransaction(
                                new TransactionDataCollector().collectDataForTransaction(processDataHolder),
                                new ReconciliationFlowHandlerImpl(
                                        (ReconciliationCallbackHandler) callbackHandler,
                                        processDataHolder,
                                        m4BankMposClientInterface
                                ));
                    } else {
                        serviceDispatcher.performTransaction(
                                new TransactionDataCollector().collectDataForTransaction(processDataHolder),
                                new CardTransactionFlowHandlerImpl(
                                        (CardTransactionFlowCallbackHandler) callbackHandler,
                                        processDataHolder,
                                        m4BankMposClientInterface
                                ));
                    }
                }
            }
        } else {
            // Any result that is not SUCCESSFUL skips all the branches above and is handed to the
            // disconnecting handler, together with the client interface and callback.
            cardReaderDisconnectingHandler.handle(getCardReaderForTransactionResult, m4BankMposClientInterface, callbackHandler);
        }
    }
}
