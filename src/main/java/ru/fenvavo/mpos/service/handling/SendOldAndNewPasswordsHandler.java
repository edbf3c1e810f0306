package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.ChangePasswordResult;

/**
 * отправка старого и нового пароля
 */
public interface SendOldAndNewPasswordsHandler extends RepeatHandler<ChangePasswordResult>
{
}
