/*
 * Lets an authorized session add another card reader and exposes the dispatcher's list of card
 * readers. addAdditionalCardReader queues three commands (the add step, the primary-data step and
 * reader selection) and runs the first. sendCardReaderCodeAndPin and selectCardReader store their
 * input in processDataHolder, then run the next queued command only when the current callback has
 * the type that step expects. Every method holds the client interface object's lock.
 */
package ru.fenvavo.mpos.library;

import java.util.List;

import ru.fenvavo.mpos.library.command.Commands;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.handling.GetCardReaderInformationHandlerImpl;
import ru.fenvavo.mpos.library.handling.SendCardReaderDataHandlerImpl;
import ru.fenvavo.mpos.library.handling.cardreader.AddAdditionalCardReaderHandlerImpl;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;

public class CardReaderManagerImpl extends AbstractManager implements CardReaderManager {

    public CardReaderManagerImpl(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                                 ServiceDispatcher serviceDispatcher, CommandQueue commandQueue,
                                 ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    @Override
    public void addAdditionalCardReader(AddAdditionalCardReaderCallbackHandler callbackHandler) {
        synchronized (m4BankMposClientInterface) {
            // Unlike registration, adding a reader requires an existing session; otherwise
            // notAuthorized is called and no commands are queued.
            if (serviceDispatcher.isAuthorized()) {
                commandQueue.addCommands(Commands.addAdditionalCardReaderCommand(serviceDispatcher),
                        Commands.sendPrimaryDataInAddAdditionalCardReaderCommand(serviceDispatcher, processDataHolder),
                        Commands.selectCardReaderCommand(serviceDispatcher, processDataHolder));
                // Unlike the other start handlers shown, AddAdditionalCardReaderHandlerImpl
                // receives processDataHolder as well as the callback.
                executeCommand(commandQueue.getNextCommand(), callbackHandler, new AddAdditionalCardReaderHandlerImpl(callbackHandler, processDataHolder));
            } else {
                callbackHandler.notAuthorized();
            }
        }
    }

    @Override
    public void sendCardReaderCodeAndPin(String code, String pin) {
        // The body matches AuthorizationManagerImpl.sendCardReaderCodeAndPin. The input is stored
        // before the type check, so it stays in processDataHolder even when onWrongApiCalled is
        // reported.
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
    public List<Reader> getInformationAboutCardReaders() {
        // A direct read from the dispatcher under the lock; nothing is queued and no callback is
        // involved.
        synchronized (m4BankMposClientInterface) {
            return serviceDispatcher.getInformationAboutCardReaders();
        }
    }
}
