package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

/**
 * операция отмены
 */
public interface CardReversalHandler extends Handler<TransactionFirstStepResult>
{
}
