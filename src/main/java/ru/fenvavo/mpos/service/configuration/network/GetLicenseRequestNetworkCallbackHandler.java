/*
 * Maps the three outcomes of a license request to GetLicenseOutputData for the handler held by the
 * base receiver. Success and server error keep the response, while an exception keeps only its
 * result string.
 */
package ru.fenvavo.mpos.service.configuration.network;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.GetLicenseInternalHandler;
import ru.fenvavo.mpos.service.configuration.GetLicenseOutputData;
import ru.fenvavo.mpos.service.network.response.BaseNetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.util.MappedException;

public class GetLicenseRequestNetworkCallbackHandler extends
        BaseNetworkRequestCallbackReceiver<GetLicenseResponse, GetLicenseInternalHandler> {

    public GetLicenseRequestNetworkCallbackHandler(GetLicenseInternalHandler handler) {
        super(handler);
    }

    @Override
    public void onSuccess(GetLicenseResponse response) {
        // Success passes a null description, unlike the error path, so a consumer must read
        // success details from the response itself.
        final GetLicenseOutputData data =
                new GetLicenseOutputData(ResultType.SUCCESSFUL, null, response);
        handler.onResult(data);
    }

    @Override
    public void onError(GetLicenseResponse response) {
        final GetLicenseOutputData outputData =
                new GetLicenseOutputData(ResultType.WITH_ERROR, response.getResultString(), response);
        handler.onResult(outputData);
    }

    @Override
    public void onException(MappedException e) {
        // The response is null here, so the handler must check for it before reading the license.
        final GetLicenseOutputData outputData = new GetLicenseOutputData(ResultType.WITH_EXCEPTION, e.getResultString(), null);
        handler.onResult(outputData);
    }
}
