/*
 * Root handler contract, parameterized by the Result subtype that onCompleted receives.
 */
package ru.fenvavo.mpos.library.external;

import ru.fenvavo.mpos.service.result.Result;

public interface CallbackHandler<T extends Result> {

    void onWrongApiCalled();

    void onCompleted(T result);
}
