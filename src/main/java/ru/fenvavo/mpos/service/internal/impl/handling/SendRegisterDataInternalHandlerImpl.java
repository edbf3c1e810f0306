/*
 * Applies a successful registration to the DynamicDataHolder and reports to a
 * SendLoginAndPasswordHandler, deciding whether registration needs further workflow steps. On
 * success it marks the user authorized and stores session, login and counters. It records a
 * payment workflow step when that step needs extra steps, and then inspects the register workflow.
 * If the register workflow's first step needs extra steps, the handler is not answered here;
 * instead the WorkFlowService is asked for that step's parameters and given the handler to answer.
 * Otherwise, and on failure, the handler receives a SendLoginAndPasswordResult directly.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import ru.fenvavo.mpos.service.authorization.SendRegisterDataInternalHandler;
import ru.fenvavo.mpos.service.authorization.SendRegisterDataOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.conversion.AccessConverter;
import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.handling.SendLoginAndPasswordHandler;
import ru.fenvavo.mpos.service.handling.result.SendLoginAndPasswordResult;
import ru.fenvavo.mpos.service.internal.AuthorizationService;
import ru.fenvavo.mpos.service.internal.WorkFlowService;
import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;

public class SendRegisterDataInternalHandlerImpl extends BaseInternalHandler<SendLoginAndPasswordHandler>
        implements SendRegisterDataInternalHandler {

    private final AuthorizationService authorizationService;
    private final WorkFlowService workFlowService;
    private final DynamicDataHolder dynamicDataHolder;
    /**
     * Stored as the session login on success; no display name or last-session record is kept by
     * this handler.
     */
    private final String login;

    public SendRegisterDataInternalHandlerImpl(AuthorizationService authorizationService,
            WorkFlowService workFlowService, SendLoginAndPasswordHandler handler, DynamicDataHolder dynamicDataHolder,
            String login) {
        super(handler);
        this.authorizationService = authorizationService;
        this.workFlowService = workFlowService;
        this.dynamicDataHolder = dynamicDataHolder;
        this.login = login;
    }

    @Override
    public void onResult(SendRegisterDataOutputData data) {
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            authorizationService.setAuthorized(true);
            String session = data.getResponse().getSession();
            dynamicDataHolder.getSessionDataHolder().setSession(session);
            dynamicDataHolder.getSessionDataHolder().setLogin(login);
            dynamicDataHolder.getCountersDataHolder().setOperationalDayNumber(data.getResponse()
                    .getOperationalDayNumber());
            dynamicDataHolder.getCountersDataHolder().setTransactionNumber(data.getResponse().getTransactionNumber());
            // Both counters start at the server's transaction number; for example, 7 sets both the
            // current and the last successful number to 7.
            dynamicDataHolder.getCountersDataHolder().setLastSuccessfulTransactionNumber(data.getResponse().getTransactionNumber());
            // Only the first payment workflow entry counts. A missing or empty list leaves the
            // stored payment step as it was.
            if (data.getResponse().getWorkFlow() != null && data.getResponse()
                    .getWorkFlow().getPaymentWorkflow() != null && !data.getResponse().getWorkFlow()
                    .getPaymentWorkflow().isEmpty()) {
                String step = data.getResponse().getWorkFlow().getPaymentWorkflow().get(0).getFirstStep();
                if (workFlowService.areAdditionalStepsRequired(step)) {
                    dynamicDataHolder.getWorkFlowDataHolder().setPaymentWorkFlowStep(step);
                }
            }
            // The register workflow decides how the handler is answered. A first step needing
            // extra steps defers the answer to the WorkFlowService. Anything else, including a
            // missing or empty list, answers at once with no further workflow.
            if (data.getResponse().getWorkFlow() != null && data.getResponse()
                    .getWorkFlow().getRegisterWorkflow() != null && !data.getResponse().getWorkFlow()
                    .getRegisterWorkflow().isEmpty()) {
                String step = data.getResponse().getWorkFlow().getRegisterWorkflow().get(0).getFirstStep();
                if (workFlowService.areAdditionalStepsRequired(step)) {
                    // Marks REGISTER as the workflow in progress and stores its step before the
                    // parameter request is made.
                    dynamicDataHolder.getWorkFlowDataHolder().setCurrentlyProcessingWorkFlowType(WorkFlowType.REGISTER);
                    dynamicDataHolder.getWorkFlowDataHolder().setRegisterWorkFlowStep(step);
                    // The handler itself is the callback, so in this branch its answer comes from
                    // the parameter request rather than from this method.
                    workFlowService.getWorkFlowParameters(new GetWorkFlowParametersDto(
                            session, WorkFlowType.REGISTER, step),
                            handler);
                } else {
                    // A WorkFlowData with false and WorkFlowType.NONE reports that no register
                    // workflow step follows.
                    handler.handle(new SendLoginAndPasswordResult(data.getResultType(), data.getDescription(), new WorkFlowData(false, WorkFlowType.NONE, null, null)));
                }
            } else {
                handler.handle(new SendLoginAndPasswordResult(data.getResultType(), data.getDescription(), new WorkFlowData(false, WorkFlowType.NONE, null, null)));
            }
            // Reached on both workflow branches above. Readers are taken from the response as
            // given, with no null check, unlike the optional fields in the login handler.
            dynamicDataHolder.getAccessToOperationsDataHolder().setAccessToOperationsData(new AccessConverter().convert(data.getResponse().getAccess()));
            dynamicDataHolder.getCardReadersDataHolder().setReadersData(data.getResponse().getReaders());
            dynamicDataHolder.getCurrencyDataHolder().setCurrency(data.getResponse().getCurrency());
        } else {
            // On failure nothing is stored, and the result carries a null WorkFlowData.
            handler.handle(new SendLoginAndPasswordResult(data.getResultType(), data.getDescription(), null));
        }
    }
}
