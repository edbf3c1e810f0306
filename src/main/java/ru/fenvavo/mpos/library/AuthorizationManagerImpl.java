/*
 * Runs multi-step authorization, password change, user listing, registration and activation flows
 * by queuing commands and running them one at a time. A start method (authorize, changePassword,
 * register, activate) checks the dispatcher's authorization state, adds the whole chain of
 * commands to commandQueue and runs the first one with a handler that wraps the caller's callback.
 * Each follow-up method first stores the caller's input in processDataHolder, where the queued
 * commands were given access. It then runs the next queued command only if getCallbackHandler()
 * returns the callback type that step expects; otherwise it reports onWrongApiCalled. All queue
 * and dispatcher work happens while holding the lock of the client interface object.
 */
package ru.fenvavo.mpos.library;

import java.util.List;

import ru.fenvavo.mpos.library.command.Commands;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.library.external.SendWorkFlowDataCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ActivationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.ChangePasswordCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.GetMerchantUsersCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.LogOutCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.SendLoginAndPasswordCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.SendOldAndNewPasswordsCallbackHandler;
import ru.fenvavo.mpos.library.handling.GetCardReaderInformationHandlerImpl;
import ru.fenvavo.mpos.library.handling.SendCardReaderDataHandlerImpl;
import ru.fenvavo.mpos.library.handling.SendWorkFlowParametersHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.ActivationConfirmHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.ActivationFirstStepHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.ActivationHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.ActivationSecondStepHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.AuthorizationHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.ChangePasswordHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.GetMerchantUsersHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.LogOutHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.RegisterHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.SendLoginAndPasswordHandlerImpl;
import ru.fenvavo.mpos.library.handling.authorization.SendOldAndNewPasswordsHandlerImpl;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;
import ru.fenvavo.mpos.service.result.Result;

public class AuthorizationManagerImpl extends AbstractManager implements AuthorizationManager {

    /**
     * All five collaborators go straight to AbstractManager; the client interface object also
     * serves as the lock that every method here synchronizes on.
     */
    public AuthorizationManagerImpl(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                                    ServiceDispatcher serviceDispatcher, CommandQueue commandQueue,
                                    ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    @Override
    public void authorize(AuthorizationCallbackHandler callbackHandler) {
        // Holding the lock keeps the authorization check, the queuing and the first execution
        // together, so no other method locking the same object can add its commands in between.
        synchronized (m4BankMposClientInterface) {

            // A new authorization starts only when the dispatcher reports no session; otherwise
            // the callback gets an immediate ALREADY_AUTHORIZED result and nothing is queued.
            if (!serviceDispatcher.isAuthorized()) {
                // Two commands are queued. The authorization command runs at once, and the
                // login-and-password command stays queued until sendLoginAndPassword or
                // sendLoginPasswordAndFullName runs it.
                commandQueue.addCommands(Commands.authorizationCommand(serviceDispatcher),
                                        Commands.sendLoginAndPasswordCommand(serviceDispatcher, processDataHolder));
                executeCommand(commandQueue.getNextCommand(), callbackHandler, new AuthorizationHandlerImpl(callbackHandler));

            } else {
                callbackHandler.onCompleted(new Result(ResultType.ALREADY_AUTHORIZED));
            }
        }
    }

    @Override
    public void sendLoginAndPassword(String login, String password) {
        // Credentials are written before the lock and the type check, so they stay in
        // processDataHolder even when onWrongApiCalled is reported.
        processDataHolder.setLogin(login);
        processDataHolder.setPassword(password);
        synchronized (m4BankMposClientInterface) {
            // The step goes ahead only when the current callback is a
            // SendLoginAndPasswordCallbackHandler; any other callback type gets onWrongApiCalled
            // and the queue is left as it is.
            if (getCallbackHandler() instanceof SendLoginAndPasswordCallbackHandler) {
                // Unlike the simpler handlers in this class, this handler also gets
                // processDataHolder and the client interface along with the callback.
                SendLoginAndPasswordHandler handler = new SendLoginAndPasswordHandlerImpl((SendLoginAndPasswordCallbackHandler) getCallbackHandler(),
                        processDataHolder, m4BankMposClientInterface);
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void sendLoginPasswordAndFullName(String login, String password, String fullName) {
        // Same path as sendLoginAndPassword, with the same handler and the same queued command;
        // the only difference is that fullName is also stored in processDataHolder.
        processDataHolder.setLogin(login);
        processDataHolder.setPassword(password);
        processDataHolder.setFullName(fullName);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SendLoginAndPasswordCallbackHandler) {
                SendLoginAndPasswordHandler handler = new SendLoginAndPasswordHandlerImpl((SendLoginAndPasswordCallbackHandler) getCallbackHandler(),
                        processDataHolder, m4BankMposClientInterface);
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void logOut(LogOutCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // Logging out needs an active session; without one the caller gets notAuthorized and
            // nothing is queued.
            if (serviceDispatcher.isAuthorized()) {
                commandQueue.addCommands(Commands.logOutCommand(serviceDispatcher));
                executeCommand(commandQueue.getNextCommand(), callbackHandler, new LogOutHandlerImpl(callbackHandler));
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void changePassword(ChangePasswordCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            if (serviceDispatcher.isAuthorized()) {
                // The change-password command runs now; the old-and-new-passwords command, built
                // with processDataHolder, waits for sendOldAndNewPasswords.
                commandQueue.addCommands(Commands.changePasswordCommand(serviceDispatcher),
                                        Commands.sendOldAndNewPasswordsCommand(serviceDispatcher, processDataHolder));
                executeCommand(commandQueue.getNextCommand(), callbackHandler, new ChangePasswordHandlerImpl(callbackHandler));
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void sendOldAndNewPasswords(String oldPassword, String newPassword) {
        // Both passwords are stored before the type check, so the queued command from
        // changePassword can find them in processDataHolder when it runs.
        processDataHolder.setOldPassword(oldPassword);
        processDataHolder.setNewPassword(newPassword);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SendOldAndNewPasswordsCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(),
                        new SendOldAndNewPasswordsHandlerImpl((SendOldAndNewPasswordsCallbackHandler) getCallbackHandler(),
                                processDataHolder));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void getMerchantUsers(GetMerchantUsersCallbackHandler callbackHandler, int offset, int limit) {
        // The paging values are stored for the queued user-list command, which was given
        // processDataHolder. No isAuthorized check is made here, unlike in logOut and
        // changePassword, so the command is always queued and run.
        processDataHolder.setLimitUsers(limit);
        processDataHolder.setOffsetUsers(offset);
        synchronized (m4BankMposClientInterface) {
            commandQueue.addCommands(Commands.getMerchantUsersCommand(serviceDispatcher, processDataHolder));
            executeCommand(commandQueue.getNextCommand(), callbackHandler, new GetMerchantUsersHandlerImpl(callbackHandler));
        }
    }

    @Override
    public void register(RegisterCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // Registration starts only without a session; an already authorized caller gets
            // ALREADY_AUTHORIZED through onCompleted.
            if (!serviceDispatcher.isAuthorized()) {
                // Five commands are queued in this order: register, card-reader code and PIN,
                // reader selection, register data, then workflow data. The first runs now; each
                // follow-up method below runs whichever command is next in the queue.
                commandQueue.addCommands(Commands.registerCommand(serviceDispatcher),
                        Commands.sendCardReaderCodeAndPinInRegistrationCommand(serviceDispatcher, processDataHolder),
                        Commands.selectCardReaderCommand(serviceDispatcher, processDataHolder),
                        Commands.sendRegisterDataCommand(serviceDispatcher, processDataHolder),
                        Commands.sendWorkFlowDataCommand(serviceDispatcher, processDataHolder));
                executeCommand(commandQueue.getNextCommand(), callbackHandler, new RegisterHandlerImpl(callbackHandler));
            } else {
                callbackHandler.onCompleted(new Result(ResultType.ALREADY_AUTHORIZED));
            }
        }
    }

    @Override
    public void sendCardReaderCodeAndPin(String code, String pin) {
        // Code and PIN are stored before the check, so they remain in processDataHolder even if
        // the current callback is not a SendCardReaderDataCallbackHandler.
        processDataHolder.setCardReaderCode(code);
        processDataHolder.setCardReaderPin(pin);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SendCardReaderDataCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(),
                        new SendCardReaderDataHandlerImpl(serviceDispatcher, (SendCardReaderDataCallbackHandler) getCallbackHandler(),
                                processDataHolder, m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void selectCardReader(String cardReader) {
        // The chosen reader is stored first. The step runs only when the current callback is a
        // GetCardReaderInformationCallbackHandler, the same test
        // CardReaderManagerImpl.selectCardReader uses.
        processDataHolder.setSelectedCardReader(cardReader);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof GetCardReaderInformationCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(),
                        new GetCardReaderInformationHandlerImpl(serviceDispatcher, (GetCardReaderInformationCallbackHandler) getCallbackHandler(),
                                processDataHolder, m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void sendWorkFlowData(List<Parameter> parameters) {
        // The list is stored as the registration workflow parameters, where the workflow-data
        // command queued in register can read it.
        processDataHolder.setRegisterWorkflowParameters(parameters);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SendWorkFlowDataCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(),
                        new SendWorkFlowParametersHandlerImpl((SendWorkFlowDataCallbackHandler) getCallbackHandler(),
                                processDataHolder, m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void activate(ActivationCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // Activation, like registration, is refused with ALREADY_AUTHORIZED when a session
            // already exists.
            if (!serviceDispatcher.isAuthorized()) {
                // Four commands are queued: activation, first-step data, activation code and
                // confirmation. sendActivationFirstStepData, sendActivationCode and
                // confirmActivation each run the next one in turn.
                commandQueue.addCommands(Commands.activationCommand(serviceDispatcher),
                        Commands.sendActivationFirstStepDataCommand(serviceDispatcher, processDataHolder),
                        Commands.sendActivationCodeCommand(serviceDispatcher, processDataHolder),
                        Commands.activationConfirmCommand(serviceDispatcher, processDataHolder));
                executeCommand(commandQueue.getNextCommand(), callbackHandler, new ActivationHandlerImpl(callbackHandler));
            } else {
                callbackHandler.onCompleted(new Result(ResultType.ALREADY_AUTHORIZED));
            }
        }
    }

    @Override
    public void sendActivationFirstStepData(ActivationType activationType, String destination) {
        processDataHolder.setActivationType(activationType);
        processDataHolder.setDestination(destination);
        synchronized (m4BankMposClientInterface) {
            // All three activation follow-ups test for the same ActivationCallbackHandler type, so
            // this check does not tell the steps apart; only the queue order keeps them in
            // sequence.
            if (getCallbackHandler() instanceof  ActivationCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new ActivationFirstStepHandlerImpl((ActivationCallbackHandler) getCallbackHandler()));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void sendActivationCode(String activationCode) {
        processDataHolder.setActivationCode(activationCode);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof ActivationCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new ActivationSecondStepHandlerImpl((ActivationCallbackHandler) getCallbackHandler()));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    @Override
    public void confirmActivation(String password) {
        // The password goes into the same processDataHolder field that sendLoginAndPassword sets,
        // where the confirmation command queued in activate can read it.
        processDataHolder.setPassword(password);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof ActivationCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new ActivationConfirmHandlerImpl((ActivationCallbackHandler) getCallbackHandler()));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }
}
