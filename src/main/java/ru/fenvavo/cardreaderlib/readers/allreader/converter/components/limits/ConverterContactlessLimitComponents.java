/*
 * Generic base that turns a library ContactlessLimit into a reader-specific limit of type T,
 * overridden per reader.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.limits;

import ru.fenvavo.cardreaderlib.data.ContactlessLimit;

public class ConverterContactlessLimitComponents<T> {

    public T createContactlessLimitComponents(ContactlessLimit contaclessLimit) {
        return null;
    }
}
