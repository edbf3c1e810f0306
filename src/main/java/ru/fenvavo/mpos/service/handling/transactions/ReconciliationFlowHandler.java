package ru.fenvavo.mpos.service.handling.transactions;

/**
 * Reconciliation flow callbacks; shares the common transaction callbacks and adds only the
 * reconnect event.
 */
public interface ReconciliationFlowHandler extends TransactionFlowHandler{

    /**
     * Метод, вызываемый в случаях, когда дефайсу необходимо передать контроль обратно в ITF. После этого,
     * в зависмости от ожидаемой транзакции придёт метод
     */
    void onReconnectNeededToProcess();
}
