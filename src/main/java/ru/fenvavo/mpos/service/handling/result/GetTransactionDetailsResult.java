package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;

/**
 * Структура ответа на запрос получения детальной информации о транзакции.
 */
public class GetTransactionDetailsResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     * @param transaction Транзакция.
     */
    public GetTransactionDetailsResult(ResultType resultType, String description, Transaction transaction) {
        // The transaction may be null, for example on failure.
        super(resultType, description);
        this.transaction = transaction;
    }

    /**
     * Транзакция.
     */
    private final Transaction transaction;

    /**
     * Транзакция.
     *
     * @return Транзакция.
     */
    public Transaction getTransaction() {
        return transaction;
    }
}
