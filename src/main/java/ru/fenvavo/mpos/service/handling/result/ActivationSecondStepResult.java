package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на выполнение второго шага процедуры активации устройства.
 */
public class ActivationSecondStepResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param resultCode  Код результата ответа на запрос.
     * @param description Описание результата операции.
     */
    public ActivationSecondStepResult(ResultType resultType, String resultCode, String description) {
        // Arguments are reordered for the superclass, which expects the description before the
        // result code.
        super(resultType, description, resultCode);
    }
}
