/*
 * Reads and writes a ReaderType as its numeric code string in XML element text, using getByCode
 * and getCode, so a known value round-trips unchanged.
 */
package com.renmelio.acquiring.network.common.conversion;

import com.renmelio.acquiring.network.common.enums.ReaderType;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class ReaderTypeConverter implements Converter<ReaderType> {

    @Override
    public ReaderType read(InputNode node) throws Exception {
        // Text that matches no code, for example "3", resolves to UNKNOWN.
        return ReaderType.getByCode(node.getValue());
    }

    @Override
    public void write(OutputNode node, ReaderType value) throws Exception {
        node.setValue(value.getCode());
    }

}
