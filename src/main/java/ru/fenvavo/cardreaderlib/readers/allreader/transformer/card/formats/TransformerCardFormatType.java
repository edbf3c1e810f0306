/*
 * Base transformer from a reader's card type object to CardTransType; it returns UNKNOWN for every
 * input.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class TransformerCardFormatType {

  public CardTransType transform(Object cardType) {
    return CardTransType.UNKNOWN;
  }
}
