/*
 * Translates the library's TransactionType into the EmvSwipeController transaction type, which
 * here means only PAYMENT or REFUND.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type;

import com.bbpos.emvswipe.EmvSwipeController;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class ConverterTransTypeRed extends ConverterTransType<EmvSwipeController.TransactionType> {

  @Override
  public EmvSwipeController.TransactionType createTransType(TransactionType transactionType) {
    // Default result: any input other than REFUND, such as CANCEL or null, comes out as PAYMENT.
    EmvSwipeController.TransactionType typeTransRed =
        EmvSwipeController.TransactionType.PAYMENT;
    if (transactionType == TransactionType.PAYMENT) {
      typeTransRed = EmvSwipeController.TransactionType.PAYMENT;
    } else if (transactionType == TransactionType.REFUND) {
      typeTransRed = EmvSwipeController.TransactionType.REFUND;
    }

    return typeTransRed;
  }
}
