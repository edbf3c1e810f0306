/*
 * Maps XML element text to a Boolean with Boolean.parseBoolean and writes Boolean's string form
 * back.
 */
package com.renmelio.acquiring.network.common.conversion;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class StringBooleanConverter implements Converter<Boolean> {

    @Override
    public Boolean read(InputNode boxReader) throws Exception {
        // A null boxReader reads as false. parseBoolean ignores case and returns false for
        // anything but "true", so "TRUE" gives true and "1" gives false.
        return boxReader != null && Boolean.parseBoolean(boxReader.getValue());
    }

    @Override
    public void write(OutputNode node, Boolean value) throws Exception {
        // A null value is written as "false", so the element always gets text.
        if (value == null) {
            node.setValue(Boolean.FALSE.toString());
        } else {
            node.setValue(value.toString());
        }
    }

}
