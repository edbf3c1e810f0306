/*
 * Contract for producing the execution strategy of one transaction, chosen by the implementation
 * from its own state.
 */
package ru.fenvavo.mpos.service.transactions.execution.factory;

import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;

/**
 * Интерфейс для фабрики стратегии исполнения транзакции
 */
public interface AbstractTransactionExecutionStrategyFactory {

    TransactionExecutionStrategy getTransactionExecutionStrategy();
}
