/*
 * Converts strings to ContactlessType through getByCode and back through getCode. CustomMatcher
 * selects it when a field's declared type is ContactlessType.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.enums.ContactlessType;

import org.simpleframework.xml.transform.Transform;

public class ContactlessTypeTransform implements Transform<ContactlessType> {

    @Override
    public ContactlessType read(String value) throws Exception {
        return ContactlessType.getByCode(value);
    }

    @Override
    public String write(ContactlessType value) throws Exception {
        return value.getCode();
    }

}
