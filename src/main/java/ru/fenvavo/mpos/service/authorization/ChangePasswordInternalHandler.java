/*
 * Receives password change output, and also inherits the methods of RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

public interface ChangePasswordInternalHandler extends RepeatInternalHandler {

    void onResult(ChangePasswordOutputData changePasswordOutputData);
}
