/*
 * Converts the nested WorkFlowParameter.Option for Simple XML when CustomMatcher selects it: read
 * resolves the string with getByCode, and write returns getCode.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.workflow.data.WorkFlowParameter;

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
