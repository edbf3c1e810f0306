/*
 * Completes a logout. On a successful result it marks the authorization service as not authorized
 * and clears the dynamic data holder. Then, in every case, it converts the output data into a
 * logout result for the handler. Unlike the other handlers here, it holds its three collaborators
 * directly instead of extending BaseInternalHandler.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.LogOutInternalHandler;
import ru.fenvavo.mpos.service.authorization.LogOutOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.conversion.LogOutOutputDataToLogOutResultConverter;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.LogOutHandler;
import ru.fenvavo.mpos.service.internal.AuthorizationService;

public class LogOutInternalHandlerImpl implements LogOutInternalHandler {

    private final AuthorizationService authorizationService;
    private final LogOutHandler handler;
    private final DynamicDataHolder dynamicDataHolder;

    public LogOutInternalHandlerImpl(AuthorizationService authorizationService,
                                     LogOutHandler handler,
                                     DynamicDataHolder dynamicDataHolder) {
        this.authorizationService = authorizationService;
        this.handler = handler;
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public void onResult(LogOutOutputData data) {
        // Local state is reset only after a successful server logout; on failure the session stays
        // authorized and the cached data is kept.
        if(data.getResultType() == ResultType.SUCCESSFUL) {
            authorizationService.setAuthorized(false);
            dynamicDataHolder.clearData();
        }
        // The handler is called after the state change, so by the time it runs the authorized flag
        // and cached data are already cleared on success.
        handler.handle(new LogOutOutputDataToLogOutResultConverter().convert(data));

    }
}
