/*
 * Handles the host's reply to a card data parse request during a card transaction. On success it
 * copies the PAN, expiry date, payment system and holder name into both the TransactionDto and the
 * TransactionData. It then works out the cardholder verification settings from the response and
 * the reader's PIN pad capability, and sends them back to the reader with the card data. On
 * failure it ends the reader transaction, disconnects without callbacks and reports the error.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.SettingsSection;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.CVMManagementResult;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.CVMManagementUtil;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.PinByPass;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.VerificationMethod;

public class ParserResponseHandlerImpl implements ParserResponseHandler {

    private final CardReader cardReader;

    /**
     * Card data read by the reader, sent back as-is inside ParserComponents on success.
     */
    private final CardData cardData;

    private final TransactionDto transactionDto;

    private final TransactionData transactionData;

    private final CardTransactionInternalHandler handler;

    public ParserResponseHandlerImpl(CardReader cardReader, CardData cardData, TransactionDto transactionDto, TransactionData transactionData, CardTransactionInternalHandler handler) {
        this.cardReader = cardReader;
        this.cardData = cardData;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.handler = handler;
    }

    @Override
    public void onResult(ParserOutputData parserOutputData) {

        if (parserOutputData.getResultType() == ResultType.SUCCESSFUL) {

            // The DTO gets the same four values as TransactionData, so both objects carry the
            // parsed card details.
            transactionDto.setCardNumber(parserOutputData.getResponse().getPan());
            transactionDto.setCardExpiryDate(parserOutputData.getResponse().getExpDate());
            transactionDto.setCardPaymentSystemType(parserOutputData.getResponse().getCardType());
            transactionDto.setCardHolderName(parserOutputData.getResponse().getCardHolderName());

            transactionData.setCardNumber(parserOutputData.getResponse().getPan());
            transactionData.setCardExpiryDate(parserOutputData.getResponse().getExpDate());
            transactionData.setCardPaymentSystemType(parserOutputData.getResponse().getCardType());
            transactionData.setCardHolderName(parserOutputData.getResponse().getCardHolderName());

            CVMManagementUtil cvmManagementUtil = new CVMManagementUtil();

            // The CVM decision combines the system CVM requirement, the card's PIN-required flag
            // and whether this reader has a PIN pad.
            CVMManagementResult cvmManagementResponse = cvmManagementUtil.manage(
                    parserOutputData.getResponse().getSystemCVMRequirement(),
                    parserOutputData.getResponse().getPinRequired(),
                    cardReader.isPinPad());

            ParserComponents parserComponents = new ParserComponents();

            SettingsSection settingsSection = new SettingsSection();

            // Online PIN is required only when the chosen method is PIN, and bypass is allowed
            // only for PinByPass.ALLOWED. Any other outcome leaves both flags false.
            settingsSection.setRequiredOnlinePin(cvmManagementResponse.getVerificationMethod() == VerificationMethod.PIN);
            settingsSection.setPinByPassIsAllowed(cvmManagementResponse.getPinByPass() == PinByPass.ALLOWED);

            // The other sections are set to null explicitly, so only the two CVM flags and the
            // card data are sent in this call.
            settingsSection.setTacsComponents(null);
            settingsSection.setLimit(null);
            settingsSection.setT9f1d(null);
            settingsSection.setTerminalCapabilities(null);

            parserComponents.setCardData(cardData);
            parserComponents.setSettingsSection(settingsSection);

            cardReader.setCardDataProcessResultWithAdditionalSettings(parserComponents);

        } else {
            // Every non-successful result, WITH_EXCEPTION included, ends here. Nothing is
            // forwarded through onResult, and no retry is offered.
            cardReader.completeTransaction(true);
            cardReader.disconnectWithOutCallBacks();
            handler.onError(parserOutputData.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }


}
