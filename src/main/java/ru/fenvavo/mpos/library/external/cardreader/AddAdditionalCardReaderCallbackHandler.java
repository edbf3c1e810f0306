/*
 * Handler for adding a card reader. It joins the reader-data sending, reader-information and
 * authorization flows, all fixed to Result, so their shared onCompleted and onWrongApiCalled merge
 * into one method each.
 */
package ru.fenvavo.mpos.library.external.cardreader;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.service.result.Result;

public interface AddAdditionalCardReaderCallbackHandler extends SendCardReaderDataCallbackHandler<Result>, GetCardReaderInformationCallbackHandler<Result>, AuthorizationRequiringCallbackHandler<Result> {

}
