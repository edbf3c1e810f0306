/*
 * Converts SystemCVMRequirement for Simple XML: read resolves the incoming string with getByCode,
 * and write returns the value's getCode, the form read takes.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;

public class SystemCVMRequirementTransform implements Transform<SystemCVMRequirement> {

    @Override
    public SystemCVMRequirement read(String value) throws Exception {
        return SystemCVMRequirement.getByCode(value);
    }

    @Override
    public String write(SystemCVMRequirement value) throws Exception {
        return value.getCode();
    }

}
