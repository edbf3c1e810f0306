/*
 * Converts workflow elements from the service's dynamic-object model into the network-response
 * WorkFlow model, copying the first step, the catalog count and each catalog's name. Both convert
 * overloads build the same shape and share convertorWorkFlowCatalogs for the catalog list. They
 * differ when catalogs are missing: the single-element form returns null, while the list form
 * still emits an element that carries only its first step.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.objects.WorkFlow;

import java.util.ArrayList;
import java.util.List;

public class ConvertorWorkFlowElement {

    /**
     * Returns null when the input is null or has no catalog list, so callers must handle a null
     * result; otherwise a new element is built and filled.
     */
    public static WorkFlow.WorkFlowElement convert(ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.WorkFlowElement workFlowExt){
        WorkFlow.WorkFlowElement workFlowElement = null;

        if(workFlowExt != null) {
            if(workFlowExt.getCatalogs() != null && workFlowExt.getCatalogs().getCatalogs() != null) {
                workFlowElement = new WorkFlow.WorkFlowElement();
                workFlowElement.firstStep(workFlowExt.getFirstStep());

                WorkFlow.Catalogs catalogs = new WorkFlow.Catalogs();
                catalogs.count(workFlowExt.getCatalogs().getCount());

                List<ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.Catalog> catalogsExt = workFlowExt.getCatalogs().getCatalogs();
                catalogs.catalogList(convertorWorkFlowCatalogs(catalogsExt));

                workFlowElement.catalogs(catalogs);
            }
        }
        return workFlowElement;
    }

    /**
     * Always returns a non-null list; null items in the input are skipped, so for three inputs
     * with one null the result holds two elements.
     */
    public static List<WorkFlow.WorkFlowElement> convert(List<ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.WorkFlowElement> workFlowExtArray){
        List<WorkFlow.WorkFlowElement> workFlowElementArray = new ArrayList<>();

        if(workFlowExtArray != null && !workFlowExtArray.isEmpty() && workFlowExtArray.size() > 0) {
            for (ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.WorkFlowElement workFlowExt : workFlowExtArray) {
                if(workFlowExt != null) {
                    WorkFlow.WorkFlowElement workFlowElement = new WorkFlow.WorkFlowElement();
                    workFlowElement.firstStep(workFlowExt.getFirstStep());

                    // Missing catalogs leave the element's catalogs unset instead of dropping the
                    // element from the result.
                    if (workFlowExt.getCatalogs() != null && workFlowExt.getCatalogs().getCatalogs() != null) {
                        WorkFlow.Catalogs catalogs = new WorkFlow.Catalogs();
                        catalogs.count(workFlowExt.getCatalogs().getCount());

                        List<ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.Catalog> catalogsExt = workFlowExt.getCatalogs().getCatalogs();
                        catalogs.catalogList(convertorWorkFlowCatalogs(catalogsExt));

                        workFlowElement.catalogs(catalogs);
                    }

                    workFlowElementArray.add(workFlowElement);
                }
            }
        }
        return workFlowElementArray;
    }

    /**
     * Returns null, not an empty list, for a null or empty input; for two input catalogs it
     * returns two new catalogs that hold only the copied names.
     */
    private static ArrayList<WorkFlow.Catalog> convertorWorkFlowCatalogs(List<ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.Catalog> catalogsExt){
        ArrayList<WorkFlow.Catalog> catalogs = null;

        if(catalogsExt != null && catalogsExt.size() > 0) {
            catalogs = new ArrayList<>();
            for (ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow.Catalog catalogExt : catalogsExt) {
                WorkFlow.Catalog catalog = new WorkFlow.Catalog();
                catalog.name(catalogExt.getName());
                catalogs.add(catalog);
            }
        }
        return catalogs;
    }

}
