/*
 * Translates the library's TransactionType into SpireTransactionType. PAYMENT and REFUND map by
 * name, and CANCEL is sent as a Spire REVERSAL.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;

public class ConverterTransTypeSpire extends ConverterTransType<SpireTransactionType> {

  @Override
  public SpireTransactionType createTransType(TransactionType transactionType) {

    // Kept for null or for any TransactionType value with no branch below.
    SpireTransactionType spireTransactionType = SpireTransactionType.UNKNOWN;
    if (transactionType == TransactionType.CANCEL) {
      // The Spire enum has no CANCEL, so a cancellation maps to REVERSAL.
      spireTransactionType = SpireTransactionType.REVERSAL;
    } else if (transactionType == TransactionType.PAYMENT) {
      spireTransactionType = SpireTransactionType.PAYMENT;
    } else if (transactionType == TransactionType.REFUND) {
      spireTransactionType = SpireTransactionType.REFUND;
    }

    return spireTransactionType;
  }
}
