/*
 * Owns the shared state of one client: a Macro command queue, a ProcessDataHolder, an Invoker and
 * a ServiceDispatcher, with the same instances handed to each of the four managers it builds. The
 * static create builds these parts, then init sets up logging and the dispatcher before creating
 * the managers, so each manager receives an initialized dispatcher. Step-control methods act on
 * the shared queue. cancel, shutdown and expireSession are synchronized on this instance, the same
 * monitor TransactionAuthManagerProxy locks, so they cannot interleave with a guarded transaction
 * start.
 */
package ru.fenvavo.mpos.library;

import ch.qos.logback.classic.Logger;

import org.slf4j.LoggerFactory;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.Macro;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.SessionExpiringHandlerImpl;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;

/**
 * Main access point for library services
 */
public class M4BankMposClientInterfaceImpl implements M4BankMposClientInterface {

    private AuthorizationManager authorizationManager;
    private ConfigurationManager configurationManager;
    private TransactionManager transactionManager;
    private CardReaderManager cardReaderManager;
    private CommandQueue commandQueue;
    private ProcessDataHolder processDataHolder;
    private Invoker invoker;
    private ServiceDispatcher serviceDispatcher;
    /**
     * Passed to the invoker by tryToExecuteNext; cancel resets it and callbackHandler to null.
     */
    private Handler currentHandler;
    private CallbackHandler callbackHandler;


    M4BankMposClientInterfaceImpl(CommandQueue commandQueue, ProcessDataHolder processDataHolder, Invoker invoker, ServiceDispatcher serviceDispatcher) {
        this.commandQueue = commandQueue;
        this.processDataHolder = processDataHolder;
        this.invoker = invoker;
        this.serviceDispatcher = serviceDispatcher;
    }

    private M4BankMposClientInterfaceImpl init(M4BankMposParameters parameters) {
        // The appender is optional; when present it is attached to the logback logger with this
        // package name. The cast needs SLF4J to be bound to logback, or it throws
        // ClassCastException.
        if(parameters.getAppender() != null){
            Logger log = (Logger) LoggerFactory.getLogger("ru.fenvavo.mpos.library");
            log.addAppender(parameters.getAppender());
        }
        // The expiry handler gets this instance along with the caller's expiry callback. The
        // dispatcher is initialized before the managers that share it are created.
        serviceDispatcher.init(parameters.getContext(), parameters.getServerUrl(), parameters.getFormat(), parameters.getScheme(),
                parameters.getIso3Language(), new SessionExpiringHandlerImpl(parameters.getSessionExpiringCallbackHandler(), this));
        authorizationManager = new AuthorizationManagerImpl(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        configurationManager = new ConfigurationManagerImpl(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        // Only the transaction manager is wrapped; the proxy locks this instance and checks
        // authorization before starting operations.
        transactionManager = new TransactionAuthManagerProxy(new TransactionManagerImpl(this, invoker, serviceDispatcher, commandQueue, processDataHolder), this, serviceDispatcher);
        cardReaderManager = new CardReaderManagerImpl(this, invoker, serviceDispatcher, commandQueue, processDataHolder);
        return this;
    }

    void setCurrentHandler(Handler currentHandler) {
        this.currentHandler = currentHandler;
    }

    Handler getCurrentHandler() {
        return currentHandler;
    }

    Invoker getInvoker() {
        return invoker;
    }

    ServiceDispatcher getServiceDispatcher(){
        return serviceDispatcher;
    }

    void setCallbackHandler(CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    /**
     * @return Manager for library authorization operations
     */
    public AuthorizationManager getAuthorizationManager() {
        return authorizationManager;
    }

    /**
     * @return Manager for library configuration operations
     */
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    /**
     * @return Manager for library transaction operations
     */
    public TransactionManager getTransactionManager() {
        return transactionManager;
    }

    /**
     * @return Manager for library card reader operations
     */
    public CardReaderManager getCardReaderManager() {
        return cardReaderManager;
    }

    /**
     * reverting last step
     */
    public void revertStep() {
        commandQueue.returnCommandsToExecutionQueue(1);
    }

    /**
     * trying to execute next step
     */
    public void tryToExecuteNext() {
        // The current handler is null after cancel until something sets it again.
        invoker.execute(commandQueue.getNextCommand(), currentHandler);
    }

    /**
     * cancel any operation and reset queue
     */
    public synchronized void cancel() {
        // The reader is read from the holder before clearAllData is called below, so it can still
        // be disconnected; a reader that is not connected is left alone.
        CardReader cardReader = processDataHolder.getDeviceToUse();
        if (cardReader != null && cardReader.isConnected()){
            cardReader.disconnectWithOutCallBacks();
        }
        processDataHolder.clearAllData();
        commandQueue.clear();
        setCallbackHandler(null);
        setCurrentHandler(null);
    }

    /**
     * shutdown all service
     */
    public synchronized void shutdown() {
        // cancel is synchronized on the same monitor, and Java monitors are reentrant, so the
        // nested call does not block. It runs first, while the queue and holder are still set.
        cancel();
        serviceDispatcher.shutdown();
        // After these assignments the queue, invoker and dispatcher are null, so step-control and
        // session methods cannot run on this instance again.
        authorizationManager = null;
        configurationManager = null;
        transactionManager = null;
        invoker = null;
        commandQueue = null;
        serviceDispatcher = null;
        M4BankMposClient.cleanUp();
    }

    public CommandQueue getCommandQueue() {
        return commandQueue;
    }

    public ProcessDataHolder getProcessDataHolder() {
        return processDataHolder;
    }

    /**
     * skip current step
     */
    public void skipCommand() {
        commandQueue.skipCommand();
    }

    /**
     * remove current step from macro list.
     */
    public void removeCurrentStep() {
        commandQueue.removeCurrentCommand();
    }

    /**
     * handle session expire situation
     */
    public synchronized void expireSession() {
        // Authorization is cleared before cancel, and both run under this instance's lock, so a
        // proxy-guarded call cannot see a half-finished expiry.
        serviceDispatcher.clearAuthorization();
        cancel();
    }

    /**
     * The constructor is package-private, so this is how a fully initialized client is obtained;
     * init runs once here.
     */
    static M4BankMposClientInterface create(M4BankMposParameters parameters){
        CommandQueue commandQueue = new Macro();
        ProcessDataHolder processDataHolder = new ProcessDataHolder();
        Invoker invoker = new Invoker();
        ServiceDispatcher serviceDispatcher = new ServiceDispatcher();
        M4BankMposClientInterfaceImpl m4BankMposClientInterface = new M4BankMposClientInterfaceImpl(commandQueue, processDataHolder, invoker, serviceDispatcher);
        m4BankMposClientInterface.init(parameters);
        return m4BankMposClientInterface;
    }
}
