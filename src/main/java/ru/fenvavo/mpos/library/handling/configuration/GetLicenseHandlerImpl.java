/*
 * Routes the result of a license request. On success the license itself goes to onLicenseReceived;
 * otherwise the type and description are wrapped in a Result and sent to onCompleted, so exactly
 * one callback fires per result.
 */
package ru.fenvavo.mpos.library.handling.configuration;

import ru.fenvavo.mpos.library.external.configuration.GetLicenseCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.handling.result.GetLicenseResult;
import ru.fenvavo.mpos.service.result.Result;

public class GetLicenseHandlerImpl extends BaseHandler<GetLicenseCallbackHandler> implements GetLicenseHandler {

    public GetLicenseHandlerImpl(GetLicenseCallbackHandler callbackHandler) {
        super(callbackHandler);
    }

    @Override
    public void handle(GetLicenseResult getLicenseResult) {
        // Only SUCCESSFUL counts as success; any other result type, including null, takes the
        // failure branch.
        if (getLicenseResult.getResultType() == ResultType.SUCCESSFUL) {
            callbackHandler.onLicenseReceived(getLicenseResult.getLicense());
        } else {
            callbackHandler.onCompleted(new Result(getLicenseResult.getResultType(), getLicenseResult.getDescription()));
        }
    }
}
