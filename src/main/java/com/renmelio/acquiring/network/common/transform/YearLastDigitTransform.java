/*
 * Converts strings to the nested WorkFlowCatalog.Item.YearLastDigit type through its getByCode and
 * writes values through getCode. CustomMatcher uses it only for that exact nested class.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.objects.WorkFlowCatalog;

import org.simpleframework.xml.transform.Transform;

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
