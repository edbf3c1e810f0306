package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на выбор типа операции сервисного меню.
 */
public class SetTypeOperationResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Онисание результата операции.
     */
    public SetTypeOperationResult(ResultType resultType, String description) {
        // The result code is always null for this result.
        super(resultType, description);
    }
}
