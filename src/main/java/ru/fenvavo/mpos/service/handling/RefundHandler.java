package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

/**
 * возврат
 */
public interface RefundHandler extends Handler<TransactionFirstStepResult>
{
}
