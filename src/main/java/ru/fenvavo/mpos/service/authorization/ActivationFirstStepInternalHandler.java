/*
 * Callback contract for first activation step results, built on InternalHandler.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;

public interface ActivationFirstStepInternalHandler extends InternalHandler<ActivationFirstStepOutputData> {
}
