/*
 * Maps ContactlessType to and from XML strings: read resolves a code through getByCode, and write
 * returns the value's getCode.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType;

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
