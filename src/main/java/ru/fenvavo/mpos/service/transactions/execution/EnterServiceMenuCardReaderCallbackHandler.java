/*
 * Card reader callbacks for a service-menu session. Every callback except host completion is
 * ignored. Host completion, whatever its result code, disconnects the reader and tells the handler
 * the service-menu work is done.
 */
package ru.fenvavo.mpos.service.transactions.execution;

import java.util.List;

import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;
import ru.fenvavo.mpos.service.transactions.handling.EnterServiceMenuInternalHandler;

public class EnterServiceMenuCardReaderCallbackHandler implements CardReaderResponseExternalHandler {
    private final CardReader cardReader;
    private final EnterServiceMenuInternalHandler handler;

    public EnterServiceMenuCardReaderCallbackHandler(CardReader cardReader, EnterServiceMenuInternalHandler handler) {
        this.cardReader = cardReader;
        this.handler = handler;
    }

    @Override
    public void onReceiveCardData(CardData cardData) {

    }

    @Override
    public void onRequiredOnlineVerification(CardData cardData, boolean pinEntered) {

    }

    @Override
    public void confirmOnlineVerification() {

    }

    @Override
    public void onCompleteTransaction(CompleteType type, String errorMessage) {

    }

    @Override
    public void onTransactionWithHostCompleted(TransactionCompletionData data) {
        // The reader is disconnected before the handler is notified, so the handler finds it
        // already disconnected. The completion data itself is never inspected.
        cardReader.disconnectWithOutCallBacks();

        handler.onWorkWithServiceMenuCompleted();
    }

    @Override
    public void onRequiredApplicationSelection(List<String> applications) {

    }
}
