package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.EnterServiceMenuHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.result.EnterServiceMenuOperationResult;

/**
 * Entering the service menu first needs a card reader, so this asks the dispatcher for one,
 * passing the same callback, dispatcher, holder and client on.
 */
public class EnterServiceMenuHandlerImpl implements EnterServiceMenuHandler {

    private final EnterServiceMenuCallbackHandler callbackHandler;
    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public EnterServiceMenuHandlerImpl(EnterServiceMenuCallbackHandler callbackHandler,
                                       ServiceDispatcher serviceDispatcher,
                                       ProcessDataHolder processDataHolder,
                                       M4BankMposClientInterface m4BankMposClientInterface) {
        this.callbackHandler = callbackHandler;
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(EnterServiceMenuOperationResult enterServiceMenuOperationResult) {
        // The menu callback is passed as the reader callback;
        // GetCardReaderForTransactionHandlerImpl casts it back when the type is
        // ENTER_SERVICE_MENU.
        GetCardReaderForTransactionHandler handler = new GetCardReaderForTransactionHandlerImpl(
                callbackHandler,
                serviceDispatcher,
                processDataHolder,
                m4BankMposClientInterface
        );
        serviceDispatcher.getCardReaderForTransaction(handler);
    }
}
