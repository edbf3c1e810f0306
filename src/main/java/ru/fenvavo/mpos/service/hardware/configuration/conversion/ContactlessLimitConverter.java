/*
 * Copies a service-side ContactlessLimit into the reader library's class of the same name, field
 * for field, including the TagT9F5A value and the currency code.
 */
package ru.fenvavo.mpos.service.hardware.configuration.conversion;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessLimit;

/**
 * The library type is fully qualified because both classes share the simple name ContactlessLimit.
 */
public class ContactlessLimitConverter implements Converter<ContactlessLimit, ru.fenvavo.cardreaderlib.data.ContactlessLimit> {

    @Override
    public ru.fenvavo.cardreaderlib.data.ContactlessLimit convert(ContactlessLimit in) {
        return new ru.fenvavo.cardreaderlib.data.ContactlessLimit(
                in.getTagT9F5A(), in.getContactlessTransactionLimit(),
                in.getCvmRequiredLimit(), in.getContactlessFloorLimit(), in.getCurrencyCode()
        );
    }

}
