/*
 * Immutable snapshot of workflow state: whether a workflow exists, its type, and its catalogs and
 * parameters.
 */
package ru.fenvavo.mpos.service.data;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.workflow.data.WorkFlowCatalog;
import ru.fenvavo.mpos.service.workflow.data.WorkFlowParameter;

public class WorkFlowData {

    private final boolean workFlowExisted;
    private final WorkFlowType workFlowType;

    private final List<WorkFlowCatalog> catalogs;
    private final List<WorkFlowParameter> parameters;

    public WorkFlowData(boolean workFlowExisted, WorkFlowType workFlowType, List<WorkFlowCatalog> catalogs, List<WorkFlowParameter> parameters) {
        this.workFlowExisted = workFlowExisted;
        this.workFlowType = workFlowType;
        // The lists are kept by reference, not copied, so later changes by the caller show through
        // the getters. The login converter passes null for both, so readers must handle null.
        this.catalogs = catalogs;
        this.parameters = parameters;
    }

    public boolean isWorkFlowExisted() {
        return workFlowExisted;
    }

    public WorkFlowType getWorkFlowType() {
        return workFlowType;
    }

    public List<WorkFlowCatalog> getCatalogs() {
        return catalogs;
    }

    public List<WorkFlowParameter> getParameters() {
        return parameters;
    }
}
