package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetTransactionDetailsResult;

/**
 * получение деталей транзакции
 */
public interface GetTransactionDetailsHandler extends RepeatHandler<GetTransactionDetailsResult>
{
}
