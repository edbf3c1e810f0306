/*
 * Translates the library's TransactionType into the Roam library's TypeTransRoam, matching CANCEL,
 * PAYMENT and REFUND by name.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type;

import com.example.dmitry.roamlib.enums.TypeTransRoam;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class ConverterTransTypeRoam extends ConverterTransType<TypeTransRoam> {

  @Override
  public TypeTransRoam createTransType(TransactionType transactionType) {
    // Returned for null or for any TransactionType value without a branch below; == comparisons
    // never throw on null.
    TypeTransRoam typeTransRoam = TypeTransRoam.UNNOUN;
    if (transactionType == TransactionType.CANCEL) {
      typeTransRoam = TypeTransRoam.CANCEL;
    } else if (transactionType == TransactionType.PAYMENT) {
      typeTransRoam = TypeTransRoam.PAYMENT;
    } else if (transactionType == TransactionType.REFUND) {
      typeTransRoam = TypeTransRoam.REFUND;
    }

    return typeTransRoam;
  }
}
