package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.SetTransactionAmountResult;

/**
 * задать сумму операции
 */
public interface SetTransactionAmountHandler extends SelectCardReaderHandler<SetTransactionAmountResult>
{
}
