/*
 * Runs payment transactions and transaction queries against the server, plus card-reader
 * service-menu and reconciliation actions. performTransaction gathers the login, session, counters
 * and currency from the DynamicDataHolder into the TransactionDto and mirrors the numbers into a
 * fresh TransactionData. It then starts location tracking and asks a factory for an execution
 * strategy, which it keeps in a field. The in-transaction commands delegate to that stored
 * strategy, so they only work after performTransaction has run. The query and receipt methods are
 * independent of that state: each sends one POST request through the NetworkManager and reports to
 * the given handler through a callback receiver.
 */
package ru.fenvavo.mpos.service.transactions;

import android.content.Context;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.GetCurrentTransactionsListDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionDetailsDto;
import ru.fenvavo.mpos.service.transactions.dto.GetTransactionsListForRefundDto;
import ru.fenvavo.mpos.service.transactions.dto.ResendReceiptDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.EnterServiceMenuCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.factory.TransactionExecutionStrategyFactoryImpl;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CardPaymentTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.strategy.TransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.EnterServiceMenuInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.GetCurrentTransactionsListInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.ReconciliationDuringTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionDetailsOutputData;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionListForRefundOutputData;
import ru.fenvavo.mpos.service.transactions.internal.ResendReceiptOutputData;
import ru.fenvavo.mpos.service.transactions.network.GetCurrentTransactionListRequest;
import ru.fenvavo.mpos.service.transactions.network.GetCurrentTransactionListRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.GetCurrentTransactionListResponse;
import ru.fenvavo.mpos.service.transactions.network.GetTransactionDetailsRequest;
import ru.fenvavo.mpos.service.transactions.network.GetTransactionDetailsRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.GetTransactionDetailsResponse;
import ru.fenvavo.mpos.service.transactions.network.GetTransactionListRequest;
import ru.fenvavo.mpos.service.transactions.network.GetTransactionListRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.GetTransactionListResponse;
import ru.fenvavo.mpos.service.transactions.network.ResendReceiptRequest;
import ru.fenvavo.mpos.service.transactions.network.ResendReceiptRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.ResendReceiptResponse;

/**
 * Implementation of the {@link TransactionsModule} interface
 *
 * @see TransactionsModule
 */
public class TransactionsModuleImpl implements TransactionsModule {

    private final Context context;
    private final NetworkManager networkManager;
    private final DynamicDataHolder dynamicDataHolder;

    /**
     * Strategy of the latest transaction. It is null until performTransaction runs and is replaced
     * by each later call, so in-transaction commands always act on the most recent transaction.
     */
    private TransactionExecutionStrategy transactionExecutionStrategy;

    /**
     * @param context           application context
     * @param networkManager    network manager - dependency of the module
     * @param dynamicDataHolder dynamic data holder with the session, counters and currency data
     */
    public TransactionsModuleImpl(Context context, NetworkManager networkManager, DynamicDataHolder dynamicDataHolder) {
        this.context = context;
        this.networkManager = networkManager;
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public <T extends TransactionInternalHandler> void performTransaction(TransactionDto transactionDto, T transactionInternalHandler) {
        // The handler is told the transaction started before any setup is done, including the
        // location lookup.
        transactionInternalHandler.onTransactionStarted();

        //Create new transaction data
        TransactionData transactionData = new TransactionData();

        //Create location listener for the purpose of getting transaction coordinates
        LocationListenerImpl locationListener = new LocationListenerImpl(this.context, transactionDto);
        // init may already write the last known coordinates into transactionDto. The listener then
        // goes to the strategy factory, and this method never calls tearDown, so stopping updates
        // is left to whoever holds it.
        locationListener.init();

        // Login and session are read from the session holder at the start of every transaction, so
        // they reflect the session current at that moment.
        transactionDto.setLogin(dynamicDataHolder.getSessionDataHolder().getLogin());
        transactionDto.setSession(dynamicDataHolder.getSessionDataHolder().getSession());

        //Get transaction number from the counters data holder
        transactionDto.setTransactionNumber(dynamicDataHolder.getCountersDataHolder().getTransactionNumber());

        //Set operation day number
        transactionDto.setOperationalDayNumber(dynamicDataHolder.getCountersDataHolder().getOperationalDayNumber());

        //Set last successful transaction number
        transactionDto.setLastSuccessfulTransactionNumber(dynamicDataHolder.getCountersDataHolder().getLastSuccessfulTransactionNumber());

        //Set transaction currency
        transactionDto.setTransactionCurrency(dynamicDataHolder.getCurrencyDataHolder().getCurrency());

        // These read back from transactionDto, so they must stay after the setters above; moved
        // earlier, they would copy values not yet set.
        transactionData.setTransactionNumber(transactionDto.getTransactionNumber());
        transactionData.setOperationalDayNumber(transactionDto.getOperationalDayNumber());
        transactionData.setTransactionCurrency(transactionDto.getTransactionCurrency());
        // The terminal id comes from the DeviceIdHolder singleton, not from the DTO.
        transactionData.setMobileTerminalId(DeviceIdHolder.getInstance().getDeviceId());

        //Create execution strategy
        this.transactionExecutionStrategy = new TransactionExecutionStrategyFactoryImpl(
                transactionDto, transactionData, dynamicDataHolder, networkManager, locationListener
        ).getTransactionExecutionStrategy();

        // The strategy is stored in the field before it starts, so commands issued from handler
        // callbacks during startTransaction can already reach it.
        this.transactionExecutionStrategy.startTransaction(transactionInternalHandler);
    }

    @Override
    public void performReconciliationDuringTransaction(ReconciliationDuringTransactionInternalHandler handler) {
        // The network manager is handed over before the start callback, so the handler can use it
        // as soon as reconciliation starts.
        handler.setNetworkManager(networkManager);
        handler.onStartReconciliation();
    }

    @Override
    public void enterServiceMenu(CardReader cardReader, EnterServiceMenuInternalHandler handler) {
        // Only a CardReaderD200 is supported; any other CardReader fails here with a
        // ClassCastException before anything is sent to the reader.
        CardReaderD200 cardReaderD200 = (CardReaderD200) cardReader;
        CardReaderResponseExternalHandler cardReaderCallbackHandler = new EnterServiceMenuCardReaderCallbackHandler(cardReaderD200, handler);
        cardReaderD200.enterServiceMenu(cardReaderCallbackHandler);
    }

    @Override
    public void getCurrentTransactionsList(GetCurrentTransactionsListDto dto, GetCurrentTransactionsListInternalHandler handler) {
        // Builds the request from the dto, names the response class to parse into, and wraps the
        // handler in a callback receiver. Like the other query methods, it does not use the
        // transaction strategy.
        networkManager.executePostRequest(
                new GetCurrentTransactionListRequest(dto), GetCurrentTransactionListResponse.class, new GetCurrentTransactionListRequestNetworkCallbackReceiver(handler)
        );
    }

    @Override
    public void getTransactionListForRefund(GetTransactionsListForRefundDto dto, SessionInternalHandler<GetTransactionListForRefundOutputData> handler) {
        // Same pattern, for the list of transactions that can be refunded.
        networkManager.executePostRequest(
                new GetTransactionListRequest(dto), GetTransactionListResponse.class, new GetTransactionListRequestNetworkCallbackReceiver(handler)
        );
    }

    @Override
    public void getTransactionDetails(GetTransactionDetailsDto dto, SessionInternalHandler<GetTransactionDetailsOutputData> handler) {
        networkManager.executePostRequest(
                new GetTransactionDetailsRequest(dto), GetTransactionDetailsResponse.class, new GetTransactionDetailsRequestNetworkCallbackReceiver(handler)
        );
    }

    @Override
    public void sendOnline() {
        // instanceof is also false for null, so this throws, with the same cash-transaction
        // message, when no transaction has been started.
        if (!(transactionExecutionStrategy instanceof CardTransactionExecutionStrategy)) {
            throw new IllegalStateException("This functionality can not be used in cash transactions!");
        }
        CardTransactionExecutionStrategy cardTransactionExecutionStrategy = (CardTransactionExecutionStrategy) transactionExecutionStrategy;
        cardTransactionExecutionStrategy.sendOnline();
    }

    @Override
    public void setUserInformation(TransactionConfirmationDto transactionConfirmationDto) {
        // Delegates to the current strategy; calling it before performTransaction throws
        // NullPointerException because the field is still null.
        transactionExecutionStrategy.setUserInformation(transactionConfirmationDto);
    }

    @Override
    public void revertCurrentOperation() {
        // The cast requires the current strategy to be a CardPaymentTransactionExecutionStrategy,
        // and any other strategy throws ClassCastException. With no transaction, the null cast
        // passes and the call then throws NullPointerException.
        CardPaymentTransactionExecutionStrategy cardPaymentTransactionExecutionStrategy = (CardPaymentTransactionExecutionStrategy) transactionExecutionStrategy;
        cardPaymentTransactionExecutionStrategy.revertTransactionOnCardReader();
    }

    @Override
    public void completeTransaction() {
        // Ends the transaction through the same strategy. The field is not cleared afterwards, so
        // later commands still reach it.
        transactionExecutionStrategy.completeTransaction();
    }

    @Override
    public void tryToRepeatExecuteLastRequest() {
        transactionExecutionStrategy.tryToRepeatExecuteLastRequest();
    }

    @Override
    public void resendReceipt(ResendReceiptDto dto, SessionInternalHandler<ResendReceiptOutputData> handler) {
        // Receipt resend is a standalone POST request, so it works for past transactions without a
        // transaction strategy.
        networkManager.executePostRequest(new ResendReceiptRequest(dto), ResendReceiptResponse.class, new ResendReceiptRequestNetworkCallbackReceiver(handler));
    }
}
