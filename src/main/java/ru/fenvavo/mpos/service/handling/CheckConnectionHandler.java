package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.CheckConnectionResult;

/**
 * проверка связи
 */
public interface CheckConnectionHandler extends Handler<CheckConnectionResult>
{
}
