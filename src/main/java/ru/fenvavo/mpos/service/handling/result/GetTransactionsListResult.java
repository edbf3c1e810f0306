package ru.fenvavo.mpos.service.handling.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;

/**
 * Структура ответа на запрос получения списка транзакций.
 */
public class GetTransactionsListResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType   Результат завершения операции.
     * @param description  Описание результата операции.
     * @param transactions Завершенные платежи за определеннвй период.
     */
    public GetTransactionsListResult(ResultType resultType, String description, List<Transaction> transactions) {
        // The list is not copied, so the caller's changes to it show through here.
        super(resultType, description);
        this.transactions = transactions;
    }

    /**
     * Завершенные платежи за определеннвй период.
     */
    private final List<Transaction> transactions;

    /**
     * Завершенные платежи за определеннвй период.
     *
     * @return Завершенные платежи за определеннвй период.
     */
    public List<Transaction> getTransactions() {
        return transactions;
    }
}
