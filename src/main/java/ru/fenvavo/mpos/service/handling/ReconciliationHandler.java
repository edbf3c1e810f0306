package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;

/**
 * сверка итогов.
 */
public interface ReconciliationHandler extends SelectCardReaderHandler<ReconciliationOperationResult>
{
}
