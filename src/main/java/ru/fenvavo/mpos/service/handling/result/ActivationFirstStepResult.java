package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на выполнение первого шага процедуры активации устройства.
 */
public class ActivationFirstStepResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType   Результат завершения операции.
     * @param resultCode   Код результата ответа на запрос.
     * @param description  Описание результата операции.
     * @param codeLifetime Вpемя жизни кода в минутах.
     */
    public ActivationFirstStepResult(ResultType resultType, String resultCode,
                                     String description, Integer codeLifetime) {
        // The superclass takes the description before the result code, so the two string arguments
        // swap order here; passing them straight through would mix them up.
        super(resultType, description, resultCode);
        // Kept as a boxed Integer, so it may be null when no lifetime was supplied.
        this.codeLifetime = codeLifetime;
    }

    /**
     * Вpемя жизни кода в минутах.
     */
    private final Integer codeLifetime;

    /**
     * Вpемя жизни кода в минутах.
     * @return Вpемя жизни кода в минутах.
     */
    public Integer getCodeLifetime() {
        return codeLifetime;
    }
}
