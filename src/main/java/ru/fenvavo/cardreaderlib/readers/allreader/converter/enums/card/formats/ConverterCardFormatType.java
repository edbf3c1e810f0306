/*
 * Generic base for mapping CardFormatType to a reader-specific value; this version returns null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.card.formats;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;

public class ConverterCardFormatType<T> {

  public T createCardFormatType(CardFormatType cardFormatType) {
    return null;
  }
}
