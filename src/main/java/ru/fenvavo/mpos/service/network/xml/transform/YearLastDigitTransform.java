/*
 * Converts the doubly nested WorkFlowCatalog.Item.YearLastDigit for Simple XML: read resolves the
 * string through getByCode, and write returns the value's getCode, the same kind of string read
 * accepts.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.workflow.data.WorkFlowCatalog;

public class YearLastDigitTransform implements Transform<WorkFlowCatalog.Item.YearLastDigit> {

    @Override
    public WorkFlowCatalog.Item.YearLastDigit read(String value) throws Exception {
        return WorkFlowCatalog.Item.YearLastDigit.getByCode(value);
    }

    @Override
    public String write(WorkFlowCatalog.Item.YearLastDigit value) throws Exception {
        return value.getCode();
    }

}
