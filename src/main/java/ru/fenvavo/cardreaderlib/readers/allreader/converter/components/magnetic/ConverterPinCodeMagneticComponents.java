/*
 * Generic base that builds reader-specific PIN and magnetic-stripe data of type T from parsed card
 * components.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.magnetic;

import ru.fenvavo.cardreaderlib.data.ParserComponents;

public class ConverterPinCodeMagneticComponents<T> {

    public T createPinCodeMagneticComponents(ParserComponents parserComponents) {
        return null;
    }
}
