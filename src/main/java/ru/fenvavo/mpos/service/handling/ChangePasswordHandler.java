package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.commons.data.VoidResult;

/**
 * смена пароля
 */
public interface ChangePasswordHandler extends Handler<VoidResult>
{
}
