package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.ActivationSecondStepResult;

/**
 * этап подтверждения активации
 */
public interface ActivationConfirmHandler extends RepeatHandler<ActivationSecondStepResult> {}
