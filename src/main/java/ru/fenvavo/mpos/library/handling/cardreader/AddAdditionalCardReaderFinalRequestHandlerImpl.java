/*
 * Finishes adding an extra card reader. When the service's final-request result arrives, handle
 * wipes the shared process data and then reports the result's type and description to the
 * callback, wrapped in a Result.
 */
package ru.fenvavo.mpos.library.handling.cardreader;

import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.handling.AddAdditionalCardReaderFinalRequestHandler;
import ru.fenvavo.mpos.service.handling.result.AddAdditionalCardReaderFinalRequestResult;
import ru.fenvavo.mpos.service.result.Result;

public class AddAdditionalCardReaderFinalRequestHandlerImpl
        extends BaseHandler<AddAdditionalCardReaderCallbackHandler>
        implements AddAdditionalCardReaderFinalRequestHandler {

    /**
     * Shared holder for data collected during the current process; this handler only ever clears
     * it.
     */
    private final ProcessDataHolder processDataHolder;

    public AddAdditionalCardReaderFinalRequestHandlerImpl(AddAdditionalCardReaderCallbackHandler callbackHandler,
                                                          ProcessDataHolder processDataHolder) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void handle(AddAdditionalCardReaderFinalRequestResult addAdditionalCardReaderFinalRequestResult) {
        // Cleared before the callback is notified, so any code run from onCompleted already sees
        // an empty holder, without this flow's login and session.
        processDataHolder.clearAllData();
        callbackHandler.onCompleted(new Result(addAdditionalCardReaderFinalRequestResult.getResultType(), addAdditionalCardReaderFinalRequestResult.getDescription()));
    }
}
