package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

/**
 * отмена операции
 */
public interface ReversalHandler extends Handler<TransactionFirstStepResult>
{
}
