/*
 * Finishes the workflow-parameters step, where the mapped result decides between moving on to
 * amount entry, completing, or aborting. Amount-capable callbacks have only the stored workflow
 * parameters reset to null and are asked for the transaction amount. Other callbacks on success
 * have the holder cleared and are completed without cancelling the client; failure clears, cancels
 * and completes.
 */
package ru.fenvavo.mpos.library.handling;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.SendWorkFlowDataCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionAmountCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.mapping.SendWorkFlowParametersResultMapper;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SendWorkFlowParametersHandler;
import ru.fenvavo.mpos.service.handling.result.SendWorkFlowParametersResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendWorkFlowParametersHandlerImpl extends BaseHandler<SendWorkFlowDataCallbackHandler> implements SendWorkFlowParametersHandler {

    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SendWorkFlowParametersHandlerImpl(SendWorkFlowDataCallbackHandler callbackHandler, ProcessDataHolder processDataHolder, M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(SendWorkFlowParametersResult result) {
        Result res = new SendWorkFlowParametersResultMapper().transform(result);
        if (res.getResultType() == ResultType.SUCCESSFUL) {
            if (callbackHandler instanceof SetTransactionAmountCallbackHandler) {
                // Only the workflow parameters are reset here; all other holder data is kept.
                processDataHolder.setPaymentWorkflowParameters(null);
                ((SetTransactionAmountCallbackHandler) callbackHandler).onTransactionAmountRequested();
            } else {
                // This success path ends the flow but does not call cancel, unlike the failure
                // branch below.
                processDataHolder.clearAllData();
                callbackHandler.onCompleted(res);
            }
        } else {
            processDataHolder.clearAllData();
            m4BankMposClientInterface.cancel();
            callbackHandler.onCompleted(res);
        }
    }
}
