/*
 * Maps a GetStepParams reply: an optional session timeout, a required Params list of
 * WorkFlowParameter entries and an optional Catalogs list of WorkFlowCatalog entries.
 * getItemsForAllCatalogs turns each catalog into a WfElementsOfCatalog holding its name and item
 * list, in the catalogs' order. Package-private chained setters fill the fields within the
 * package.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.response.objects.WorkFlowCatalog;
import com.renmelio.acquiring.network.response.objects.WorkFlowParameter;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetStepParams", strict = false)
public class GetStepParamsResponse extends BaseResponse {

    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;
    /**
     * Required, so a reply without Params fails to parse.
     */
    @ElementList(entry = "Param", name = "Params")
    private List<WorkFlowParameter> parameters;
    @ElementList(entry = "Catalog", name = "Catalogs", required = false, empty = false)
    private List<WorkFlowCatalog> workFlowCatalogs;

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public List<WorkFlowParameter> getParameters() {
        return parameters;
    }

    public List<WorkFlowCatalog> getWorkFlowCatalogs() {
        return workFlowCatalogs;
    }

    /**
     * Builds a new list on each call. With two catalogs, A then B, it returns two entries in that
     * order, each holding that catalog's name and the list its getItems returns. That list is
     * passed on here without being copied.
     */
    public List<WfElementsOfCatalog> getItemsForAllCatalogs() {
        List<WfElementsOfCatalog> result = new ArrayList<>();
        // the Catalogs element is optional in the response
        if (workFlowCatalogs == null) {
            return result;
        }
        for (WorkFlowCatalog catalog : workFlowCatalogs) {
            WfElementsOfCatalog wfElementsOfCatalog = new WfElementsOfCatalog();
            wfElementsOfCatalog.setItems(catalog.getItems());
            wfElementsOfCatalog.setName(catalog.getName());

            result.add(wfElementsOfCatalog);
        }
        return result;
    }


    GetStepParamsResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    GetStepParamsResponse parameters(List<WorkFlowParameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    GetStepParamsResponse workFlowCatalogs(List<WorkFlowCatalog> workFlowCatalogs) {
        this.workFlowCatalogs = workFlowCatalogs;
        return this;
    }


    /**
     * This is a non-static inner class, so each instance keeps a reference to the response that
     * created it. Code outside the response needs a response instance to construct one.
     */
    public class WfElementsOfCatalog {
        private List<WorkFlowCatalog.Item> items;
        private String name;

        public List<WorkFlowCatalog.Item> getItems() {
            return items;
        }

        public void setItems(List<WorkFlowCatalog.Item> items) {
            this.items = items;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
