/*
 * Handles a connection check result. SUCCESSFUL and WITH_ERROR results store the device id and
 * activation types, then report on the calling thread. Any other result type starts a background
 * thread that checks internet access and reports which side failed.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.CheckConnectionErrorReason;
import ru.fenvavo.mpos.service.configuration.CheckConnectionInternalHandler;
import ru.fenvavo.mpos.service.configuration.CheckConnectionOutputData;
import ru.fenvavo.mpos.service.configuration.ConfigurationModule;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.handling.CheckConnectionHandler;
import ru.fenvavo.mpos.service.handling.result.CheckConnectionResult;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;

public class CheckConnectionInternalHandlerImpl implements CheckConnectionInternalHandler {
    private final CheckConnectionHandler handler;
    private final ConfigurationModule configurationModule;
    private final DynamicDataHolder dynamicDataHolder;

    public CheckConnectionInternalHandlerImpl(CheckConnectionHandler handler, ConfigurationModule configurationModule, DynamicDataHolder dynamicDataHolder) {
        this.handler = handler;
        this.configurationModule = configurationModule;
        this.dynamicDataHolder = dynamicDataHolder;
    }

    @Override
    public void onResult(final CheckConnectionOutputData result) {
        // Both of these types are treated as having a readable response body.
        if (result.getResultType() == ResultType.SUCCESSFUL || result.getResultType() == ResultType.WITH_ERROR) {
            // A device id of 0 is taken as absent and leaves the stored id unchanged.
            if (result.getResponse().getDeviceId() != 0) {
                DeviceIdHolder.getInstance().setDeviceId(result.getResponse().getDeviceId());
            }
            if (result.getResponse().getActivationTypes() != null) {
                dynamicDataHolder.getActivationDataHolder().setActivationTypes(result.getResponse().getActivationTypes());
            }
            handler.handle(new CheckConnectionResult(result.getResultType(), result.getDescription()));
        } else {
            // The handler is called from this new thread, not from the caller's thread. The
            // original description is dropped and replaced with one of two fixed messages.
            new Thread() {
                @Override
                public void run() {
                    // This local result shadows the method parameter. For example, true gives
                    // SERVER_UNAVAILABLE and false gives NO_INTERNET, both with WITH_ERROR.
                    boolean result = configurationModule.checkInternetConnection();
                    if (result) {
                        handler.handle(new CheckConnectionResult(ResultType.WITH_ERROR, "Server is temporary unavailable", CheckConnectionErrorReason.SERVER_UNAVAILABLE));
                    } else {
                        handler.handle(new CheckConnectionResult(ResultType.WITH_ERROR, "Network is not available", CheckConnectionErrorReason.NO_INTERNET));
                    }
                }
            }.start();
        }
    }
}
