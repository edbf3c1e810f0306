package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на выполнение первого шага процедуры проведения бизнес-операции с банковской картой.
 */
public class TransactionFirstStepResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType Результат завершения операции.
     * @param description Описание результата операции.
     */
    public TransactionFirstStepResult(ResultType resultType, String description) {
        // The result code is always null; PaymentFirstStepResult extends this class.
        super(resultType, description);
    }
}
