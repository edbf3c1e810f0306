/*
 * Translates the library's card read method (contact chip, contactless chip or magnetic stripe)
 * into the Roam library's TypeCardTransRoam.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.card.type;

import com.example.dmitry.roamlib.enums.TypeCardTransRoam;

import ru.fenvavo.cardreaderlib.enums.CardTransType;

public class ConverterCardTransTypeRoam extends ConverterCardTransType<TypeCardTransRoam> {

  @Override
  public TypeCardTransRoam createCardTransType(CardTransType cardTransType) {
    // Result when nothing below matches. This covers CardTransType.UNKNOWN and null, since ==
    // never throws on null.
    TypeCardTransRoam typeCardTransRoam = TypeCardTransRoam.UNNOUN;
    // Each supported value maps to the same-named Roam constant, for example MAGNETIC_STRIPE to
    // MAGNETIC_STRIPE.
    if (cardTransType == CardTransType.CONTACT_EMV) {
      typeCardTransRoam = TypeCardTransRoam.CONTACT_EMV;
    } else if (cardTransType == CardTransType.CONTACTLESS_EMV) {
      typeCardTransRoam = TypeCardTransRoam.CONTACTLESS_EMV;
    } else if (cardTransType == CardTransType.MAGNETIC_STRIPE) {
      typeCardTransRoam = TypeCardTransRoam.MAGNETIC_STRIPE;
    }

    return typeCardTransRoam;
  }
}
