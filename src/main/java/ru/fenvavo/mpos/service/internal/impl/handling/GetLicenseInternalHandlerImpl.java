/*
 * Passes a license lookup outcome to the wrapped GetLicenseHandler. The license is taken from the
 * response when there is one, and repeat notices come from BaseInternalHandler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.configuration.GetLicenseInternalHandler;
import ru.fenvavo.mpos.service.configuration.GetLicenseOutputData;
import ru.fenvavo.mpos.service.handling.GetLicenseHandler;
import ru.fenvavo.mpos.service.handling.result.GetLicenseResult;

public class GetLicenseInternalHandlerImpl extends BaseInternalHandler<GetLicenseHandler> implements GetLicenseInternalHandler {
    public GetLicenseInternalHandlerImpl(GetLicenseHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(GetLicenseOutputData result) {
        // A missing response still produces a result with its type and description, with the
        // license set to null instead of failing.
        if (result.getResponse() != null) {
            handler.handle(new GetLicenseResult(result.getResultType(), result.getDescription(), result.getResponse().getLicense()));
        } else {
            handler.handle(new GetLicenseResult(result.getResultType(), result.getDescription(), null));
        }
    }
}
