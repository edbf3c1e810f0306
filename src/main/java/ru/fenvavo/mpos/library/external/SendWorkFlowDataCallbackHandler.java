/*
 * Combines repeat and completion callbacks with one request that carries WorkFlowData; T types
 * only the inherited onCompleted.
 */
package ru.fenvavo.mpos.library.external;

import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.result.Result;

public interface SendWorkFlowDataCallbackHandler<T extends Result> extends RepeatCallbackHandler, CallbackHandler<T> {

    void onWorkFlowDataRequested(WorkFlowData workFlowData);
}
