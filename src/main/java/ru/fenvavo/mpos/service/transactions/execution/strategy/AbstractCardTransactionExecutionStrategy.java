/*
 * Runs a card transaction on top of the shared strategy base. startTransaction either registers
 * the transaction on the server first or goes straight to configuring the card reader.
 * Registration happens only when the reader is a CardReaderD200, and the register callback handler
 * is given this strategy and the current handler. Card data read from the reader is posted to the
 * parser service. Later calls send the online request, a status request, or a retry of the request
 * recorded last. The handler and the last-request marker are the shared state, so the first
 * startTransaction must supply a non-null handler; every later step calls it directly.
 */
package ru.fenvavo.mpos.service.transactions.execution.strategy;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.mpos.service.hardware.configuration.CardReaderConfigurationManager;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;
import ru.fenvavo.mpos.service.transactions.LocationListenerImpl;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionRequest;
import ru.fenvavo.mpos.service.transactions.dto.ParserDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.CardTransactionCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.CardTransactionConfigurationComponent;
import ru.fenvavo.mpos.service.transactions.execution.TransactionRegisterInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.TransactionStatusInternalCallbackHandler;
import ru.fenvavo.mpos.service.transactions.execution.confirm.ConfirmRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.execution.online.OnlineRequestExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ParserResponseHandler;
import ru.fenvavo.mpos.service.transactions.internal.ParserResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.ParserRequest;
import ru.fenvavo.mpos.service.transactions.network.ParserRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.ParserResponse;
import ru.fenvavo.mpos.service.transactions.network.RegisterTransactionResponse;

public abstract class AbstractCardTransactionExecutionStrategy extends AbstractTransactionExecutionStrategy<CardTransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> implements CardTransactionExecutionStrategy<CardTransactionInternalHandler> {
    protected final CardReader cardReader;
    protected final TransactionDto transactionDto;
    protected final TransactionData transactionData;
    protected final NetworkManager networkManager;
    /**
     * Created once in the constructor and reused for every registration, including retries. Its
     * strategy and handler are rebound on each startTransaction call.
     */
    private final TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler;

    public AbstractCardTransactionExecutionStrategy(CardReader cardReader, TransactionDto transactionDto, TransactionData transactionData, NetworkManager networkManager,
                                                    LocationListenerImpl locationListener,
                                                    OnlineRequestExecutionStrategy<CardTransactionInternalHandler, RegisterTransactionResponse, TransactionRegisterInternalCallbackHandler> onlineRequestExecutionStrategy,
                                                    ConfirmRequestExecutionStrategy<CardTransactionInternalHandler> confirmRequestExecutionStrategy) {
        super(onlineRequestExecutionStrategy, confirmRequestExecutionStrategy, locationListener);
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.networkManager = networkManager;
        // Gets the same transactionData instance that this strategy and its subclasses hold.
        this.transactionRegisterInternalCallbackHandler = new TransactionRegisterInternalCallbackHandler(transactionData);
    }

    @Override
    public void startTransaction(CardTransactionInternalHandler handler) {
        // A null argument keeps the stored handler. The base retry depends on this when it calls
        // startTransaction(null) for REGISTER.
        if (handler != null) {
            this.handler = handler;
        }
        // For a D200 reader the flow opens with the register request and records REGISTER, so a
        // retry resends it. Any other reader skips registration and goes straight to reader
        // configuration.
        if (isCardReaderRequiresTransactionRegistration(cardReader)) {
            // The listener is started here and torn down again in registerTransaction right before
            // the request goes out.
            locationListener.init();
            setLastExecutedRequest(TransactionRequest.REGISTER);
            // Rebinding on every call means a REGISTER retry still passes the handler stored from
            // the first call.
            this.transactionRegisterInternalCallbackHandler.setTransactionExecutionStrategy(this);
            this.transactionRegisterInternalCallbackHandler.setHandler(this.handler);
            registerTransaction(transactionRegisterInternalCallbackHandler);
        } else {
            startTransactionWithCardReader();
        }
    }

    @Override
    public void parseCardReaderData(CardReader cardReader, CardData cardData, TransactionDto transactionDto, CardTransactionInternalHandler handler) {
        // The request body comes only from transactionDto: login, session, encrypted track 2 data
        // and its length, TLV, key serial number and reader number. The cardReader and cardData
        // arguments are not sent.
        ParserDto data = new ParserDto.Builder().login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .trackData(transactionDto.getEncryptedTrack2Data())
                .trackLength(transactionDto.getTrackLength())
                .tlv(transactionDto.getTlv())
                .keySerialNumber(transactionDto.getKeySerialNumber())
                .cardReaderNumber(transactionDto.getCardReaderNumber())
                .build();

        // The reader, card data, both transaction objects and the handler go to the response
        // handler, which receives the parser result.
        ParserResponseHandler parserResponseHandler = new ParserResponseHandlerImpl(cardReader, cardData, transactionDto, transactionData, handler);
        // The ParserResponse is delivered through ParserRequestNetworkCallbackReceiver to
        // parserResponseHandler rather than returned here.
        networkManager.executePostRequest(new ParserRequest(data), ParserResponse.class, new ParserRequestNetworkCallbackReceiver(parserResponseHandler));
    }

    @Override
    public void sendOnline() {
        // No request marker is recorded here, so tryToRepeatExecuteLastRequest has no case that
        // resends the online request.
        locationListener.tearDown();
        handler.onSendOnlineRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRequest(handler);
    }

    @Override
    public void sendStatusRequest() {
        handler.onSendingStatusRequest();
        // STATUS is recorded before sending, so a retry calls sendStatusRequest again and builds a
        // fresh status callback handler each time.
        setLastExecutedRequest(TransactionRequest.STATUS);
        onlineRequestExecutionStrategy.createAndExecuteTransactionStatusRequest(new TransactionStatusInternalCallbackHandler(this, handler, transactionDto));
    }

    /**
     * The handler is notified before the request is sent. PaymentType.CARD is what separates this
     * from the cash strategies, which register with PaymentType.CASH.
     */
    private void registerTransaction(TransactionRegisterInternalCallbackHandler transactionRegisterInternalCallbackHandler) {
        locationListener.tearDown();
        handler.onSendRegisterRequest();
        onlineRequestExecutionStrategy.createAndExecuteTransactionRegisterRequest(transactionRegisterInternalCallbackHandler, PaymentType.CARD);
    }

    @Override
    public void completeTransaction() {
        // The reader is disconnected, using the variant without callbacks, before the base class
        // tells the handler the transaction is complete.
        cardReader.disconnectWithOutCallBacks();
        super.completeTransaction();
    }

    @Override
    public void tryToRepeatExecuteLastRequest() {
        // The base switch covers REGISTER and CONFIRM and this one covers REVERSAL_OF_LAST and
        // STATUS, so each recorded value triggers one resend. REVERSAL_OF_LAST reaches the base
        // method, which throws UnsupportedOperationException unless a subclass overrides it, as
        // the card payment strategy does.
        super.tryToRepeatExecuteLastRequest();
        switch (getLastExecutedRequest()) {
            case REVERSAL_OF_LAST: {
                sendTransactionReversalRequest();
                break;
            }
            case STATUS: {
                sendStatusRequest();
                break;
            }
        }
    }

    public void startTransactionWithCardReader() {
        // The callback handler and the configuration component receive the same transactionDto,
        // transactionData, reader and handler as this strategy, so values they set are seen here
        // too.
        CardTransactionCardReaderCallbackHandler cardReaderCallbackHandler = new CardTransactionCardReaderCallbackHandler(this, handler, transactionDto, cardReader, transactionData);
        // Uses the configuration data carried in transactionDto, and builds a new configuration
        // manager on every call.
        new CardReaderConfigurationManager().configure(cardReader, transactionDto.getConfigurationData(), new CardTransactionConfigurationComponent(transactionDto, transactionData, cardReader, handler, cardReaderCallbackHandler));
    }

    // Only D200 readers need the transaction registered on the server before card reading
    boolean isCardReaderRequiresTransactionRegistration(CardReader cardReader) {
        // instanceof also accepts subclasses of CardReaderD200 and returns false for a null
        // reader.
        return cardReader instanceof CardReaderD200;
    }
}
