package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.transactions.EnterServiceMenuFlowHandler;
import ru.fenvavo.mpos.service.result.Result;

/**
 * Entering the service menu has no failure path here; completion is always reported as SUCCESSFUL.
 */
public class EnterServiceMenuFlowHandlerImpl implements EnterServiceMenuFlowHandler {

    private final EnterServiceMenuCallbackHandler callbackHandler;

    public EnterServiceMenuFlowHandlerImpl(EnterServiceMenuCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void onCompleted() {
        callbackHandler.onCompleted(new Result(ResultType.SUCCESSFUL));
    }
}
