/*
 * Holds what is needed to send a step's parameter values. The parameter list is fixed at
 * construction; session, workflow type, step, transaction number and operational day number are
 * set afterwards through setters. SendWorkFlowStepParametersRequest reads every getter when it is
 * built, so each setter must be called before that request is created.
 */
package ru.fenvavo.mpos.service.workflow.dto;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;

public class SendWorkFlowParametersDto extends DataTransferObject {

    /**
     * Every field except parameters starts as null and is handed to the request collectors as it
     * stands, null included.
     */
    private       Integer                    operationalDayNumber;
    private       String                     session;
    private       Integer                    transactionNumber;
    private       WorkFlowType                workFlowType;
    private       String                     workflowStep;
    private final List<Parameter>            parameters;

    /**
     * Only the parameter list is given here; the counters, session and workflow identity must
     * follow through the setters.
     */
    public SendWorkFlowParametersDto(final List<Parameter> parameters) {
        this.parameters = parameters;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public WorkFlowType getWorkFlowType() {
        return workFlowType;
    }

    public String getWorkflowStep() {
        return workflowStep;
    }

    public void setWorkFlowType(WorkFlowType workFlowType) {
        this.workFlowType = workFlowType;
    }

    public void setWorkflowStep(String workflowStep) {
        this.workflowStep = workflowStep;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public void setOperationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
    }
}
