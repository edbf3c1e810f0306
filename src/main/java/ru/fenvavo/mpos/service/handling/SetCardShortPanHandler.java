package ru.fenvavo.mpos.service.handling;

/**
 * то же, что и GetTransactionsListHandler
 */
public interface SetCardShortPanHandler extends GetTransactionsListHandler
{
}
