package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на смену пароля пользователя.
 */
public class ChangePasswordResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     */
    public ChangePasswordResult(ResultType resultType, String description) {
        super(resultType, description);
    }
}
