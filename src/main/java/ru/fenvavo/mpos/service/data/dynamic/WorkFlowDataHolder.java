/*
 * Tracks which workflow type is running and the step name of the payment and register workflows,
 * each kept apart under the object lock. getCurrentlyProcessingWorkFlowStep chooses one of the two
 * steps by the current type, so both the type and the matching step must be set before a read
 * gives the expected step.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;

public class WorkFlowDataHolder {
    /**
     * Null until clearData sets it to NONE.
     */
    private WorkFlowType currentlyProcessingWorkFlowType;
    private String paymentWorkFlowStep;
    private String registerWorkFlowStep;

    /**
     * Only REGISTER selects the register step. Any other type returns the payment step, including
     * NONE and null. The register step is read only through this method.
     */
    public synchronized String getCurrentlyProcessingWorkFlowStep() {
        return currentlyProcessingWorkFlowType == WorkFlowType.REGISTER ? registerWorkFlowStep : paymentWorkFlowStep;
    }

    public synchronized void setPaymentWorkFlowStep(String paymentWorkFlowStep) {
        this.paymentWorkFlowStep = paymentWorkFlowStep;
    }

    public synchronized String getPaymentWorkFlowStep() {
        return paymentWorkFlowStep;
    }

    public synchronized void setRegisterWorkFlowStep(String registerWorkFlowStep) {
        this.registerWorkFlowStep = registerWorkFlowStep;
    }

    public synchronized WorkFlowType getCurrentlyProcessingWorkFlowType() {
        return currentlyProcessingWorkFlowType;
    }

    public synchronized void setCurrentlyProcessingWorkFlowType(WorkFlowType currentlyProcessingWorkFlowType) {
        this.currentlyProcessingWorkFlowType = currentlyProcessingWorkFlowType;
    }

    synchronized void clearData() {
        paymentWorkFlowStep = null;
        registerWorkFlowStep = null;
        currentlyProcessingWorkFlowType = WorkFlowType.NONE;
    }

}
