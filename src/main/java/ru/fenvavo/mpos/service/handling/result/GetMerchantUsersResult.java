package ru.fenvavo.mpos.service.handling.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.MerchantUser;

/**
 * Структура ответа на запрос получения списка пользователей мерчанта.
 */
public class GetMerchantUsersResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType Результат завершения операции.
     * @param users      Объекты принадлежащие мерчанту(пользователи).
     */
    public GetMerchantUsersResult(ResultType resultType, List<MerchantUser> users) {
        // The description is always null with this constructor.
        super(resultType, null);
        this.users = users;
    }

    /**
     * Конструктор класса.
     *
     * @param resultType Результат завершения операции.
     * @param description Описание результата операции.
     * @param users      Объекты принадлежащие мерчанту(пользователи).
     */
    public GetMerchantUsersResult(ResultType resultType, String description, List<MerchantUser> users) {
        // The users list is stored as given, so it may be null.
        super(resultType, description);
        this.users = users;
    }

    /**
     * Объекты принадлежащие мерчанту(пользователи).
     */
    private final List<MerchantUser> users;

    /**
     * Объекты принадлежащие мерчанту(пользователи).
     *
     * @return Объекты принадлежащие мерчанту(пользователи).
     */
    public List<MerchantUser> getUsers() {
        return users;
    }
}
