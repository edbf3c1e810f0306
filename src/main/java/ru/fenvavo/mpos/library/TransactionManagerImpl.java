/*
 * Drives payment, refund, reversal, reconciliation, service-menu and lookup flows as chains of
 * commands. Each start method, such as makeCardPayment, adds an ordered list of commands to the
 * shared commandQueue and runs the first one at once, together with the client's callback handler
 * and a result handler. The client moves the flow forward by calling continuation methods such as
 * setTransactionAmount or selectTransaction. Each continuation stores its input in
 * processDataHolder, checks under a lock on the client interface that the current callback handler
 * has the type that step accepts, and runs the command from getNextCommand; otherwise it reports
 * onWrongApiCalled. Values pass between steps only through processDataHolder.
 */
package ru.fenvavo.mpos.library;

import java.util.Date;
import java.util.List;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Invoker;
import ru.fenvavo.mpos.library.external.SendWorkFlowDataCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardPaymentCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardReversalCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CardTransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashPaymentCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.CashRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyCardRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EasyCashRefundCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.EnterServiceMenuCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetCardReaderForTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionDetailsCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionsListCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReconciliationDuringTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ResendReceiptCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.ReversalCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.RevertCurrentOperationCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SelectTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetCardShortPanCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionAmountCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionDateCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.TransactionFlowCallbackHandler;
import ru.fenvavo.mpos.library.handling.SendWorkFlowParametersHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.CardRefundHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.CardReversalHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.CardTransactionFlowHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.CashRefundHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.EasyRefundHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.EnterServiceMenuHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.GetCardReaderForTransactionHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.GetTransactionDetailsHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.GetTransactionsListHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.PaymentHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.ReconciliationDuringTransactionFlowHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.ReconciliationHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.ResendReceiptHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.ReversalHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.RevertCurrentOperationHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.SelectTransactionHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.SetCardShortPanHandlerImpl;
import ru.fenvavo.mpos.library.handling.transactions.SetTransactionAmountHandlersFactory;
import ru.fenvavo.mpos.library.handling.transactions.SetTransactionDateHandlerImpl;
import ru.fenvavo.mpos.library.internal.CommandQueue;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.TransactionDataCollector;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.RevertCurrentOperationHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderForTransactionResult;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;

import static ru.fenvavo.mpos.library.command.Commands.*;

/**
 * Every collaborator comes from AbstractManager: the queue, data holder, dispatcher, invoker,
 * client interface, executeCommand and getCallbackHandler. All methods here work on the same queue
 * and the same data holder.
 */
public class TransactionManagerImpl extends AbstractManager implements TransactionManager {

    /**
     * Hands every collaborator straight to AbstractManager; this class declares no fields of its
     * own.
     */
    public TransactionManagerImpl(M4BankMposClientInterfaceImpl m4BankMposClientInterface, Invoker invoker,
                                  ServiceDispatcher serviceDispatcher,
                                  CommandQueue commandQueue,
                                  ProcessDataHolder processDataHolder) {
        super(m4BankMposClientInterface, invoker, serviceDispatcher, commandQueue, processDataHolder);
    }

    /**
     * Queues eleven steps: start, workflow data, amount, device and reader choice, reconciliation,
     * online processing, user data, details, revert and completion. Only the first step runs here.
     * Each later step is taken from the queue through getNextCommand when the client calls the
     * matching continuation method.
     */
    @Override
    public void makeCardPayment(CardPaymentCallbackHandler callbackHandler) {
        commandQueue.addCommands(cardPaymentCommand(serviceDispatcher, processDataHolder),
                sendWorkFlowDataCommand(serviceDispatcher, processDataHolder),
                setTransactionAmountCommand(processDataHolder),
                setDeviceToUseCommand(serviceDispatcher, processDataHolder),
                selectCardReaderCommand(serviceDispatcher, processDataHolder),
                reconciliationDuringTransactionCommand(serviceDispatcher, processDataHolder),
                processOnlineTransactionCommand(serviceDispatcher, processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder),
                getTransactionDetailsCommand(serviceDispatcher, processDataHolder),
                revertCurrentOperationCommand(serviceDispatcher, processDataHolder),
                completeTransactionCommand(serviceDispatcher));
        // This flow and the cash flow use the same PaymentHandlerImpl type.
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new PaymentHandlerImpl(callbackHandler));
    }

    /**
     * Queues six steps, leaving out the card flow's device, reader, reconciliation,
     * online-processing and revert steps.
     */
    @Override
    public void makeCashPayment(CashPaymentCallbackHandler callbackHandler) {
        commandQueue.addCommands(cashPaymentCommand(serviceDispatcher, processDataHolder),
                sendWorkFlowDataCommand(serviceDispatcher, processDataHolder),
                setTransactionAmountCommand(processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder),
                getTransactionDetailsCommand(serviceDispatcher, processDataHolder),
                completeTransactionCommand(serviceDispatcher));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new PaymentHandlerImpl(callbackHandler));
    }


    /**
     * Finds the original card operation first: setCardShortPan and selectTransaction come before
     * the amount and reader steps. This list of eight has no completion step.
     */
    @Override
    public void makeCardRefund(CardRefundCallbackHandler callbackHandler) {
        commandQueue.addCommands(cardRefundCommand(serviceDispatcher, processDataHolder),
                setCardShortPanCommand(serviceDispatcher, processDataHolder),
                selectTransactionCommand(processDataHolder),
                setTransactionAmountCommand(processDataHolder),
                setDeviceToUseCommand(serviceDispatcher, processDataHolder),
                selectCardReaderCommand(serviceDispatcher, processDataHolder),
                processOnlineTransactionCommand(serviceDispatcher, processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new CardRefundHandlerImpl(callbackHandler));
    }

    /**
     * Finds the original by date through setTransactionDate instead of by card short PAN, then
     * selects it and collects user data; four steps in all.
     */
    @Override
    public void makeCashRefund(CashRefundCallbackHandler callbackHandler) {
        commandQueue.addCommands(cashRefundCommand(processDataHolder),
                setTransactionDateCommand(serviceDispatcher, processDataHolder),
                selectTransactionCommand(processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new CashRefundHandlerImpl(callbackHandler));
    }


    /**
     * Five steps, with no amount or device step. makeReversalWithCardReader adds setDeviceToUse
     * and selectCardReader between selection and online processing.
     */
    @Override
    public void makeReversal(ReversalCallbackHandler callbackHandler) {
        commandQueue.addCommands(reversalCommand(processDataHolder),
                setCardShortPanCommand(serviceDispatcher, processDataHolder),
                selectTransactionCommand(processDataHolder),
                processOnlineTransactionCommand(serviceDispatcher, processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new ReversalHandlerImpl(callbackHandler));
    }

    @Override
    public void makeReversalWithCardReader(CardReversalCallbackHandler callbackHandler) {
        commandQueue.addCommands(cardReversalCommand(processDataHolder),
                setCardShortPanCommand(serviceDispatcher, processDataHolder),
                selectTransactionCommand(processDataHolder),
                setDeviceToUseCommand(serviceDispatcher, processDataHolder),
                selectCardReaderCommand(serviceDispatcher, processDataHolder),
                processOnlineTransactionCommand(serviceDispatcher, processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new CardReversalHandlerImpl(callbackHandler));
    }

    /**
     * Clears the day and transaction numbers and sets the type to REVERSAL_OF_LAST before the
     * handler check, so these fields are overwritten even when the call ends in onWrongApiCalled.
     */
    @Override
    public void revertCurrentOperation() {
        processDataHolder.setOperationalDayNumber(null);
        processDataHolder.setTransactionNumber(null);
        processDataHolder.setTransactionType(TransactionType.REVERSAL_OF_LAST);
        // Other continuation methods lock the same object, so the type check and taking the next
        // command cannot interleave with another continuation call.
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof RevertCurrentOperationCallbackHandler) {
                RevertCurrentOperationHandler handler = new RevertCurrentOperationHandlerImpl((RevertCurrentOperationCallbackHandler) getCallbackHandler());
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Stores the amount before the type check, so it stays stored even on a wrong call. The
     * handler is chosen by the money interaction type held in processDataHolder, so the same call
     * serves both the card and the cash flows that queue an amount step.
     */
    @Override
    public void setTransactionAmount(long transactionAmount) {
        processDataHolder.setTransactionAmount(transactionAmount);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SetTransactionAmountCallbackHandler) {
                Handler handler = SetTransactionAmountHandlersFactory.getHandler(processDataHolder.getTransactionMoneyInteractionType(),
                        serviceDispatcher, processDataHolder, getCallbackHandler(), m4BankMposClientInterface);
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Stores the chosen Reader object, then runs the next step with a handler built from the
     * dispatcher, data holder and client interface. It is accepted only while the callback handler
     * is a GetCardReaderForTransactionCallbackHandler.
     */
    @Override
    public void setCardReaderToUse(Reader cardReader) {
        processDataHolder.setCardReaderToUse(cardReader);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof GetCardReaderForTransactionCallbackHandler) {
                Handler<GetCardReaderForTransactionResult> handler = new GetCardReaderForTransactionHandlerImpl(
                        (GetCardReaderForTransactionCallbackHandler) getCallbackHandler(),
                        serviceDispatcher,
                        processDataHolder,
                        m4BankMposClientInterface);
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Takes the same callback type as setCardReaderToUse but builds its handler from
     * SetTransactionAmountHandlersFactory. It calls onConnectingProcessStarted with the reader
     * name before starting the next command, so the client gets that notice before anything
     * executeCommand triggers.
     */
    @Override
    public void selectCardReader(String cardReader) {
        processDataHolder.setSelectedCardReader(cardReader);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof GetCardReaderForTransactionCallbackHandler) {
                Handler handler = SetTransactionAmountHandlersFactory.getHandler(processDataHolder.getTransactionMoneyInteractionType(),
                        serviceDispatcher, processDataHolder, getCallbackHandler(), m4BankMposClientInterface);
                ((GetCardReaderForTransactionCallbackHandler) getCallbackHandler()).onConnectingProcessStarted(cardReader);
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Stores the workflow parameters before the check; the step is accepted only while the
     * callback handler is a SendWorkFlowDataCallbackHandler.
     */
    @Override
    public void sendWorkFlowData(List<Parameter> parameters) {
        processDataHolder.setPaymentWorkflowParameters(parameters);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SendWorkFlowDataCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new SendWorkFlowParametersHandlerImpl(
                        (SendWorkFlowDataCallbackHandler) getCallbackHandler(),
                        processDataHolder,
                        m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Stores the chosen transaction. SelectTransactionHandlerImpl is the only handler here that is
     * also given this manager, along with the dispatcher.
     */
    @Override
    public void selectTransaction(Transaction transaction) {
        processDataHolder.setSelectedTransaction(transaction);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SelectTransactionCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new SelectTransactionHandlerImpl(
                        (SelectTransactionCallbackHandler) getCallbackHandler(), processDataHolder, this, serviceDispatcher,
                        m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Applies the same paging defaults as getTransactionsList before the type check.
     */
    @Override
    public void setCardShortPan(String cardShortPan, int limit, int offset) {
        processDataHolder.setCardShortPan(cardShortPan);
        // A limit of zero or less becomes 20 and a negative offset becomes 0. For example, limit 0
        // and offset -3 become 20 and 0, while limit 50 and offset 10 stay as they are.
        processDataHolder.setLimit(limit <= 0 ? 20 : limit);
        processDataHolder.setOffset(offset < 0 ? 0 : offset);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SetCardShortPanCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new SetCardShortPanHandlerImpl(
                        (SetCardShortPanCallbackHandler) getCallbackHandler(),
                        processDataHolder,
                        m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Stores the date used by the cash-refund lookup; accepted only for a
     * SetTransactionDateCallbackHandler.
     */
    @Override
    public void setTransactionDate(Date transactionDate) {
        processDataHolder.setTransactionDate(transactionDate);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof SetTransactionDateCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new SetTransactionDateHandlerImpl(
                        (SetTransactionDateCallbackHandler) getCallbackHandler(), processDataHolder,
                        m4BankMposClientInterface));
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Takes no input and gives executeCommand a null result handler; the step uses whatever
     * earlier steps left in processDataHolder. Accepted only while the callback handler is a
     * CardTransactionFlowCallbackHandler.
     */
    @Override
    public void processOnlineTransaction() {
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof CardTransactionFlowCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), null);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Stores signature, phone and email as given, without checking them, then runs the next step
     * with a null result handler if the callback handler is a TransactionFlowCallbackHandler.
     */
    @Override
    public void sendTransactionUserData(String signature, String phone, String email) {
        processDataHolder.setUserSignature(signature);
        processDataHolder.setUserPhone(phone);
        processDataHolder.setUserEmail(email);
        synchronized (m4BankMposClientInterface) {
            if (getCallbackHandler() instanceof TransactionFlowCallbackHandler) {
                executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), null);
            } else {
                getCallbackHandler().onWrongApiCalled();
            }
        }
    }

    /**
     * Clears the day and transaction numbers, then runs the next command without checking the
     * callback handler type, so this method never reports onWrongApiCalled.
     */
    @Override
    public void completeTransaction() {
        processDataHolder.setOperationalDayNumber(null);
        processDataHolder.setTransactionNumber(null);
        synchronized (m4BankMposClientInterface) {
            executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), null);
        }
    }


    /**
     * A one-command flow: the list command is queued and run at once, so no continuation call
     * follows. Paging gets the same defaults as setCardShortPan, for example limit -1 becomes 20.
     */
    @Override
    public void getTransactionsList(GetTransactionsListCallbackHandler callbackHandler, int limit, int offset) {
        processDataHolder.setLimit(limit <= 0 ? 20 : limit);
        processDataHolder.setOffset(offset < 0 ? 0 : offset);
        commandQueue.addCommands(getTransactionsListCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new GetTransactionsListHandlerImpl(callbackHandler));
    }

    /**
     * Fills the three identifiers that the queued details command reads from processDataHolder,
     * then queues and runs that single command.
     */
    @Override
    public void getTransactionDetails(GetTransactionDetailsCallbackHandler callbackHandler,
                                      int operationalDayNumber,
                                      int transactionNumber,
                                      int mobileTerminalId) {
        processDataHolder.setOperationalDayNumber(operationalDayNumber);
        processDataHolder.setTransactionNumber(transactionNumber);
        processDataHolder.setMobileTerminalId(mobileTerminalId);
        commandQueue.addCommands(getTransactionDetailsCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new GetTransactionDetailsHandlerImpl(callbackHandler));
    }

    /**
     * Continuation form used inside a flow. The terminal id comes from DeviceIdHolder, while the
     * day and transaction numbers are whatever earlier steps left in processDataHolder. The cast
     * requires the current callback handler to be a GetTransactionDetailsCallbackHandler; any
     * other type throws ClassCastException instead of calling onWrongApiCalled.
     */
    @Override
    public void getTransactionDetails() {
        synchronized (m4BankMposClientInterface) {
            processDataHolder.setMobileTerminalId(DeviceIdHolder.getInstance().getDeviceId());
            executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new GetTransactionDetailsHandlerImpl(
                    (GetTransactionDetailsCallbackHandler) getCallbackHandler()));
        }
    }

    /**
     * Stores the transaction and the contact fields the resend command reads, then queues and runs
     * that single command.
     */
    @Override
    public void resendReceipt(ResendReceiptCallbackHandler callbackHandler, Transaction t, String email, String phone) {
        processDataHolder.setSelectedTransaction(t);
        processDataHolder.setUserEmail(email);
        processDataHolder.setUserPhone(phone);
        commandQueue.addCommands(resendReceiptCommand(serviceDispatcher, processDataHolder));
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new ResendReceiptHandlerImpl(callbackHandler));
    }

    /**
     * Bypasses the queue: a new reconnect command goes straight to the invoker with no handler.
     * getNextCommand is not called, so the queued flow keeps its position.
     */
    @Override
    public void tryToReconnectToCardReader() {
        synchronized (m4BankMposClientInterface) {
            invoker.execute(tryToReconnectCommand(serviceDispatcher, processDataHolder), null);
        }
    }

    /**
     * Java picks this overload by the callback type. setTransactionDataForRefundCommand takes the
     * place of makeCardRefund's short-PAN search, selection and amount steps, and setRefundData is
     * the continuation that supplies that data.
     */
    @Override
    public void makeCardRefund(EasyCardRefundCallbackHandler callbackHandler) {
        commandQueue.addCommands(easyCardRefundCommand(processDataHolder),
                setTransactionDataForRefundCommand(processDataHolder),
                setDeviceToUseCommand(serviceDispatcher, processDataHolder),
                selectCardReaderCommand(serviceDispatcher, processDataHolder),
                reconciliationDuringTransactionCommand(serviceDispatcher, processDataHolder),
                processOnlineTransactionCommand(serviceDispatcher, processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder)
        );
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new EasyRefundHandlerImpl(callbackHandler));
    }

    /**
     * Cash form of the easy refund: three steps with the same EasyRefundHandlerImpl type, and no
     * device or reader steps.
     */
    @Override
    public void makeCashRefund(EasyCashRefundCallbackHandler callbackHandler) {
        commandQueue.addCommands(easyCashRefundCommand(processDataHolder),
                setTransactionDataForRefundCommand(processDataHolder),
                sendTransactionUserDataCommand(serviceDispatcher, processDataHolder)
        );
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new EasyRefundHandlerImpl(callbackHandler));
    }

    /**
     * Queues reader selection after the start step. Unlike the payment handlers,
     * ReconciliationHandlerImpl is given the dispatcher, data holder and client interface.
     */
    @Override
    public void makeReconciliation(ReconciliationCallbackHandler callbackHandler) {
        commandQueue.addCommands(reconciliationCommand(processDataHolder),
                setDeviceToUseCommand(serviceDispatcher, processDataHolder),
                selectCardReaderCommand(serviceDispatcher, processDataHolder)
        );
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new ReconciliationHandlerImpl(callbackHandler,
                serviceDispatcher, processDataHolder, m4BankMposClientInterface));
    }

    /**
     * Sets the reconciliation flag in processDataHolder before running the next queued step. The
     * call takes no lock, and the cast requires the callback handler to be a
     * ReconciliationDuringTransactionCallbackHandler.
     */
    @Override
    public void makeReconciliationDuringTransaction() {
        processDataHolder.setReconciliationRequired(true);
        executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), new ReconciliationDuringTransactionFlowHandlerImpl(
                (ReconciliationDuringTransactionCallbackHandler) getCallbackHandler(), m4BankMposClientInterface));
    }

    /**
     * Leaves the queue alone. A new TransactionDataCollector builds the request from
     * processDataHolder and sends it to the dispatcher with a card-flow handler. The cast requires
     * the callback handler to be a CardTransactionFlowCallbackHandler.
     */
    @Override
    public void continueTransactionAfterReconciliation() {
        serviceDispatcher.performTransaction(new TransactionDataCollector().collectDataForTransaction(processDataHolder),
                new CardTransactionFlowHandlerImpl((CardTransactionFlowCallbackHandler) getCallbackHandler(),
                        processDataHolder, m4BankMposClientInterface));
    }

    /**
     * Same three-step shape as makeReconciliation: start, then device and reader selection, with a
     * handler built from the same collaborators.
     */
    @Override
    public void enterServiceMenu(EnterServiceMenuCallbackHandler callbackHandler) {
        commandQueue.addCommands(enterServiceMenuCommand(processDataHolder),
                setDeviceToUseCommand(serviceDispatcher, processDataHolder),
                selectCardReaderCommand(serviceDispatcher, processDataHolder)
        );
        executeCommand(commandQueue.getNextCommand(), callbackHandler, new EnterServiceMenuHandlerImpl(callbackHandler,
                serviceDispatcher, processDataHolder, m4BankMposClientInterface));
    }

    /**
     * Continuation for both easy refunds. It stores the transaction and amount, then picks the
     * handler by money interaction type as setTransactionAmount does, but it checks no callback
     * type.
     */
    @Override
    public void setRefundData(Transaction transaction, Long amount) {
        processDataHolder.setSelectedTransaction(transaction);
        processDataHolder.setTransactionAmount(amount);
        synchronized (m4BankMposClientInterface) {
            Handler handler = SetTransactionAmountHandlersFactory.getHandler(processDataHolder.getTransactionMoneyInteractionType(),
                    serviceDispatcher, processDataHolder, getCallbackHandler(), m4BankMposClientInterface);
            executeCommand(commandQueue.getNextCommand(), getCallbackHandler(), handler);
        }
    }

    /**
     * Delegates entirely to the dispatcher, without the queue and without the lock.
     */
    @Override
    public void tryToRepeatExecuteLastRequestInTransaction() {
        serviceDispatcher.tryToRepeatExecuteLastRequestInTransaction();
    }
}
