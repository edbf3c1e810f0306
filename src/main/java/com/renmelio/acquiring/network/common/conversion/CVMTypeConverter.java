/*
 * Reads a CVMType from the text of an XML element for the Simple XML framework by passing that
 * text to CVMType.getByCode.
 */
package com.renmelio.acquiring.network.common.conversion;

import com.renmelio.acquiring.network.response.enums.CVMType;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class CVMTypeConverter implements Converter<CVMType> {

    @Override
    public CVMType read(InputNode node) throws Exception {
        // A missing node gives UNKNOWN and skips the lookup, because getValue cannot be called on
        // null; the text of any present node goes to getByCode unchanged.
        return node == null ? CVMType.UNKNOWN : CVMType.getByCode(node.getValue());
    }

    @Override
    public void write(OutputNode node, CVMType value) throws Exception {
        throw new UnsupportedOperationException("CVMType writing is not implemented yet!");
    }

}
