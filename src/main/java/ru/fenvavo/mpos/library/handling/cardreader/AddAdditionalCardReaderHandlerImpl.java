/*
 * Handles the first reply when adding a card reader. It copies the login and session from the
 * result into the shared process holder, then asks the callback for the card reader code and PIN.
 * It does not extend BaseHandler, so it keeps its own callback reference.
 */
package ru.fenvavo.mpos.library.handling.cardreader;

import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderHandler;
import ru.fenvavo.mpos.service.handling.result.AddAdditionalCardReaderResult;

public class AddAdditionalCardReaderHandlerImpl implements AddAdditionalCardReaderHandler {

    private final AddAdditionalCardReaderCallbackHandler callbackHandler;
    private final ProcessDataHolder processDataHolder;

    public AddAdditionalCardReaderHandlerImpl(AddAdditionalCardReaderCallbackHandler callbackHandler,
                                              ProcessDataHolder processDataHolder) {
        this.callbackHandler = callbackHandler;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void handle(AddAdditionalCardReaderResult addAdditionalCardReaderResult) {
        // Login and session are stored before the prompt, so they are already in the holder when
        // the code and PIN step runs; the final-request handler clears them again.
        processDataHolder.setLogin(addAdditionalCardReaderResult.getLogin());
        processDataHolder.setSession(addAdditionalCardReaderResult.getSession());
        callbackHandler.onCardReaderCodeAndPinRequested();
    }
}
