/*
 * Converts attribute or text strings to OperationTypeAccess and back by code; strings that match
 * nothing become UNKNOWN. It handles the same enum as OperationTypeAccessConverter, but through
 * the Transform interface chosen by CustomMatcher.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;

import org.simpleframework.xml.transform.Transform;

public class OperationsTypeAccessTransform implements Transform<OperationTypeAccess> {

    @Override
    public OperationTypeAccess read(String value) throws Exception {
        return OperationTypeAccess.getByCode(value);
    }

    @Override
    public String write(OperationTypeAccess value) throws Exception {
        return value.getCode();
    }

}
