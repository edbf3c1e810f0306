package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.BaseResult;

/**
 * завершение транзакции
 */
public interface CompleteTransactionHandler extends Handler<BaseResult>
{
}
