/*
 * Maps the GetStepParams XML reply, adding to what BaseSessionResponse maps: parameters come from
 * Param entries inside Params, and catalogs from Catalog entries inside Catalogs. Because strict
 * is false, elements not mapped here are skipped instead of failing the parse.
 */
package ru.fenvavo.mpos.service.workflow.network;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;
import ru.fenvavo.mpos.service.workflow.data.WorkFlowCatalog;
import ru.fenvavo.mpos.service.workflow.data.WorkFlowParameter;

@Root(name = "GetStepParams", strict = false)
public class GetWorkFlowStepParametersResponse extends BaseSessionResponse {

    @ElementList(empty = false, entry = "Param", name = "Params")
    private List<WorkFlowParameter> parameters;

    @ElementList(empty = false, entry = "Catalog", name = "Catalogs")
    private List<WorkFlowCatalog> workFlowCatalogs;

    public List<WorkFlowParameter> getParameters() {
        return parameters;
    }

    public List<WorkFlowCatalog> getWorkFlowCatalogs() {
        return workFlowCatalogs;
    }
}
