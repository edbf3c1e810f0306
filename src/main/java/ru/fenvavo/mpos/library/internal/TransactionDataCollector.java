/*
 * Builds a TransactionDto for one operation from the state held in a ProcessDataHolder, in two
 * passes. The first pass switches on how money moves. A card operation gets the amount, the chosen
 * reader and device, and a ConfigurationData built from the reader's application identifiers,
 * public keys and terminal PIN key. A cash operation gets only the amount. The second pass
 * switches on the transaction type and copies fields from the previously selected transaction for
 * cancels and refunds, so it can overwrite values that the first pass set.
 */
package ru.fenvavo.mpos.library.internal;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;
import ru.fenvavo.mpos.service.hardware.configuration.conversion.ApplicationIdentifierConverter;
import ru.fenvavo.mpos.service.hardware.configuration.conversion.PublicKeyConverter;
import ru.fenvavo.mpos.service.hardware.configuration.data.ApplicationIdsData;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;
import ru.fenvavo.mpos.service.hardware.configuration.data.PublicKeysData;
import ru.fenvavo.mpos.service.hardware.configuration.data.TpkData;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

public class TransactionDataCollector {

    /**
     * Neither type may be null, because a switch on a null enum reference throws
     * NullPointerException; a value outside the listed cases leaves the matching fields unset
     * rather than failing.
     */
    public TransactionDto collectDataForTransaction(ProcessDataHolder processDataHolder) {
        TransactionDto transactionData = new TransactionDto();

        TransactionType transactionType = processDataHolder.getTransactionType();
        transactionData.setTransactionType(transactionType);

        TransactionMoneyInteractionType transactionMoneyInteractionType =
                processDataHolder.getTransactionMoneyInteractionType();
        transactionData.setTransactionMoneyInteractionType(transactionMoneyInteractionType);

        // Types other than CARD and CASH add nothing here, so the DTO carries no amount unless the
        // second switch supplies one, as CANCEL does.
        switch (transactionMoneyInteractionType) {
            case CARD:
                transactionData.setTransactionAmount(processDataHolder.getTransactionAmount());
                transactionData.setCardReaderNumber(processDataHolder.getCardReaderToUse().getReaderName());
                transactionData.setCardReader(processDataHolder.getDeviceToUse());

                // The reader's currency code is stored as the DTO's country code, and the
                // application identifier components below read it back from the DTO, so this step
                // must run before them.
                transactionData.setCountryCode(processDataHolder.getCardReaderToUse().getCurrencyCode());
                transactionData.setTerminalCapabilities(processDataHolder.getCardReaderToUse()
                        .getTerminalCapabilities());

                // One wrapped converter is reused for both the contact and the contactless
                // identifier lists.
                ListConverter<ApplicationIdentifier, ApplicationId> converter =
                        ListConverter.wrap(new ApplicationIdentifierConverter());
                ApplicationIdComponents applicationIdComponents = new ApplicationIdComponents();
                applicationIdComponents.setTransactionType(transactionType);
                applicationIdComponents.setCountryCode(transactionData.getCountryCode());
                ApplicationIdsData applicationIdsData = new ApplicationIdsData(
                        converter.convertAll(processDataHolder.getCardReaderToUse()
                                .getContactApplicationIdentifiers()),
                        converter.convertAll(processDataHolder.getCardReaderToUse()
                                .getContactlessApplicationIdentifiers()),
                        applicationIdComponents);
                PublicKeysData publicKeysData = new PublicKeysData(ListConverter.wrap(new PublicKeyConverter())
                        .convertAll(processDataHolder.getCardReaderToUse().getPublicKeys()));
                // The terminal PIN key and its key check value are taken from the same reader and
                // packed together.
                TpkData tpkData = new TpkData(processDataHolder.getCardReaderToUse().getTerminalPinKey(),
                        processDataHolder.getCardReaderToUse().getKeyCheckValue());
                ConfigurationData configurationData = new ConfigurationData(applicationIdsData, publicKeysData,
                        tpkData, false);
                transactionData.setConfigurationData(configurationData);
                break;
            case CASH:
                transactionData.setTransactionAmount(processDataHolder.getTransactionAmount());
                break;
            default:
                break;
        }

        // Runs after the money switch, so values set here replace those set above; for example, a
        // card cancel first takes the amount from the holder, then replaces it with the selected
        // transaction's amount.
        switch (transactionType) {
            case CANCEL:
                transactionData.setTransactionAmount(processDataHolder.getSelectedTransaction().getAmount());
                // The selected transaction is the original; the reversal's own counters come later.
                transactionData.setOriginalTransactionNumber(processDataHolder.getSelectedTransaction().getTransactionNumber());
                transactionData.setOriginalOperationalDayNumber(processDataHolder.getSelectedTransaction()
                        .getOperationalDayNumber());
                transactionData.setTransactionCurrencyCode(processDataHolder.getSelectedTransaction()
                        .getCurrency3DigitCode());
                transactionData.setCardNumber(processDataHolder.getSelectedTransaction().getMaskedPan());

                // The card method is fixed to UNKNOWN and auto reversal to false whatever way the
                // selected transaction was paid.
                transactionData.setCardMethod(CardTransType.UNKNOWN);
                transactionData.setAutoReversal(false);
                break;
            // A refund keeps the amount from the first switch rather than the selected
            // transaction's, and links back to that transaction by number, operational day, mobile
            // terminal id and RRN.
            case REFUND:
                transactionData.setOriginalTransactionNumber(processDataHolder.getSelectedTransaction()
                        .getTransactionNumber());
                transactionData.setOriginalOperationalDayNumber(processDataHolder.getSelectedTransaction()
                        .getOperationalDayNumber());
                transactionData.setMobileTerminalId(processDataHolder.getSelectedTransaction().getMobileTerminalId());
                transactionData.setRrn(processDataHolder.getSelectedTransaction().getRrn());
                break;
            case RECONCILIATION:
                // Reconciliation sets the device even when the money type is not CARD; for a card
                // operation it writes the same value again.
                transactionData.setCardReader(processDataHolder.getDeviceToUse());
                break;
            default:
                break;
        }
        return transactionData;
    }
}
