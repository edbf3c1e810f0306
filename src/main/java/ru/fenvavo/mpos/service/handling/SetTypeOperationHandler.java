package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.SetTypeOperationResult;

/**
 * старт новой операции  с указанием типа
 */
public interface SetTypeOperationHandler extends Handler<SetTypeOperationResult>
{
}
