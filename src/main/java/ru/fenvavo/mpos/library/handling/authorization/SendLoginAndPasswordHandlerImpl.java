/*
 * Handles the login-and-password response, with one overload that also receives an
 * AuthorizationResponse. Both overloads map the result, clear the shared ProcessDataHolder at
 * once, and then route by result type and by the callback's runtime type. A successful
 * registration callback with an existing workflow is asked for workflow data, and every other case
 * is completed. Only a failed result cancels the client. The two-argument overload hands the
 * response to callbacks implementing AuthorizationCallbackHandler and uses the plain onCompleted
 * otherwise.
 */
package ru.fenvavo.mpos.library.handling.authorization;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.SendLoginAndPasswordCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.mapping.SendLoginAndPasswordResultMapper;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.handling.result.SendLoginAndPasswordResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendLoginAndPasswordHandlerImpl extends BaseHandler<SendLoginAndPasswordCallbackHandler> implements SendLoginAndPasswordHandler {

    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SendLoginAndPasswordHandlerImpl(SendLoginAndPasswordCallbackHandler callbackHandler, ProcessDataHolder processDataHolder, M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(SendLoginAndPasswordResult result) {
        Result res = new SendLoginAndPasswordResultMapper().transform(result);
        // The holder is cleared before any branch, so even the workflow-data request runs with an
        // empty holder; the later clear calls find it already empty.
        processDataHolder.clearAllData();
        if (res.getResultType() == ResultType.SUCCESSFUL) {
            // The runtime type decides the route: only registration callbacks can be asked for
            // workflow data.
            if (callbackHandler instanceof RegisterCallbackHandler) {
                // When no workflow exists, registration completes with the mapped success result.
                if (result.isWorkFlowExisted()) {
                    ((RegisterCallbackHandler) callbackHandler).onWorkFlowDataRequested(result.getWorkFlowData());
                } else {
                    processDataHolder.clearAllData();
                    ((SendLoginAndPasswordCallbackHandler) callbackHandler).onCompleted(res);
                }
            } else {
                processDataHolder.clearAllData();
                callbackHandler.onCompleted(res);
            }
        } else {
            processDataHolder.clearAllData();
            // Failure alone cancels the client; the successful paths leave it running.
            m4BankMposClientInterface.cancel();
            callbackHandler.onCompleted(res);
        }
    }

    /**
     * Same routing as the single-argument handle, but each completion passes the
     * AuthorizationResponse to callbacks implementing AuthorizationCallbackHandler, including a
     * registration callback that has no workflow.
     */
    @Override
    public void handle(SendLoginAndPasswordResult result, AuthorizationResponse response) {
        Result res = new SendLoginAndPasswordResultMapper().transform(result);
        processDataHolder.clearAllData();
        if (res.getResultType() == ResultType.SUCCESSFUL) {
            if (callbackHandler instanceof RegisterCallbackHandler) {
                if (result.isWorkFlowExisted()) {
                    ((RegisterCallbackHandler) callbackHandler).onWorkFlowDataRequested(result.getWorkFlowData());
                } else {
                    processDataHolder.clearAllData();
                    // AuthorizationCallbackHandler is checked first, so a callback implementing it
                    // gets the response-carrying onCompleted instead of the plain one.
                    if (callbackHandler instanceof AuthorizationCallbackHandler) {
                        ((AuthorizationCallbackHandler) callbackHandler).onCompleted(res, response);
                    } else {
                        ((SendLoginAndPasswordCallbackHandler) callbackHandler).onCompleted(res);
                    }
                }
            } else {
                processDataHolder.clearAllData();
                if (callbackHandler instanceof AuthorizationCallbackHandler) {
                    ((AuthorizationCallbackHandler) callbackHandler).onCompleted(res, response);
                } else {
                    ((SendLoginAndPasswordCallbackHandler) callbackHandler).onCompleted(res);
                }
            }
        } else {
            processDataHolder.clearAllData();
            m4BankMposClientInterface.cancel();
            // Failure still delivers the response to authorization callbacks, after the client has
            // been cancelled.
            if (callbackHandler instanceof AuthorizationCallbackHandler) {
                ((AuthorizationCallbackHandler) callbackHandler).onCompleted(res, response);
            } else {
                ((SendLoginAndPasswordCallbackHandler) callbackHandler).onCompleted(res);
            }
        }
    }
}
