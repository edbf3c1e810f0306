/*
 * Single callback signalling that work in the service menu has finished.
 */
package ru.fenvavo.mpos.service.transactions.handling;

public interface EnterServiceMenuInternalHandler {
    void onWorkWithServiceMenuCompleted();
}
