/*
 * Receives card reader callbacks for one card payment and moves it forward. Card data is copied
 * into the shared TransactionDto and handed to the execution strategy for parsing. Online
 * verification adds the TLV, PIN block and verification type, and confirmation triggers the
 * strategy's online send. Host completion either fills TransactionData and requests status, starts
 * a reversal of the last transaction, or reports an error. TransactionDto and TransactionData are
 * shared with the strategy and handler, so the order of the reader's callbacks decides what they
 * read.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.List;

import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.execution.strategy.CardTransactionExecutionStrategy;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.util.OnlineCardDataFiller;
import ru.fenvavo.mpos.service.transactions.util.TransactionVerificationTypeDetermination;

public class CardTransactionCardReaderCallbackHandler implements CardReaderResponseExternalHandler {
    /**
     * A host result code that is routed to onReconciliationRequired. Unlike other non-zero codes,
     * it does not disconnect the reader.
     */
    private static final int RECONCILIATION_REQUIRED_RESULT_CODE = 4134;
    private final CardTransactionExecutionStrategy<CardTransactionInternalHandler> transactionExecutionStrategy;
    private final CardTransactionInternalHandler handler;
    private final TransactionDto transactionDto;
    private final CardReader cardReader;
    private final TransactionData transactionData;

    public CardTransactionCardReaderCallbackHandler(CardTransactionExecutionStrategy<CardTransactionInternalHandler> transactionExecutionStrategy,
                                                    CardTransactionInternalHandler handler,
                                                    TransactionDto transactionDto,
                                                    CardReader cardReader,
                                                    TransactionData transactionData) {
        this.transactionExecutionStrategy = transactionExecutionStrategy;
        this.handler = handler;
        this.transactionDto = transactionDto;
        this.cardReader = cardReader;
        this.transactionData = transactionData;
    }

    @Override
    public void onReceiveCardData(CardData cardData) {
        // The handler is notified before any field is copied, so its reaction cannot yet see this
        // card's data in the dto.
        handler.onReceiveCardDataForParsing();
        transactionDto.setFallback(cardData.getFallback());
        transactionDto.setEncryptedTrack2Data(cardData.getEncryptData());
        // A missing track length becomes 0. A present one must be a decimal string, e.g. "37"
        // gives 37; anything else makes parseInt throw out of the callback.
        transactionDto.setTrackLength(cardData.getTrackLen() != null ? Integer.parseInt(cardData.getTrackLen()) : 0);
        transactionDto.setTlv(cardData.getTlv());
        transactionDto.setKeySerialNumber(cardData.getKsn());
        transactionDto.setCardMethod(cardData.getCardType());

        // Parsing runs last, after every card field is in transactionDto, because the strategy
        // receives that same dto.
        transactionExecutionStrategy.parseCardReaderData(cardReader, cardData, transactionDto, handler);
    }

    @Override
    public void onRequiredOnlineVerification(CardData cardData, boolean pinEntered) {
        // A chip card's cryptogram (9F26 and the tags around it) arrives only at this step.
        transactionDto.setTlv(cardData.getTlv());
        // The online card data is built after the TLV update above, so it carries the latest TLV.
        // The PIN block and verification type below are set after this call returns.
        handler.onReceiveCardData(new OnlineCardDataFiller().convert(transactionDto), pinEntered);
        transactionDto.setPinBlock(cardData.getPinData());
        // Uses the PIN flag inside cardData, not the pinEntered argument of this callback.
        transactionDto.setVerificationType(TransactionVerificationTypeDetermination.determinate(transactionDto.getCardMethod(), cardData.getPinEntered()));

        transactionData.setVerificationType(transactionDto.getVerificationType());
    }

    @Override
    public void confirmOnlineVerification() {
        transactionExecutionStrategy.sendOnline();
    }

    @Override
    public void onCompleteTransaction(CompleteType type, String errorMessage) {
        // Only COMPLETE and DECLINE are acted on; any other completion type is ignored.
        if (type == CompleteType.COMPLETE) {
            // The first flag is true for a refund or a signature-verified transaction, e.g. a
            // purchase verified by PIN passes false. The second flag is always false here.
            handler.onUserInformationRequested(transactionDto.getTransactionType() == TransactionType.REFUND || transactionDto.getVerificationType() == VerificationType.SIGN, false);
        } else if (type == CompleteType.DECLINE) {
            handler.onError(errorMessage);
        }
    }

    @Override
    public void onTransactionWithHostCompleted(TransactionCompletionData data) {
        if (data.getResultCode() == 0) {
            // Checks TransactionData's type, which the configuration component copied from the dto
            // when the read started.
            if (transactionData.getTransactionType() == TransactionType.REVERSAL_OF_LAST) {
                // Both numbers are unboxed to int, so a null in either throws NullPointerException
                // here.
                int operationalDayNumber = transactionDto.getOperationalDayNumber();
                int transactionNumber = transactionDto.getTransactionNumber();

                transactionDto.setOriginalOperationalDayNumber(operationalDayNumber);
                transactionDto.setOriginalTransactionNumber(transactionNumber);
                transactionDto.setOperationalDayNumber(operationalDayNumber);
                transactionDto.setTransactionNumber(transactionNumber + 1);

                transactionExecutionStrategy.sendTransactionReversalRequest();
                // The reader is disconnected after the reversal request is handed to the strategy.
                // On this path none of the host's completion data is stored.
                cardReader.disconnectWithOutCallBacks();
            } else {
                // The result code is stored as text; on this branch it is always "0".
                transactionData.setHostResultCode(data.getResultCode() + "");
                transactionData.setAuthorizationCode(data.getAuthorizationCode());
                transactionData.setRrn(data.getRrn());
                transactionData.setCardNumber(data.getMaskedCardNumber());
                transactionData.setCardExpiryDate(data.getCardExpiryDate());
                transactionData.setTransactionDate(data.getOperationDateTime());
                transactionData.setTerminalId(data.getTerminalNumber());
                transactionData.setCardPaymentSystemType(data.getPaymentSystemName());
                transactionData.setReceiptNumber(data.getTransactionNumber());
                transactionData.setTerminalReceipt(data.getReceipt());
                // The host's entry type replaces the card method from the initial read.
                // Verification type is then recomputed from it and the host's PIN flag.
                transactionDto.setCardMethod(data.getCardEntryType());

                VerificationType verificationType = TransactionVerificationTypeDetermination.determinate(data.getCardEntryType(), data.isPinEntered());
                transactionDto.setVerificationType(verificationType);
                transactionData.setVerificationType(verificationType);

                // Status is requested only after every TransactionData field above is filled, and
                // the reader stays connected on this path.
                transactionExecutionStrategy.sendStatusRequest();
            }
        } else if(data.getResultCode() == RECONCILIATION_REQUIRED_RESULT_CODE){
            handler.onReconciliationRequired();
        } else {
            cardReader.disconnectWithOutCallBacks();
            // The error text is "code, message" when a non-empty message exists, e.g. "5,
            // Declined", and otherwise just the code.
            if (data.getErrorMessage() != null && data.getErrorMessage().length() > 0) {
                handler.onError(data.getResultCode() + ", " + data.getErrorMessage());
            } else {
                handler.onError(data.getResultCode() + "");
            }
        }
    }

    @Override
    public void onRequiredApplicationSelection(List<String> applications) {
        // Always picks the first offered application without asking. An empty list throws
        // IndexOutOfBoundsException.
        cardReader.selectedApplicationIdentifier(applications.get(0));
    }
}
