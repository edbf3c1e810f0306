/*
 * Callback through which each reader-for-transaction outcome is delivered: a connected reader, a
 * device list or an error.
 */
package ru.fenvavo.mpos.service.hardware;

public interface GetCardReaderForTransactionInternalHandler {
    void onResult(GetCardReaderForTransactionOutputData outputData);
}
