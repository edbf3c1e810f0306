/*
 * Generic base for mapping TransactionType to a reader-specific value; this version returns null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type;

import ru.fenvavo.cardreaderlib.enums.TransactionType;

public class ConverterTransType<T> {

  public T createTransType(TransactionType transactionType) {
    return null;
  }
}
