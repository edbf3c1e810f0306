/*
 * Receives confirm results typed by their session response class, along with the repeat callbacks
 * inherited from RepeatInternalHandler.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmOutputData;

public interface ConfirmInternalHandler<T extends BaseSessionResponse> extends RepeatInternalHandler {
    void onResult(ConfirmOutputData<T> outputData);
}
