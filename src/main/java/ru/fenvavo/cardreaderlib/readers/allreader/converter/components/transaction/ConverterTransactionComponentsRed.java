/*
 * Maps TransactionComponents to the Red library's TransactionData. Amount and currency are copied,
 * the country code is prefixed with a zero, and the transaction type goes through
 * ConverterTransTypeRed. Null input gives null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type.ConverterTransTypeRed;
import ru.fenvavo.redlib.data.TransactionData;

public class ConverterTransactionComponentsRed extends ConverterTransactionComponents<TransactionData> {

    @Override
    public TransactionData createTransactionComponents(TransactionComponents transactionComponents){

        TransactionData transactionData;

        if (null == transactionComponents) {
            transactionData = null;
        }
        else {
            transactionData = new TransactionData();
            transactionData.setAmount(transactionComponents.getAmount());
            transactionData.setCurrencyCode(transactionComponents.getCurrency());
            // A single "0" is prepended to whatever the country code is, so "123" becomes "0123";
            // no length check is done.
            transactionData.setCountryCode("0" + transactionComponents.getCountryCode());
            ConverterTransTypeRed converterTransTypeRed = new ConverterTransTypeRed();
            transactionData.setTransactionType(converterTransTypeRed.createTransType(transactionComponents.getTransactionType()));
        }
        return transactionData;
    }
}
