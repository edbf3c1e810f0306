/*
 * Base converter from ParserComponents to a reader-specific type T; the default returns null, so
 * subclasses override it.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.parser;

import ru.fenvavo.cardreaderlib.data.ParserComponents;

public class ConverterParserComponents<T> {

    public T createParserComponents(ParserComponents parserComponents){

        return null;
    }
}
