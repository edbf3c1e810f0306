/*
 * Maps strings to the nested WorkFlowParameter.Option type through its getByCode and writes values
 * back through getCode. CustomMatcher selects it for that exact class.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.objects.WorkFlowParameter;

import org.simpleframework.xml.transform.Transform;

public class WorkFlowOptionsTransform implements Transform<WorkFlowParameter.Option> {

    @Override
    public WorkFlowParameter.Option read(String value) throws Exception {
        return WorkFlowParameter.Option.getByCode(value);
    }

    @Override
    public String write(WorkFlowParameter.Option value) throws Exception {
        return value.getCode();
    }

}
