/*
 * Converts ApplicationIdentifierType for Simple XML when CustomMatcher selects it: read looks the
 * string up with getByCode, and write returns the value's getCode, the same kind of string read
 * receives.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifierType;

public class AppIdTypeTransform implements Transform<ApplicationIdentifierType> {

    @Override
    public ApplicationIdentifierType read(String value) throws Exception {
        return ApplicationIdentifierType.getByCode(value);
    }

    @Override
    public String write(ApplicationIdentifierType value) throws Exception {
        return value.getCode();
    }

}
