package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;

/**
 * получение считывателя для транзакции
 */
public interface GetCardReaderForTransactionHandler extends
        SelectCardReaderHandler<GetCardReaderForTransactionResult>
{
}
