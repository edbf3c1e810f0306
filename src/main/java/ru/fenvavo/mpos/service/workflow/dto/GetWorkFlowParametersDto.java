/*
 * Carries the inputs for a step-parameter fetch: a session, workflow type and step name fixed at
 * construction, plus a catalog list that is either supplied up front or added later through
 * setCatalogs. GetWorkFlowStepParametersRequest reads all four getters when it builds its XML
 * body.
 */
package ru.fenvavo.mpos.service.workflow.dto;

import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.network.request.collectors.data.Catalog;

public class GetWorkFlowParametersDto {

    private final String      session;
    private final WorkFlowType workFlowType;
    private final String      step;
    /**
     * Not final so it can be filled after construction. It stays null when the three-argument
     * constructor is used and setCatalogs is never called.
     */
    private       List<Catalog> catalogs;

    public GetWorkFlowParametersDto(final String session,
            final WorkFlowType workflowType,
            final String step,
            final List<Catalog> catalogs) {
        this.session = session;
        this.workFlowType = workflowType;
        this.step = step;
        this.catalogs = catalogs;
    }

    public GetWorkFlowParametersDto(final String session, final WorkFlowType workflowType, String step) {
        this.session = session;
        this.workFlowType = workflowType;
        this.step = step;
    }

    public String getSession() {
        return session;
    }

    public WorkFlowType getWorkFlowType() {
        return workFlowType;
    }

    public String getStep() {
        return step;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }
}
