/*
 * Implements the configuration calls in three styles. The query methods return the dispatcher's
 * answer directly while holding the client interface lock. setLanguage and both setNewServerUrl
 * overloads call the dispatcher and pass its result to the callback on the calling thread, still
 * inside the lock, without touching the command queue. checkConnection and getLicense each queue a
 * single command and run it at once through executeCommand, so they need no follow-up calls.
 */
package ru.fenvavo.mpos.library;

import java.util.List;

import org.apache.http.conn.scheme.Scheme;

import ru.fenvavo.mpos.library.command.Commands;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.external.configuration.CheckConnectionCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.GetLicenseCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetLanguageCallbackHandler;
import ru.fenvavo.mpos.library.external.configuration.SetNewServerUrlCallbackHandler;
import ru.fenvavo.mpos.library.handling.configuration.CheckConnectionHandlerImpl;
import ru.fenvavo.mpos.library.handling.configuration.GetLicenseHandlerImpl;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.configuration.dto.SetLanguageDto;
import ru.fenvavo.mpos.service.data.UserData;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;

public class ConfigurationManagerImpl extends AbstractManager implements ConfigurationManager {

    public ConfigurationManagerImpl(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                                    ServiceDispatcher serviceDispatcher, CommandQueue commandQueue,
                                    ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    @Override
    public boolean isOperationAllowed(OperationType operationType) {
        synchronized (m4BankMposClientInterface) {
            return serviceDispatcher.isOperationAllowed(operationType);
        }
    }

    @Override
    public List<OperationType> getAllowedOperationsList() {
        synchronized (m4BankMposClientInterface) {
            return serviceDispatcher.getAllowedOperationsList();
        }
    }

    @Override
    public List<ActivationType> getAllowedActivationTypes() {
        synchronized (m4BankMposClientInterface) {
            return serviceDispatcher.getAllowedActivationTypes();
        }
    }

    @Override
    public UserData getLastActivatedUser() {
        synchronized (m4BankMposClientInterface) {
            return serviceDispatcher.getLastActivatedUser();
        }
    }

    @Override
    public void setLanguage(String language, SetLanguageCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // The language string is wrapped in a SetLanguageDto. The callback runs before the
            // lock is released, so a callback that waits on another thread needing this lock would
            // never return.
            callbackHandler.onCompleted(serviceDispatcher.setLanguage(new SetLanguageDto(language)));
        }
    }

    @Override
    public void checkConnection(CheckConnectionCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // Only this one command is queued and it is run straight away; no later call is needed
            // to finish the flow.
            commandQueue.addCommands(Commands.checkConnectionCommand(serviceDispatcher));
            executeCommand(commandQueue.getNextCommand(), callbackHandler, new CheckConnectionHandlerImpl(callbackHandler));
        }
    }

    @Override
    public void getLicense(GetLicenseCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            commandQueue.addCommands(Commands.getLicenseCommand(serviceDispatcher));
            executeCommand(commandQueue.getNextCommand(), callbackHandler, new GetLicenseHandlerImpl(callbackHandler));
        }
    }

    @Override
    public void setNewServerUrl(String newUrl, SetNewServerUrlCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // The callback receives whatever the dispatcher returns for the new URL, delivered
            // synchronously inside the lock.
            callbackHandler.onCompleted(serviceDispatcher.setNewServerUrl(newUrl));
        }
    }

    @Override
    public void setNewServerUrl(String newUrl, Scheme newScheme, SetNewServerUrlCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // Same as the one-argument overload, except that the scheme is passed to the
            // dispatcher along with the URL.
            callbackHandler.onCompleted(serviceDispatcher.setNewServerUrl(newUrl, newScheme));
        }
    }
}
