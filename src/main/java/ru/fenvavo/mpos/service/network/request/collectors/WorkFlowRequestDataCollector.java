/*
 * Describes one workflow request for simpleframework XML: the workflow type, an optional step
 * name, and optional lists of catalogs and parameters. The constructor copies the given lists into
 * its own ArrayLists, so later changes to the caller's lists do not reach the request.
 */
package ru.fenvavo.mpos.service.network.request.collectors;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.convert.Convert;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.network.request.WorkFlowTypeToStringConverter;
import ru.fenvavo.mpos.service.network.request.collectors.data.Catalog;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;

/**
 * Класс, содержащий данные для библиотеки {@link org.simpleframework.xml simpleframework-xml} о xml-тегах,
 * соответствующих полям класса, необходимых для дальнейших действий при работе в рамках операции.
 */
public class WorkFlowRequestDataCollector {

    /**
     * The only required element; its text comes from WorkFlowTypeToStringConverter, which writes
     * getName() of the type.
     */
    @Element(name = "TypeWorkFlow")
    @Convert(WorkFlowTypeToStringConverter.class)
    protected WorkFlowType workFlowType;

    @Element(name = "Step", required = false)
    protected String workFlowStep;

    /**
     * Each Catalog is written as a Catalog entry inside a Catalogs element.
     */
    @ElementList(name = "Catalogs", entry = "Catalog", empty = false, required = false)
    protected ArrayList<Catalog> catalogs;

    @ElementList(name = "Params", entry = "Param", empty = false, required = false)
    protected ArrayList<Parameter> parameters;

    public WorkFlowRequestDataCollector(WorkFlowType workFlowType, String workFlowStep, List<Catalog> catalogs,
                                        List<Parameter> parameters) {
        this.workFlowType = workFlowType;
        this.workFlowStep = workFlowStep;
        // A null list leaves the field null, and since the element is not required it is then left
        // out of the XML.
        if (catalogs != null) {
            this.catalogs = new ArrayList<Catalog>(catalogs);
        }
        if (parameters != null) {
            this.parameters = new ArrayList<Parameter>(parameters);
        }
    }
}
