/*
 * Converts XML element text to an OperationTypeAccess through getByCode and writes the enum's code
 * back, so reading and writing use the same strings.
 */
package com.renmelio.acquiring.network.common.conversion;

import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class OperationTypeAccessConverter implements Converter<OperationTypeAccess> {

    @Override
    public OperationTypeAccess read(InputNode node) throws Exception {
        // The node is not checked for null here. Text that matches no code becomes UNKNOWN through
        // getByCode.
        return OperationTypeAccess.getByCode(node.getValue());
    }

    @Override
    public void write(OutputNode node, OperationTypeAccess value) throws Exception {
        node.setValue(value.getCode());
    }

}
