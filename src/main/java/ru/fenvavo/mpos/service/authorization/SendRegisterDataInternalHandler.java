/*
 * Receives registration output, and also inherits the methods of RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

public interface SendRegisterDataInternalHandler extends RepeatInternalHandler {

    void onResult(SendRegisterDataOutputData sendRegisterDataOutputData);
}
