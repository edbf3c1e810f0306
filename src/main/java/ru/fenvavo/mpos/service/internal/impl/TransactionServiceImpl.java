/*
 * Runs payment, refund, reversal and reconciliation operations and transaction-history lookups on
 * top of TransactionsModule and WorkFlowService. Each operation reads login, session and counters
 * from the shared DynamicDataHolder, builds or fills a request DTO, and hands it to the module
 * with an internal handler chosen for that operation. Results flow back to the caller's handler
 * through that internal handler, and several lookups first wrap it in
 * SessionProlongationInternalHandlerProxy with the shared SessionExpiringController. The
 * transaction counter in the holder is advanced before a non-reversal transaction or a
 * reconciliation starts, so the number sent is the new one. Starting a payment goes through the
 * workflow service only when the holder has a payment workflow step.
 */
package ru.fenvavo.mpos.service.internal.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.dto.GetTransactionsListDto;
import ru.fenvavo.mpos.service.dto.TransactionDateDto;
import ru.fenvavo.mpos.service.handling.GetTransactionDetailsHandler;
import ru.fenvavo.mpos.service.handling.GetTransactionsListHandler;
import ru.fenvavo.mpos.service.handling.Handler;
import ru.fenvavo.mpos.service.handling.PaymentHandler;
import ru.fenvavo.mpos.service.handling.ResendReceiptHandler;
import ru.fenvavo.mpos.service.handling.RevertCurrentOperationHandler;
import ru.fenvavo.mpos.service.handling.SetCardShortPanHandler;
import ru.fenvavo.mpos.service.handling.SetTransactionDateHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionsListResult;
import ru.fenvavo.mpos.service.handling.result.PaymentFirstStepResult;
import ru.fenvavo.mpos.service.handling.result.ReconciliationOperationResult;
import ru.fenvavo.mpos.service.handling.transactions.CardTransactionFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.EnterServiceMenuFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.ReconciliationFlowHandler;
import ru.fenvavo.mpos.service.handling.transactions.TransactionFlowHandler;
import ru.fenvavo.mpos.service.internal.SessionExpiringController;
import ru.fenvavo.mpos.service.internal.TransactionService;
import ru.fenvavo.mpos.service.internal.WorkFlowService;
import ru.fenvavo.mpos.service.internal.impl.handling.CardTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.CashTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.EnterServiceMenuInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetTransactionDetailsInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetTransactionListForReversalInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetTransactionListInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ReconciliationDuringTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ReconciliationInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ResendReceiptInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.ReversalTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.SessionProlongationInternalHandlerProxy;
import ru.fenvavo.mpos.service.network.TimeDataProvider;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.TransactionsModule;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.EnterServiceMenuDto;
import ru.fenvavo.mpos.service.transactions.dto.GetCurrentTransactionsListDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionsListForRefundDto;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.util.CardUtils;
import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;

public class TransactionServiceImpl implements TransactionService {

    private final TransactionsModule transactionsModule;
    private final WorkFlowService workFlowService;
    /**
     * Shared mutable state: several methods here read and write its session, counters and workflow
     * progress, so its values at call time decide what each request carries.
     */
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * Passed into every internal handler or session proxy built here.
     */
    private final SessionExpiringController sessionExpiringController;

    public TransactionServiceImpl(TransactionsModule transactionsModule, WorkFlowService workFlowService,
                                  DynamicDataHolder dynamicDataHolder,
                                  SessionExpiringController sessionExpiringController) {
        this.transactionsModule = transactionsModule;
        this.workFlowService = workFlowService;
        this.dynamicDataHolder = dynamicDataHolder;
        this.sessionExpiringController = sessionExpiringController;
    }

    @Override
    public void makeCardPayment(PaymentHandler paymentHandler) {
        // A non-null step means the payment workflow must run first. The current workflow type is
        // set to PAYMENT so later workflow calls can read it, and the parameters are requested
        // with the caller's handler, which WorkFlowServiceImpl sends down its payment branch. With
        // no step, the handler is told at once that the first step succeeded, with no extra data.
        String workFlowStep = dynamicDataHolder.getWorkFlowDataHolder().getPaymentWorkFlowStep();
        if (workFlowStep != null) {
            dynamicDataHolder.getWorkFlowDataHolder().setCurrentlyProcessingWorkFlowType(WorkFlowType.PAYMENT);
            GetWorkFlowParametersDto getWorkFlowParametersDto = new GetWorkFlowParametersDto(
                    dynamicDataHolder.getSessionDataHolder().getSession(), WorkFlowType.PAYMENT,
                    workFlowStep);
            workFlowService.getWorkFlowParameters(getWorkFlowParametersDto, paymentHandler);
        } else {
            paymentHandler.handle(new PaymentFirstStepResult(ResultType.SUCCESSFUL, null, null));
        }
    }

    @Override
    public void makeCashPayment(PaymentHandler paymentHandler) {
        // Makes the same decision as the card entry point, with the same workflow type and the
        // same result when no step is present.
        String workFlowStep = dynamicDataHolder.getWorkFlowDataHolder().getPaymentWorkFlowStep();
        if (workFlowStep != null) {
            dynamicDataHolder.getWorkFlowDataHolder().setCurrentlyProcessingWorkFlowType(WorkFlowType.PAYMENT);
            GetWorkFlowParametersDto getWorkFlowParametersDto = new GetWorkFlowParametersDto(
                    dynamicDataHolder.getSessionDataHolder().getSession(), WorkFlowType.PAYMENT,
                    workFlowStep);
            workFlowService.getWorkFlowParameters(getWorkFlowParametersDto, paymentHandler);
        } else {
            paymentHandler.handle(new PaymentFirstStepResult(ResultType.SUCCESSFUL, null, null));
        }
    }

    @Override
    public void setCardShortPan(GetTransactionsListDto cardShortPanRequest, SetCardShortPanHandler handler) {
        // Searches by PAN with the payment type fixed to CARD. For CANCEL the PAN is given to the
        // reversal handler to filter replies; for REFUND it is masked and put into the request.
        getTransactionList(cardShortPanRequest.getTransactionType(), cardShortPanRequest.getCardShortPan(),
                PaymentType.CARD, cardShortPanRequest.getLimit(), cardShortPanRequest.getOffset(), handler);
    }

    @Override
    public void setTransactionDate(final TransactionDateDto transactionDate, final SetTransactionDateHandler handler) {
        // Lists the cash operations that can be refunded and keeps those of the chosen day.
        getTransactionList(TransactionType.REFUND, null, PaymentType.CASH, 20, 0, new SetTransactionDateHandler() {
            // Collects matches across every page fetched by one lookup. The anonymous handler
            // lives for a single setTransactionDate call, so this list, the offset and the last
            // key are never shared between lookups.
            private final List<Transaction> transactions = new ArrayList<>();
            // Offset of the next page request, advanced by 20 after each full page.
            private int offset = 0;
            // Key of the previous reply's first operation; null before the first reply and after
            // an empty one.
            private String previousFirst;

            @Override
            public void handle(GetTransactionsListResult result) {
                // Both dates are reduced to year, month and day in the default time zone, so any
                // two times on the same calendar day compare equal.
                SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
                // The XML reply is not paged and comes whole again for every offset; a page that
                // starts with the same operation as the one before ends the lookup.
                List<Transaction> page = result.getTransactions();
                // The key joins operational day, transaction number and terminal id with slashes,
                // for example day 5, number 12 on terminal T1 gives 5/12/T1.
                String first = page.isEmpty() ? null : page.get(0).getOperationalDayNumber() + "/"
                        + page.get(0).getTransactionNumber() + "/" + page.get(0).getMobileTerminalId();
                // A repeated key empties the page before filtering, so its operations are not
                // added twice and the size check below then ends the paging.
                if (first != null && first.equals(previousFirst)) {
                    page = new ArrayList<>();
                }
                previousFirst = first;
                for (Transaction transaction : page) {
                    // Transactions without a date are skipped rather than compared.
                    if (transaction.getDate() != null && day.format(transaction.getDate())
                            .equals(day.format(transactionDate.getTransactionDate()))) {
                        transactions.add(transaction);
                    }
                }
                // Only a full page on a successful reply asks for more. With replies of 20, 20 and
                // 7 rows, requests go out at offsets 0, 20 and 40, and the third reply finishes.
                // Passing this same handler keeps the collected list, the offset and the last key.
                if (result.getResultType() == ResultType.SUCCESSFUL && page.size() == 20) {
                    offset += 20;
                    getTransactionList(TransactionType.REFUND, null, PaymentType.CASH, 20, offset, this);
                    return;
                }
                // Delivers only the filtered matches, with the result type and description of the
                // last reply, so a failed later page reports failure even when earlier pages
                // matched.
                handler.handle(new GetTransactionsListResult(result.getResultType(), result.getDescription(), transactions));
            }

            @Override
            public void onRepeat(int attemptNumber) {
                // Retry notices go straight to the caller's handler.
                handler.onRepeat(attemptNumber);
            }
        });
    }

    @Override
    public void performTransaction(TransactionDto transactionDto, TransactionFlowHandler transactionFlowHandler) {
        // Every type except CANCEL takes a new transaction number before the module builds the
        // request; a reversal keeps the current number.
        if (transactionDto.getTransactionType() != TransactionType.CANCEL) {
            dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
        }
        TransactionInternalHandler transactionInternalHandler;
        // Picks the internal handler by type. CANCEL uses the reversal handler, PAYMENT or REFUND
        // with CARD use the card handler, RECONCILIATION uses its own handler, and everything
        // else, such as a cash refund, falls to the cash handler. The card and reconciliation
        // branches cast the flow handler, so a caller passing another handler type gets a
        // ClassCastException.
        if (transactionDto.getTransactionType() == TransactionType.CANCEL) {
            transactionInternalHandler = new ReversalTransactionInternalHandlerImpl(
                    transactionFlowHandler, sessionExpiringController);
        } else {
            if ((transactionDto.getTransactionType() == TransactionType.PAYMENT
                    || transactionDto.getTransactionType() == TransactionType.REFUND)
                    && transactionDto.getTransactionMoneyInteractionType() == TransactionMoneyInteractionType.CARD) {
                transactionInternalHandler = new CardTransactionInternalHandlerImpl(
                        (CardTransactionFlowHandler) transactionFlowHandler, dynamicDataHolder,
                        sessionExpiringController);
            } else {
                if (transactionDto.getTransactionType() == TransactionType.RECONCILIATION) {
                    transactionInternalHandler = new ReconciliationInternalHandlerImpl(
                            (ReconciliationFlowHandler) transactionFlowHandler, dynamicDataHolder,
                            sessionExpiringController);

                } else {
                    transactionInternalHandler = new CashTransactionInternalHandlerImpl(transactionFlowHandler,
                            sessionExpiringController);
                }
            }
        }
        // The module drives the transaction, and progress and results come back through the chosen
        // internal handler.
        transactionsModule.performTransaction(transactionDto, transactionInternalHandler);
    }

    @Override
    public <TH extends Handler<ReconciliationOperationResult> & ReconciliationFlowHandler> void performReconciliationDuringTransaction(
            CardReader cardReader, TH reconciliationFlowHandler) {
        // The counter is advanced first, so the DTO and TransactionData below both carry the new
        // number; for example, a counter at 41 sends 42.
        dynamicDataHolder.getCountersDataHolder().increaseTransactionNumber();
        TransactionDto transactionDto = new TransactionDto();
        transactionDto.setLogin(dynamicDataHolder.getSessionDataHolder().getLogin());
        transactionDto.setSession(dynamicDataHolder.getSessionDataHolder().getSession());
        transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());
        transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());
        // Copies the DTO's numbers; it is handed to the internal handler together with the reader
        // and the DTO.
        TransactionData transactionData = new TransactionData();
        transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        ReconciliationDuringTransactionInternalHandlerImpl reconciliationDuringTransactionInternalHandler = new ReconciliationDuringTransactionInternalHandlerImpl(
                cardReader, reconciliationFlowHandler, dynamicDataHolder, sessionExpiringController, transactionDto,
                transactionData);
        transactionsModule.performReconciliationDuringTransaction(reconciliationDuringTransactionInternalHandler);
    }

    @Override
    public void enterServiceMenu(EnterServiceMenuDto enterServiceMenuDto,
                                 EnterServiceMenuFlowHandler enterServiceMenuFlowHandler) {
        // Only the card reader is taken from the DTO.
        transactionsModule.enterServiceMenu(enterServiceMenuDto.getCardReader(),
                new EnterServiceMenuInternalHandlerImpl(enterServiceMenuFlowHandler));
    }

    @Override
    public void processOnlineTransaction() {
        transactionsModule.sendOnline();
    }

    @Override
    public void setUserInformation(TransactionConfirmationDto transactionConfirmationDto) {
        transactionsModule.setUserInformation(transactionConfirmationDto);
    }

    @Override
    public void revertCurrentOperation(RevertCurrentOperationHandler handler) {
        transactionsModule.revertCurrentOperation();
    }

    @Override
    public void completeTransaction() {
        transactionsModule.completeTransaction();
    }

    @Override
    public void getTransactionList(TransactionType transactionType, String cardShortPan, PaymentType paymentType,
                                   int limit, int offset, GetTransactionsListHandler handler) {
        // Login and session are read from the holder at call time, so a lookup made after a
        // session change uses the new values.
        String login = dynamicDataHolder.getSessionDataHolder().getLogin();
        String session = dynamicDataHolder.getSessionDataHolder().getSession();
        // Only CANCEL and REFUND send a request; any other type returns without ever calling the
        // handler. A null type throws NullPointerException at the switch.
        switch (transactionType) {
            case CANCEL:
                // For reversals the PAN is not part of the request. It goes to the internal
                // handler together with the handler cast to SetCardShortPanHandler, paymentType is
                // not used, and this path has no session proxy.
                String requestType = "REVERSAL";
                transactionsModule.getCurrentTransactionsList(
                        new GetCurrentTransactionsListDto(login, session, requestType,
                                TimeDataProvider.getCurrentTransactionTime(), limit, offset),
                        new GetTransactionListForReversalInternalHandlerImpl(
                                (SetCardShortPanHandler) handler, cardShortPan));
                break;
            case REFUND:
                // Refund lookups send the masked PAN, the payment type and the paging window, and
                // wrap the handler so replies pass through the session proxy first.
                transactionsModule.getTransactionListForRefund(
                        new GetTransactionsListForRefundDto(login, session, CardUtils.maskPan(cardShortPan),
                                TimeDataProvider.getCurrentTransactionTime(), paymentType, limit, offset),
                        SessionProlongationInternalHandlerProxy.wrap(
                                new GetTransactionListInternalHandlerImpl(handler), sessionExpiringController));
                break;
            default:
                break;
        }
    }

    @Override
    public void getTransactionDetails(GetTransactionDetailsDto requestDto, GetTransactionDetailsHandler handler) {
        // Fills the caller's DTO in place with login, session and the current phone time, so the
        // object passed in is changed.
        requestDto.setLogin(dynamicDataHolder.getSessionDataHolder().getLogin());
        requestDto.setSession(dynamicDataHolder.getSessionDataHolder().getSession());
        requestDto.setTransactionPhoneTime(TimeDataProvider.getCurrentTransactionTime());
        transactionsModule.getTransactionDetails(requestDto, SessionProlongationInternalHandlerProxy.wrap(
                new GetTransactionDetailsInternalHandlerImpl(handler), sessionExpiringController));
    }

    @Override
    public void tryToRepeatExecuteLastRequest() {
        transactionsModule.tryToRepeatExecuteLastRequest();
    }

    @Override
    public void resendReceipt(ResendReceiptDto resendReceiptDto, ResendReceiptHandler handler) {
        // Fills the DTO in place like the details lookup, without a phone time.
        resendReceiptDto.setLogin(dynamicDataHolder.getSessionDataHolder().getLogin());
        resendReceiptDto.setSession(dynamicDataHolder.getSessionDataHolder().getSession());
        transactionsModule.resendReceipt(resendReceiptDto,
                SessionProlongationInternalHandlerProxy.wrap(new ResendReceiptInternalHandlerImpl(handler),
                        sessionExpiringController));
    }

}
