/*
 * Base converter from TransactionComponents to a reader-specific type T; subclasses override the
 * default, which returns null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;

public class ConverterTransactionComponents<T> {

    public T createTransactionComponents(TransactionComponents transactionComponents){

        return null;
    }
}
