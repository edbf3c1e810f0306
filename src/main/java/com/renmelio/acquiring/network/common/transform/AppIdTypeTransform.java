/*
 * Turns attribute or text strings into AppIdType through getByCode and writes them back as the
 * enum's code. CustomMatcher supplies it for AppIdType fields.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.enums.AppIdType;

import org.simpleframework.xml.transform.Transform;

public class AppIdTypeTransform implements Transform<AppIdType> {

    @Override
    public AppIdType read(String value) throws Exception {
        return AppIdType.getByCode(value);
    }

    @Override
    public String write(AppIdType value) throws Exception {
        return value.getCode();
    }

}
