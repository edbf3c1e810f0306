/*
 * Base for library managers that run queued commands. executeCommand checks whether a command may
 * run for the caller's callback handler; if so, it installs that handler and passes the command to
 * the invoker. An optional command that cannot run is skipped, and the next one is taken from the
 * CommandQueue. A required command that cannot run, or an empty queue, returns the skipped
 * commands to the queue and reports onWrongApiCalled.
 */
package ru.fenvavo.mpos.library;

import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.command.impl.ReconciliationDuringTransactionCommand;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.handling.Handler;

public abstract class AbstractManager {

    protected final M4BankMposClientInterfaceImpl m4BankMposClientInterface;
    protected final Invoker invoker;
    protected final ProcessDataHolder processDataHolder;

    protected final ServiceDispatcher serviceDispatcher;

    protected final CommandQueue commandQueue;

    /**
     * Counts the commands taken in the current executeCommand chain, the current one included, so
     * they can be handed back to the queue if the chain fails.
     */
    private int skippedCommandsCount = 0;

    public AbstractManager(final M4BankMposClientInterfaceImpl m4BankMposClientInterface, final Invoker invoker, final ServiceDispatcher serviceDispatcher, final CommandQueue commandQueue, final ProcessDataHolder processDataHolder) {
        this.m4BankMposClientInterface = m4BankMposClientInterface;
        this.invoker = invoker;
        this.serviceDispatcher = serviceDispatcher;
        this.commandQueue = commandQueue;
        this.processDataHolder = processDataHolder;
    }

    final void setCallbackHandler(final CallbackHandler callbackHandler) {
        m4BankMposClientInterface.setCallbackHandler(callbackHandler);
    }

    final CallbackHandler getCallbackHandler() {
        return m4BankMposClientInterface.getCallbackHandler();
    }

    int getSkippedCommandsCount() {
        return skippedCommandsCount;
    }

    final void executeCommand(final Command command, final CallbackHandler callbackHandler, final Handler handler) {
        // Example: two optional commands fail canBeExecuted and a third, required one also fails;
        // the count reaches 3, and all three are returned before onWrongApiCalled.
        skippedCommandsCount++;
        if (command == null) {
            // Запрашивают состояние, когда все выполнено и котманды уже забрали из очереди
            commandQueue.returnCommandsToExecutionQueue(skippedCommandsCount);
            skippedCommandsCount = 0;
            callbackHandler.onWrongApiCalled();
        } else {
            if (command.canBeExecuted(callbackHandler)) {
                setCallbackHandler(callbackHandler);
                // Reset on success so the next chain starts counting from zero.
                skippedCommandsCount = 0;
                if (!(command instanceof ReconciliationDuringTransactionCommand)) {
                    // Сверка во время транзакции не меняет текущий хандлер
                    m4BankMposClientInterface.setCurrentHandler(handler);
                }
                invoker.execute(command, handler);
            } else {
                if (!command.isRequired()) {
                    final Command nextCommand = commandQueue.getNextCommand();
                    executeCommand(nextCommand, callbackHandler, handler);
                } else {
                    commandQueue.returnCommandsToExecutionQueue(skippedCommandsCount);
                    skippedCommandsCount = 0;
                    callbackHandler.onWrongApiCalled();
                }
            }
        }
    }
}
