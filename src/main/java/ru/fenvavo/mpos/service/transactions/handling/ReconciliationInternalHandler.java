/*
 * Transaction callbacks plus a notice that the card reader has to be reconnected, used by the
 * standalone reconciliation strategy.
 */
package ru.fenvavo.mpos.service.transactions.handling;

public interface ReconciliationInternalHandler extends TransactionInternalHandler {

    void onReconnectNeeded();
}
