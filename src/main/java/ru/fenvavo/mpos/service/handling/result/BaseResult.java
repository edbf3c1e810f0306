package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.InternalResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Базовая структура ответа метода.
 */
public class BaseResult extends InternalResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат заверешния операции.
     * @param description Код или расшифровка причины ошибки.
     */
    public BaseResult(ResultType resultType, String description) {
        // This constructor always leaves the result code null, so callers of getResultCode must
        // handle null.
        this.resultType = resultType;
        this.description = description;
        this.resultCode = null;
    }

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат заверешния операции.
     * @param description Описание результата операции.
     * @param resultCode  Код результата ответа на запрос.
     */
    public BaseResult(ResultType resultType, String description, String resultCode) {
        // Note the order: the description comes before the result code, unlike several subclass
        // constructors, which take the code first.
        this.resultType = resultType;
        this.description = description;
        this.resultCode = resultCode;
    }

    /**
     * Результат завершения операции.
     */
    private final ResultType resultType;

    /**
     * Код или расшифровка причины ошибки.
     */
    private final String description;

    /**
     * Код результата ответа на запрос.
     */
    private final String resultCode;

    /**
     * Результат завершения операции.
     *
     * @return Результат завершения операции.
     */
    public ResultType getResultType() {
        return resultType;
    }

    /**
     * Код или расшифровка причины ошибки.
     *
     * @return Код или расшифровка причины ошибки.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Код результата ответа на запрос.
     *
     * @return Код результата ответа на запрос.
     */
    public String getResultCode() {
        return resultCode;
    }
}
