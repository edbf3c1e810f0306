/*
 * Maps XML element text to a Boolean using the digits 0 and 1, for reading and for writing.
 */
package com.renmelio.acquiring.network.common.conversion;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class IntegerBooleanConverter implements Converter<Boolean> {

    @Override
    public Boolean read(InputNode node) throws Exception {
        // An absent or empty node reads as false. Any other text reads as true unless it is
        // exactly "0", so "2" or "yes" both give true.
        return node != null && !node.isEmpty() && !node.getValue().equals("0");
    }

    @Override
    public void write(OutputNode node, Boolean value) throws Exception {
        // A null value counts as false, so the output is always "1" or "0".
        if (value != null && value) {
            node.setValue("1");
        } else {
            node.setValue("0");
        }
    }

}
