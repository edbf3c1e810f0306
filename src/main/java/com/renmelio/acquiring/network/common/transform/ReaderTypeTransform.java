/*
 * Transform counterpart to ReaderTypeConverter: strings map to ReaderType by numeric code, with
 * UNKNOWN when nothing matches, and values are written back as their code.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.common.enums.ReaderType;

import org.simpleframework.xml.transform.Transform;

public class ReaderTypeTransform implements Transform<ReaderType> {

    @Override
    public ReaderType read(String value) throws Exception {
        return ReaderType.getByCode(value);
    }

    @Override
    public String write(ReaderType value) throws Exception {
        return value.getCode();
    }

}
