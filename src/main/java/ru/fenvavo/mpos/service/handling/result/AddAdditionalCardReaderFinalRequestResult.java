package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на завершающий запрос добавления нового устройства чтения карт.
 */
public class AddAdditionalCardReaderFinalRequestResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     */
    public AddAdditionalCardReaderFinalRequestResult(ResultType resultType, String description) {
        // Uses the two-argument superclass constructor, so the result code of this result is
        // always null.
        super(resultType, description);
    }
}
