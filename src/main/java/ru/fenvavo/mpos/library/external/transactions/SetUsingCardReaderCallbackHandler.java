/*
 * Offers a list of Reader objects to choose from, with authorization and completion callbacks;
 * GetCardReaderForTransactionCallbackHandler builds on it.
 */
package ru.fenvavo.mpos.library.external.transactions;

import java.util.List;

import ru.fenvavo.mpos.library.external.AuthorizationRequiringCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.result.Result;

public interface SetUsingCardReaderCallbackHandler<T extends Result> extends AuthorizationRequiringCallbackHandler<T> {

    void onDeviceToUseSelectionRequested(List<Reader> listOfDevices);
}
