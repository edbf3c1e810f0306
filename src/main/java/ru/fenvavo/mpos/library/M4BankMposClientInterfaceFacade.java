/*
 * A narrower public contract with the four managers, cancel, shutdown and two recovery actions,
 * but no access to the queue or process data.
 */
package ru.fenvavo.mpos.library;

public interface M4BankMposClientInterfaceFacade {

    AuthorizationManager getAuthorizationManager();

    ConfigurationManager getConfigurationManager();

    TransactionManager getTransactionManager();

    CardReaderManager getCardReaderManager();

    void cancel();

    void shutdown();

    void tryToReconnectAndRepeatLast();

    void revertLastStep();
}
