package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на запрос проведения сверки итогов.
 */
public class ReconciliationOperationResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     */
    public ReconciliationOperationResult(ResultType resultType, String description) {
        // The result code is always null for this result.
        super(resultType, description);
    }
}
