package ru.fenvavo.mpos.service.handling.transactions;

import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;

/**
 * Интерфейс для проведения сверки при выполнении транзакции
 */
public interface ReconciliationDuringTransactionHandler extends Handler<ReconciliationOperationResult> {
}
