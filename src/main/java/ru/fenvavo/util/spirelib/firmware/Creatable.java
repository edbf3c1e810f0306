/*
 * Contract for generators that turn a data object into the bytes of a named file.
 */
package ru.fenvavo.util.spirelib.firmware;

import ru.fenvavo.util.spirelib.firmware.data.BaseDto;

public interface Creatable<T extends BaseDto> {

    String getName();

    byte[] create(T t);
}
