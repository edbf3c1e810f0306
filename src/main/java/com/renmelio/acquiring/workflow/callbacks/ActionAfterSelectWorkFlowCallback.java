/*
 * Callback whose one method receives a transaction type code and a workflow element.
 */
package com.renmelio.acquiring.workflow.callbacks;

import com.renmelio.acquiring.network.response.objects.WorkFlow;

public interface ActionAfterSelectWorkFlowCallback {
    void runNextStep(int typeTransaction, WorkFlow.WorkFlowElement workFlowElement);
}
