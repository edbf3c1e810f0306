package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.TransactionFirstStepResult;

/**
 * операция возврата наличных средств
 */
public interface CashRefundHandler extends Handler<TransactionFirstStepResult>
{
}
