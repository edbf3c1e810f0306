package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Структура ответа на добавление нового устройства чтения карт.
 */
public class AddAdditionalCardReaderResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType  Результат завершения операции.
     * @param description Описание результата операции.
     * @param login Значение логина устройства
     * @param session Сессия нового устройства
     */
    public AddAdditionalCardReaderResult(ResultType resultType, String description, String login, String session) {
        // The result code stays null; the login and session are stored as given, and either may be
        // null.
        super(resultType, description);
        this.login = login;
        this.session = session;
    }

    private final String login;

    private final String session;

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }
}
