package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetMerchantUsersResult;

/**
 * получение списка пользователей
 */
public interface GetMerchantUsersHandler extends RepeatHandler<GetMerchantUsersResult>
{
}
