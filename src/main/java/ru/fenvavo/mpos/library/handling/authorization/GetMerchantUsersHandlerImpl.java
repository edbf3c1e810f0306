/*
 * Passes the user list from the merchant-users result straight to the callback's
 * onListOfUsersRequested, with no checks; repeat attempts reach the callback through the inherited
 * onRepeat.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.external.authorization.GetMerchantUsersCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.handling.GetMerchantUsersHandler;
import ru.fenvavo.mpos.service.handling.result.GetMerchantUsersResult;

public class GetMerchantUsersHandlerImpl extends BaseHandler<GetMerchantUsersCallbackHandler> implements GetMerchantUsersHandler {

    public GetMerchantUsersHandlerImpl(GetMerchantUsersCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(GetMerchantUsersResult result) {
        callbackHandler.onListOfUsersRequested(result.getUsers());
    }
}
