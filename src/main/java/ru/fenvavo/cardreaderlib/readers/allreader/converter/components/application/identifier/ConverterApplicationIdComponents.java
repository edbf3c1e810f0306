/*
 * Generic base that turns the library's ApplicationIdComponents into a reader-specific type T; the
 * Roam subclass overrides the conversion.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.application.identifier;

import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;

public class ConverterApplicationIdComponents<T> {

    public T createApplicationComponents(ApplicationIdComponents applicationIdComponents) {
        return null;
    }
}
