/*
 * Tells the wrapped EnterServiceMenuFlowHandler that work with the service menu has finished, by
 * passing on the single completion callback.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.handling.transactions.EnterServiceMenuFlowHandler;
import ru.fenvavo.mpos.service.transactions.handling.EnterServiceMenuInternalHandler;

public class EnterServiceMenuInternalHandlerImpl implements EnterServiceMenuInternalHandler {
    private final EnterServiceMenuFlowHandler handler;

    public EnterServiceMenuInternalHandlerImpl(EnterServiceMenuFlowHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onWorkWithServiceMenuCompleted() {
        handler.onCompleted();
    }
}
