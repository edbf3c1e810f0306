/*
 * Moves a card operation from its amount step to getting a card reader, using a card reader lookup
 * handler built beforehand.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.SetTransactionAmountHandler;
import ru.fenvavo.mpos.service.handling.result.SetTransactionAmountResult;

public class SetTransactionAmountInCardOperationHandlerImpl implements SetTransactionAmountHandler {

    private final ServiceDispatcher serviceDispatcher;
    private final GetCardReaderForTransactionHandler handler;

    public SetTransactionAmountInCardOperationHandlerImpl(ServiceDispatcher serviceDispatcher,
                                                          GetCardReaderForTransactionHandler handler) {
        this.serviceDispatcher = serviceDispatcher;
        this.handler = handler;
    }

    /**
     * The amount result is ignored; every call starts the same lookup with the stored handler.
     */
    @Override
    public void handle(SetTransactionAmountResult result) {
        serviceDispatcher.getCardReaderForTransaction(handler);
    }
}
