package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.ActivationFirstStepResult;

/**
 * 1 этап активации
 */
public interface ActivationFirstStepHandler extends RepeatHandler<ActivationFirstStepResult>
{
}
