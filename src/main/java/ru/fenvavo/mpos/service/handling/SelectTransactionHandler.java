package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.SelectTransactionResult;

/**
 * выбрать транзакцию из списка
 */
public interface SelectTransactionHandler extends Handler<SelectTransactionResult>
{
}
