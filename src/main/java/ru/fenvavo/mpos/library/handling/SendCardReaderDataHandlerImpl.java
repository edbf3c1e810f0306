/*
 * Handles the response to sending card-reader data and, when it succeeds with a known reader type,
 * chains straight into a card-reader information request. The callback always hears
 * onReaderDataSendingCompleted first with the mapped result, whatever the outcome. A successful
 * response carrying an UNKNOWN reader type, or any unsuccessful response, clears the shared
 * ProcessDataHolder, cancels the client and finishes the flow with an error result.
 */
package ru.fenvavo.mpos.library.handling;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.SendCardReaderDataCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.mapping.SendReaderDataResultMapper;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.SendCardReaderDataHandler;
import ru.fenvavo.mpos.service.handling.result.SendCardReaderDataResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendCardReaderDataHandlerImpl extends BaseHandler<SendCardReaderDataCallbackHandler> implements SendCardReaderDataHandler {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SendCardReaderDataHandlerImpl(ServiceDispatcher serviceDispatcher, SendCardReaderDataCallbackHandler callbackHandler, ProcessDataHolder processDataHolder, M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(SendCardReaderDataResult result) {
        Result res = new SendReaderDataResultMapper().transform(result);
        callbackHandler.onReaderDataSendingCompleted(res);
        // Success is judged here on the raw result type, not on the mapped res.
        if (result.getResultType() == ResultType.SUCCESSFUL) {
            if (result.getCardReaderType() != CardReaderType.UNKNOWN) {
                // Chaining needs a callback that can also receive reader-information events; with
                // any other callback, a successful known type ends here with no further call.
                if (callbackHandler instanceof GetCardReaderInformationCallbackHandler) {
                    // The new handler gets the same dispatcher, callback, holder and client, so
                    // GetCardReaderInformationHandlerImpl continues with this flow's shared state.
                    serviceDispatcher.getCardReaderInformation(result.getCardReaderType(), new GetCardReaderInformationHandlerImpl(serviceDispatcher, (GetCardReaderInformationCallbackHandler) callbackHandler, processDataHolder, m4BankMposClientInterface));
                }
            } else {
                processDataHolder.clearAllData();
                m4BankMposClientInterface.cancel();
                // The error text embeds the code of the rejected reader type as returned by
                // getCode(), so the caller can see which type was refused.
                callbackHandler.onCompleted(new Result(
                        ResultType.WITH_ERROR,
                        "Wrong card reader type has come from server (" + result.getCardReaderType().getCode() + ")."
                ));
            }
        } else {
            processDataHolder.clearAllData();
            m4BankMposClientInterface.cancel();
            callbackHandler.onCompleted(res);
        }
    }
}
