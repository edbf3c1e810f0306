/*
 * Converts between XML element text and WorkFlowType using the enum's names, such as "Payment" or
 * "Confirm".
 */
package com.renmelio.acquiring.network.common.conversion;

import com.renmelio.acquiring.network.common.enums.WorkFlowType;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class WorkFlowTypeConverter implements Converter<WorkFlowType> {

    @Override
    public WorkFlowType read(InputNode node) throws Exception {
        // Text that matches no name falls back to PAYMENT through getByName, not to NONE.
        return WorkFlowType.getByName(node.getValue());
    }

    @Override
    public void write(OutputNode node, WorkFlowType value) throws Exception {
        node.setValue(value.getName());
    }

}
