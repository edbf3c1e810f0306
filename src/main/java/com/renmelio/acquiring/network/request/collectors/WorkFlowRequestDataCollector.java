/*
 * Describes a workflow position for SetStepParamsRequest: the workflow type, an optional step
 * name, and optional Catalogs and Params lists whose entries are written as Catalog and Param
 * elements.
 */
package com.renmelio.acquiring.network.request.collectors;

import com.renmelio.acquiring.network.common.conversion.WorkFlowTypeConverter;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.objects.Catalog;
import com.renmelio.acquiring.network.request.objects.Parameter;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.convert.Convert;

public class WorkFlowRequestDataCollector {

    /**
     * This is the only required element in the class, so a null type fails serialization; the enum
     * is written through WorkFlowTypeConverter.
     */
    @Element(name = "TypeWorkFlow")
    @Convert(WorkFlowTypeConverter.class)
    protected WorkFlowType workFlowType;

    @Element(name = "Step", required = false)
    protected String step;

    @ElementList(name = "Catalogs", entry = "Catalog", empty = false, required = false)
    protected ArrayList<Catalog> catalogs;

    @ElementList(name = "Params", entry = "Param", empty = false, required = false)
    protected ArrayList<Parameter> parameters;

    public WorkFlowRequestDataCollector(WorkFlowType workFlowType, String step,
                                        ArrayList<Catalog> catalogs, ArrayList<Parameter> parameters) {
        this.workFlowType = workFlowType;
        this.step = step;
        // The lists are stored by reference, not copied, so later changes by the caller show up
        // when the request is written.
        this.catalogs = catalogs;
        this.parameters = parameters;
    }

}
