/*
 * Translates the library's CardFormatType into the Roam library's TypeCardFormatRoam, one branch
 * per supported format.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.card.formats;

import com.example.dmitry.roamlib.enums.TypeCardFormatRoam;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;

public class ConverterCardFormatTypeRoam extends ConverterCardFormatType<TypeCardFormatRoam> {

  @Override
  public TypeCardFormatRoam createCardFormatType(CardFormatType cardFormatType) {

    // Fallback for any value no branch matches, such as null. The == comparisons below mean null
    // falls through here instead of throwing.
    TypeCardFormatRoam rypeCardFormatRoam = TypeCardFormatRoam.DEFAULT;

    // Only VISA, MASTER_CARD and MAESTRO have counterparts; every other format stays DEFAULT.
    if (cardFormatType == CardFormatType.VISA) {
      rypeCardFormatRoam = TypeCardFormatRoam.VISA;
    } else if (cardFormatType == CardFormatType.MASTER_CARD) {
      rypeCardFormatRoam = TypeCardFormatRoam.MASTER_CARD;
    } else if (cardFormatType == CardFormatType.MAESTRO) {
      rypeCardFormatRoam = TypeCardFormatRoam.MAESTRO;
    }
    return rypeCardFormatRoam;
  }
}
