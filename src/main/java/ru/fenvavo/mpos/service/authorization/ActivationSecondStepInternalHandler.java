/*
 * Receives second activation step output through onResult, plus methods inherited from
 * RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

public interface ActivationSecondStepInternalHandler extends RepeatInternalHandler {

    void onResult(ActivationSecondStepOutputData activationSecondStepOutputData);
}
