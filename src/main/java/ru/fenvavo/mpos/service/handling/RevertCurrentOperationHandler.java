package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.RevertCurrentOperationResult;

/**
 * отмена текущей операции
 */
public interface RevertCurrentOperationHandler extends Handler<RevertCurrentOperationResult>
{
}
