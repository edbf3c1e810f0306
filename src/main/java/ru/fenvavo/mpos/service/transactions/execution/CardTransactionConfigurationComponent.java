/*
 * Starts the card read once reader configuration finishes. onSuccess builds TransactionComponents
 * from the TransactionDto, using built-in country code and terminal capabilities when those are
 * unset. It records type, amount and start time in TransactionData, then calls readCard with the
 * card reader callback handler supplied at construction. A configuration failure or a read error
 * goes to the handler, and then the reader is disconnected without callbacks. The progress and
 * status listeners otherwise only log.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import android.util.Log;

import java.util.Date;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.mpos.service.hardware.configuration.CardReaderConfigurationInternalHandler;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;

public class CardTransactionConfigurationComponent implements CardReaderConfigurationInternalHandler {
    /**
     * Used only when the dto's country code is null.
     */
    private static final String DEFAULT_COUNTRY_CODE = "643";
    /**
     * Used only when the dto's terminal capabilities are null.
     */
    private static final String DEFAULT_TERMINAL_CAPABILITIES = "E0C0F8";

    private final TransactionDto transactionDto;
    private final TransactionData transactionData;
    private final CardReader cardReader;
    private final TransactionInternalHandler handler;
    private final CardReaderResponseExternalHandler cardReaderCallbackHandler;

    public CardTransactionConfigurationComponent(TransactionDto transactionDto, TransactionData transactionData, CardReader cardReader, TransactionInternalHandler handler, CardReaderResponseExternalHandler cardReaderCallbackHandler) {
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.cardReader = cardReader;
        this.handler = handler;
        this.cardReaderCallbackHandler = cardReaderCallbackHandler;
    }

    @Override
    public void onSuccess() {
        TransactionComponents transactionComponents = new TransactionComponents();
        transactionComponents.setTransactionType(transactionDto.getTransactionType());
        transactionComponents.setAmount(String.valueOf(transactionDto.getTransactionAmount()));
        // Requires a currency in the dto: a null currency throws here, before readCard is reached.
        // The code and exponent are sent as decimal strings, e.g. exponent 2 becomes "2".
        transactionComponents.setCurrency(String.valueOf(transactionDto.getTransactionCurrency().getCurrency3DigitCode()));
        transactionComponents.setCountryCode(transactionDto.getCountryCode() != null ? transactionDto.getCountryCode() : DEFAULT_COUNTRY_CODE);
        transactionComponents.setCurrencyExponent(String.valueOf(transactionDto.getTransactionCurrency().getExponent()));
        transactionComponents.setTerminalCapabilities(transactionDto.getTerminalCapabilities() != null ? transactionDto.getTerminalCapabilities() : DEFAULT_TERMINAL_CAPABILITIES);
        transactionComponents.setRrn(transactionDto.getRrn());

        transactionData.setTransactionType(transactionDto.getTransactionType());
        transactionData.setTransactionAmount(transactionDto.getTransactionAmount());
        // Records when the read starts. After a successful, non-reversal host completion, the
        // callback handler overwrites it with the host's operation time.
        transactionData.setTransactionDate(new Date());

        // Reader events go to the handler passed in at construction, so the flow continues in its
        // onReceiveCardData and later callbacks.
        cardReader.readCard(transactionComponents, cardReaderCallbackHandler, new CardReaderProgressHandler() {
            @Override
            public void onPleaseInsertCard() {
                Log.d("TAG", "insert card");
            }

            @Override
            public void onPleaseRemoveCard() {
                Log.d("TAG", "remove card");
            }

            @Override
            public void onCardInserted() {
                Log.d("TAG", "card inserted");
            }
        }, new CardDataStatusTransactionHandler() {
            @Override
            public void success(CardData object) {
                Log.d("TAG", "1");
            }

            @Override
            public void error(String description) {
                // Reports the error first and then disconnects, in the same order as onError
                // below.
                handler.onError(description);
                cardReader.disconnectWithOutCallBacks();
            }

            @Override
            public void unsupportedMethod() {
                Log.d("TAG", "3");
            }
        });
    }

    @Override
    public void onError(String description) {
        handler.onError(description);
        cardReader.disconnectWithOutCallBacks();
    }
}
