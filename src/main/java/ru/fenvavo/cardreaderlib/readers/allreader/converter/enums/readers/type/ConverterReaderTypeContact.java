/*
 * Generic base for mapping ReaderTypeContact to a reader-specific value; this version returns
 * null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.readers.type;

import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;

public class ConverterReaderTypeContact<T> {

  public T createReaderTypeContact(ReaderTypeContact readerTypeContact) {
    return null;
  }
}
