package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.EnterServiceMenuOperationResult;

/**
 * вход в меню сервисных операций
 */
public interface EnterServiceMenuHandler extends Handler<EnterServiceMenuOperationResult>
{
}
