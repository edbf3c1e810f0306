package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 *  Структура ответа на запрос отмены текущей операции.
 */
public class RevertCurrentOperationResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     */
    public RevertCurrentOperationResult(ResultType resultType, String description) {
        // The result code is always null for this result.
        super(resultType, description);
    }
}
