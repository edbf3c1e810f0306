/*
 * Turns a workflow catalog from a response into a workflow Catalog that holds only its name. All
 * other fields keep the new object's defaults.
 */
package com.renmelio.acquiring.network.temp;

import com.renmelio.acquiring.network.response.objects.WorkFlow;
import com.renmelio.acquiring.workflow.data.Catalog;

import java.util.List;

public class WorkFlowCatalogOpenSessionToCatalogConverter extends AbstractConverter<WorkFlow.Catalog, Catalog, List<Catalog>> {

    @Override
    public Catalog convert(WorkFlow.Catalog in) {

        Catalog catalog = new Catalog();
        catalog.setNm(in.getName());

        return catalog;
    }
}
