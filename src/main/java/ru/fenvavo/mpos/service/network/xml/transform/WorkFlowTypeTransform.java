/*
 * Converts WorkFlowType by name instead of by code: read uses getByName, and write returns
 * getName, unlike the code-based transforms beside it.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;

public class WorkFlowTypeTransform implements Transform<WorkFlowType> {

    @Override
    public WorkFlowType read(String value) throws Exception {
        return WorkFlowType.getByName(value);
    }

    @Override
    public String write(WorkFlowType value) throws Exception {
        return value.getName();
    }

}
