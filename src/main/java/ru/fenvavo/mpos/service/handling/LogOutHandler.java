package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.LogOutResult;

/**
 * выход из учетной записи
 */
public interface LogOutHandler extends Handler<LogOutResult>
{
}
