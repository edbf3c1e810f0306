/*
 * Base converter from TacsComponents to a reader-specific type T; the default returns null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.tacs;

import ru.fenvavo.cardreaderlib.data.TacsComponents;

public class ConverterTacsComponents<T> {

    public T createTacsComponents(TacsComponents tacsComponents){

        return null;
    }
}
