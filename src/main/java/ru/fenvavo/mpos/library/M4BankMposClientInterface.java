/*
 * Declares the full client contract: accessors for the four operation managers, cancel and
 * shutdown, step control over a command queue (execute next, revert, skip, remove), session
 * expiry, and direct access to the queue and process data.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;

public interface M4BankMposClientInterface {
    AuthorizationManager getAuthorizationManager();
    ConfigurationManager getConfigurationManager();
    TransactionManager getTransactionManager();
    CardReaderManager getCardReaderManager();

    void cancel();
    void shutdown();

    void tryToExecuteNext();
    void revertStep();
    void skipCommand();
    void removeCurrentStep();

    void expireSession();

    CommandQueue getCommandQueue();
    ProcessDataHolder getProcessDataHolder();
}
