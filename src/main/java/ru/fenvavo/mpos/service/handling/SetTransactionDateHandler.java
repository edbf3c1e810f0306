package ru.fenvavo.mpos.service.handling;

/**
 * задать дату транзакции
 */
public interface SetTransactionDateHandler extends GetTransactionsListHandler
{
}
