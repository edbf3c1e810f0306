/*
 * Wraps a full client interface and forwards each facade call to it unchanged, except that the two
 * recovery actions map onto differently named methods of the wrapped client. The static factory
 * builds the full client from the parameters and then wraps it.
 */
package ru.fenvavo.mpos.library;

public class M4BankMposClientInterfaceFacadeImpl implements M4BankMposClientInterfaceFacade {

    private final M4BankMposClientInterface m4BankMposClientInterface;

    M4BankMposClientInterfaceFacadeImpl(M4BankMposClientInterface m4BankMposClientInterface) {
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public AuthorizationManager getAuthorizationManager() {
        return m4BankMposClientInterface.getAuthorizationManager();
    }

    @Override
    public ConfigurationManager getConfigurationManager() {
        return m4BankMposClientInterface.getConfigurationManager();
    }

    @Override
    public TransactionManager getTransactionManager() {
        return m4BankMposClientInterface.getTransactionManager();
    }

    @Override
    public CardReaderManager getCardReaderManager() {
        return m4BankMposClientInterface.getCardReaderManager();
    }

    @Override
    public void cancel() {
        m4BankMposClientInterface.cancel();
    }

    @Override
    public void shutdown() {
        m4BankMposClientInterface.shutdown();
    }

    @Override
    public void tryToReconnectAndRepeatLast() {
        // Maps to tryToExecuteNext, which takes the queue's next command and executes it with the
        // client's current handler.
        m4BankMposClientInterface.tryToExecuteNext();
    }

    @Override
    public void revertLastStep() {
        // Maps to revertStep, which passes a count of 1 to the queue's
        // returnCommandsToExecutionQueue.
        m4BankMposClientInterface.revertStep();
    }

    static M4BankMposClientInterfaceFacade create(M4BankMposParameters parameters){
        M4BankMposClientInterface m4BankMposClientInterface = M4BankMposClientInterfaceImpl.create(parameters);
        return new M4BankMposClientInterfaceFacadeImpl(m4BankMposClientInterface);
    }

}
