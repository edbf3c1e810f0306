/*
 * Maps TransactionComponents to the Roam library's TransactionData. Currency, exponent, country
 * code, terminal capabilities and amount are copied, then the transaction type and contact reader
 * type are converted through their Roam enum converters. Null input gives null; every other call
 * returns a new object.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import com.example.dmitry.roamlib.data.external.TransactionData;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.readers.type.ConverterReaderTypeContactRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.enums.transaction.type.ConverterTransTypeRoam;

public class ConverterTransactionComponentsRoam extends ConverterTransactionComponents<TransactionData> {


    @Override
    public TransactionData createTransactionComponents(TransactionComponents transactionComponents){

        TransactionData transactionData;

        if (null == transactionComponents) {
            transactionData = null;
        }
        else {
            transactionData = new TransactionData();
            transactionData.setCurrency(transactionComponents.getCurrency());
            transactionData.setCurrencyExponent(transactionComponents.getCurrencyExponent());
            transactionData.setCountryCode(transactionComponents.getCountryCode());
            transactionData.setTerminalCapabilities(transactionComponents.getTerminalCapabilities());
            transactionData.setAmount(transactionComponents.getAmount());
            // The transaction type and the contact reader type are each translated by a separate
            // converter that is created afresh on every call.
            ConverterTransTypeRoam convertorTransType = new ConverterTransTypeRoam();
            transactionData.setTypeTransRoam(convertorTransType.createTransType(transactionComponents.getTransactionType()));
            // This flag is not taken from the input: every Roam transaction built here has stripe
            // success configuration turned on.
            transactionData.setStripeSuccessConfiguration(true);
            ConverterReaderTypeContactRoam сonvertorReaderTypeContact = new ConverterReaderTypeContactRoam();
            transactionData.setTypeReaderContactRoam(сonvertorReaderTypeContact.createReaderTypeContact(transactionComponents.getReaderTypeContact()));
        }
        return transactionData;
    }
}
