package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.PaymentFirstStepResult;

/**
 * запрос на оплату
 */

public interface PaymentHandler
        extends RepeatHandler<PaymentFirstStepResult>, GetWorkFlowParametersHandler {}
