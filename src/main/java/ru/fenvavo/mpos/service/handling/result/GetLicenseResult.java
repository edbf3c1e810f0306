package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на запрос получения лизензии мерчанта.
 */
public class GetLicenseResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     * @param license     Лицензия мерчанта.
     */
    public GetLicenseResult(ResultType resultType, String description, String license) {
        // The result code is always null; the license may be null.
        super(resultType, description);
        this.license = license;
    }

    /**
     * Лицензия мерчанта.
     */
    private final String license;

    /**
     * Лицензия мерчанта.
     *
     * @return Лицензия мерчанта.
     */
    public String getLicense() {
        return license;
    }
}
