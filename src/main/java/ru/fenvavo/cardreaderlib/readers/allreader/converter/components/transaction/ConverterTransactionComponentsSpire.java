/*
 * Builds the Spire library's EnterTransactionModeData for a given reader serial number from
 * TransactionComponents. Terminal currency, exponent, country code and capabilities always go into
 * the builder. The three encryption keys are added only as a complete set. Null components give
 * null.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.transaction;

import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.util.spirelib.api.dto.EnterTransactionModeData;

public class ConverterTransactionComponentsSpire {


    public EnterTransactionModeData createTransactionComponents(TransactionComponents transactionComponents, String readerSerialNumber){

        EnterTransactionModeData transactionData;
        if (null == transactionComponents) {
            transactionData = null;
        }
        else {
            // The keys stay null when getEncryptionKeys() returns null, which later skips the key
            // step in the builder.
            String encryptedPinKey = null;
            String dataEncryptionKey = null;
            String macGenerationKey = null;

            if(null != transactionComponents && null != transactionComponents.getEncryptionKeys()){
                encryptedPinKey = transactionComponents.getEncryptionKeys().getPinEncryptionKey();
                dataEncryptionKey = transactionComponents.getEncryptionKeys().getDataEncryptionKey();
                macGenerationKey = transactionComponents.getEncryptionKeys().getMacGenerationKey();
            }

            // getCurrencyExponent() is turned into a String here, so it must be non-null for any
            // non-null input.
            EnterTransactionModeData.Builder builderTransaction = new EnterTransactionModeData.Builder(readerSerialNumber)
                    .terminalCurrencyCode(transactionComponents.getCurrency())
                    .terminalCurrencyExponent(transactionComponents.getCurrencyExponent().toString())
                    .terminalCountryCode(transactionComponents.getCountryCode())
                    .terminalCapabilities(transactionComponents.getTerminalCapabilities());
            // All three keys must be present; if any one is null, none is passed, so the builder
            // never receives a partial key set.
            if(null != encryptedPinKey && null != dataEncryptionKey && null != macGenerationKey){
                builderTransaction.encryptedPinKey(encryptedPinKey)
                        .encryptedDataKey(dataEncryptionKey)
                        .encryptedMacKey(macGenerationKey);
            }
            transactionData = builderTransaction.build();
        }
        return transactionData;
    }
}
