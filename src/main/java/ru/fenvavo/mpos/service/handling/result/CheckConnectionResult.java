package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.CheckConnectionErrorReason;

/**
 * Cтруктура ответа на запрос проверки соединения со шлюзом сервиса.
 */
public class CheckConnectionResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     */
    public CheckConnectionResult(ResultType resultType, String description) {
        // With this constructor the reason is always null, so it suits successful checks or
        // failures without a specific cause.
        super(resultType, description);
        this.reason = null;
    }

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     * @param reason      Причина результата операции, если она не является SUCCESS
     */
    public CheckConnectionResult(ResultType resultType, String description, CheckConnectionErrorReason reason) {
        // The reason is stored as given; nothing here checks that it matches the result type.
        super(resultType, description);
        this.reason = reason;
    }

    /**
     * Причина результата операции
     */
    private final CheckConnectionErrorReason reason;

    /**
     * Возвращает причину результата операции, если она не является SUCCESS
     *
     * @return причина результата операции
     */
    public CheckConnectionErrorReason getReason() {
        return reason;
    }
}
