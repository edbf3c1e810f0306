/*
 * Receives merchant user listing output, and also inherits the methods of RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

public interface GetMerchantUsersInternalHandler extends RepeatInternalHandler {

    void onResult(GetMerchantUsersOutputData getMerchantUsersOutputData);
}
