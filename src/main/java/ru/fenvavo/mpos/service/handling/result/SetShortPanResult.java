package ru.fenvavo.mpos.service.handling.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;

/**
 * Структура ответа на установление первых 6 и последних 4 цифр карты для поиска транзакции.
 */
public class SetShortPanResult extends GetTransactionsListResult {
    /**
     * Конструктор класса.
     *
     * @param resultType   Результат завершения операции.
     * @param description  Описание результата операции.
     * @param transactions Завершенные платежи за определеннвй период.
     */
    public SetShortPanResult(ResultType resultType, String description, List<Transaction> transactions) {
        // It reuses the transaction list getter of GetTransactionsListResult; the list may be
        // null.
        super(resultType, description, transactions);
    }
}
