/*
 * Generic base for mapping CardTransType to a reader-specific value; this version returns null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.card.type;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class ConverterCardTransType<T> {

  public T createCardTransType(CardTransType cardTransType) {
    return null;
  }
}
