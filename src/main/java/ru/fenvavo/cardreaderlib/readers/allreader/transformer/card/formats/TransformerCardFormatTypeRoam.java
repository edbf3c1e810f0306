/*
 * Turns a Roam CardType, passed as a plain Object, into the library's CardTransType, mapping the
 * three read methods by name.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats;

import com.valnetia.roamreaderunifiedapi.constants.CardType;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class TransformerCardFormatTypeRoam extends TransformerCardFormatType {

  @Override
  public CardTransType transform(Object cardType) {
    CardTransType cardTransType = CardTransType.UNKNOWN;
    // Passing a non-CardType object throws ClassCastException here. Null casts without error and
    // ends as UNKNOWN, because none of the == checks match.
    CardType parameter = (CardType) cardType;

    if (parameter == CardType.MagneticStripe) {
      cardTransType = CardTransType.MAGNETIC_STRIPE;
    } else if (parameter == CardType.ContactlessEMV) {
      cardTransType = CardTransType.CONTACTLESS_EMV;
    } else if (parameter == CardType.ContactEMV) {
      cardTransType = CardTransType.CONTACT_EMV;
    }

    return cardTransType;
  }
}
