package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 *  Структура ответа на запрос повторной отправки на электронную почту клиента последнего электронного чека по результатам бизнес-операций.
 */
public class ResendReceiptResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType Результат завершения операции.
     * @param description Описание результата операции.
     */
    public ResendReceiptResult(ResultType resultType, String description) {
        // The result code is always null for this result.
        super(resultType, description);
    }
}
