package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 *  Стуктура ответа на выбор проводимой транзакции.
 */
public class SelectTransactionResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Онисание результата операции.
     */
    public SelectTransactionResult(ResultType resultType, String description) {
        // The result code is always null for this result.
        super(resultType, description);
    }
}
