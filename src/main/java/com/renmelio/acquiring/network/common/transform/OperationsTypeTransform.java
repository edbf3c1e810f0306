/*
 * Maps strings to OperationsType through getByCode and writes the enum's code back. CustomMatcher
 * returns it for fields declared as OperationsType.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.enums.OperationsType;

import org.simpleframework.xml.transform.Transform;

public class OperationsTypeTransform implements Transform<OperationsType> {

    @Override
    public OperationsType read(String value) throws Exception {
        return OperationsType.getByCode(value);
    }

    @Override
    public String write(OperationsType value) throws Exception {
        return value.getCode();
    }

}
