package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.ActivationSecondStepResult;

/**
 * 2 этап активации
 */
public interface ActivationSecondStepHandler extends RepeatHandler<ActivationSecondStepResult> {}
