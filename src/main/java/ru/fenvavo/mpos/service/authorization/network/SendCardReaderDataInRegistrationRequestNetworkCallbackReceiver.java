/*
 * Wraps each outcome of the GetReaderFirst call in a SendCardReaderDataOutputData typed to
 * SendCardReaderDataInRegistrationResponse and passes it to the handler held by the base class.
 * Because the handler and output types are generic, the same handler interface can serve other
 * card-reader requests with their own response types. Success and error both keep the parsed
 * response and its result string.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.data.SendCardReaderDataOutputData;
import ru.fenvavo.mpos.service.commons.handler.SendCardReaderDataInternalHandler;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class SendCardReaderDataInRegistrationRequestNetworkCallbackReceiver
        extends BaseNetworkRequestCallbackReceiver<SendCardReaderDataInRegistrationResponse, SendCardReaderDataInternalHandler<SendCardReaderDataInRegistrationResponse>> {

    public SendCardReaderDataInRegistrationRequestNetworkCallbackReceiver(SendCardReaderDataInternalHandler<SendCardReaderDataInRegistrationResponse> handler) {
        super(handler);
    }

    @Override
    public void onSuccess(SendCardReaderDataInRegistrationResponse response) {
        handler.onResult(
				new SendCardReaderDataOutputData<SendCardReaderDataInRegistrationResponse>(
						ResultType.SUCCESSFUL,
						response.getResultString(),
						response
				)
		);
    }

    @Override
    public void onError(SendCardReaderDataInRegistrationResponse response) {
        handler.onResult(
				new SendCardReaderDataOutputData<SendCardReaderDataInRegistrationResponse>(
						ResultType.WITH_ERROR,
						response.getResultString(),
						response
				)
		);
    }

    @Override
    public void onException(MappedException response) {
        // No response was parsed, so the output carries null and only the mapped exception's
        // message.
        handler.onResult(
				new SendCardReaderDataOutputData<SendCardReaderDataInRegistrationResponse>(
						ResultType.WITH_EXCEPTION,
						response.getResultString(),
						null
				)
		);
    }

    /**
     * Overridden as a no-op, so retries produce no handler call.
     */
    @Override
    public void onRepeat(int attemptNumber) {
    }

}
