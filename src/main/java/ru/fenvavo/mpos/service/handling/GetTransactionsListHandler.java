package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetTransactionsListResult;

/**
 * получение списка транзакций
 */
public interface GetTransactionsListHandler extends RepeatHandler<GetTransactionsListResult>
{
}
