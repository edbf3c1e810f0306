package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на процедуру завершения работы с микрокартредром.
 */
public class LogOutResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType Результат завершения операции.
     */
    public LogOutResult(ResultType resultType) {
        // Both the description and the result code are null.
        super(resultType, null);
    }

    /**
     * Конструктор класса.
     * @param resultType Результат завершения операции.
     * @param description Описание результата операции.
     */
    public LogOutResult(ResultType resultType, String description) {
        super(resultType, description);
    }
}
