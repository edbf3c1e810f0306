package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на установление суммы платежа для поиска транзакции.
 */
public class SetTransactionAmountResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Онисание результата операции.
     */
    public SetTransactionAmountResult(ResultType resultType, String description) {
        // The result code is always null for this result.
        super(resultType, description);
    }
}
