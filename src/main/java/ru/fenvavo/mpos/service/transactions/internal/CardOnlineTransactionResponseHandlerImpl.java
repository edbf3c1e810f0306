/*
 * Handles the host's reply to an online authorisation made with a card on the reader. On success
 * it copies the authorisation, terminal and merchant details from the response into the
 * TransactionData it was given, which is changed in place. Contact EMV cards then get the host's
 * TLV and auth code back on the reader; other card methods ask the handler for user information
 * with a signature flag. Any other result ends the reader transaction, disconnects it and reports
 * the description as an error.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionOutputData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.util.TransactionVerificationTypeDetermination;

public class CardOnlineTransactionResponseHandlerImpl implements OnlineTransactionResponseHandler {

    private final CardReader cardReader;

    private final TransactionDto transactionDto;

    private final TransactionData transactionData;

    private final CardTransactionInternalHandler handler;

    public CardOnlineTransactionResponseHandlerImpl(CardReader cardReader, TransactionDto transactionDto, TransactionData transactionData, CardTransactionInternalHandler handler) {
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
        this.handler = handler;
    }

    @Override
    public void onResult(TransactionOutputData transactionOutputData) {
        // A WITH_EXCEPTION result is not forwarded through onResult and reaches the handler only
        // through onError in the failure branch below. A WITH_ERROR result is forwarded here and
        // then also reported through onError.
        if (transactionOutputData.getResultType() != ResultType.WITH_EXCEPTION) {
            handler.onResult(transactionOutputData);
        }
        if (transactionOutputData.getResultType() == ResultType.SUCCESSFUL) {

            transactionData.setApplicationId(transactionOutputData.getResponse().getApplicationId());
            transactionData.setApplicationLabel(transactionOutputData.getResponse().getApplicationLabel());
            transactionData.setAuthorizationCode(transactionOutputData.getResponse().getAuthCode());
            transactionData.setHostResultCode(transactionOutputData.getResponse().getHostResultCode());
            transactionData.setTransactionGeoLocation(transactionOutputData.getResponse().getTransactionGeoLocation());

            transactionData.setRrn(transactionOutputData.getResponse().getRrn());
            transactionData.setTerminalId(transactionOutputData.getResponse().getTerminalId());
            transactionData.setTerminalName(transactionOutputData.getResponse().getTerminalName());

            // Merchant fields of the response are stored in the firm fields of TransactionData.
            transactionData.setFirmId(transactionOutputData.getResponse().getMerchantId());
            transactionData.setFirmTitle(transactionOutputData.getResponse().getMerchantName());
            transactionData.setFirmLegalName(transactionOutputData.getResponse().getMerchantJName());
            transactionData.setFirmAddress(transactionOutputData.getResponse().getMerchantAddress());
            transactionData.setFirmPhone(transactionOutputData.getResponse().getMerchantPhone());
            transactionData.setFirmWeb(transactionOutputData.getResponse().getMerchantWeb());

            // For contact EMV cards the host TLV and auth code go back to the reader, and no user
            // information is requested from this handler.
            if (transactionDto.getCardMethod() == CardTransType.CONTACT_EMV) {

                VerificationComponents verificationComponents = new VerificationComponents();
                verificationComponents.setTlv(transactionOutputData.getResponse().getTlv());
                verificationComponents.setAuthCode(transactionOutputData.getResponse().getAuthCode());
                cardReader.setOnlineVerificationResult(verificationComponents);

            } else {

                // The verification type comes from the card method, whether a PIN block was
                // captured, and the transaction type. For example, a non-null PIN block passes
                // true as the second argument, and only a SIGN result makes isSign true.
                boolean isSign = TransactionVerificationTypeDetermination.determinate(
                        transactionDto.getCardMethod(),
                        transactionDto.getPinBlock() != null,
                        transactionDto.getTransactionType()) == VerificationType.SIGN;

                handler.onUserInformationRequested(isSign, false);
            }

        } else {

            // Failure path, taken alike for WITH_ERROR and WITH_EXCEPTION. The reader transaction
            // is completed with true and dropped without callbacks before onError, so the reader
            // is already released when the handler hears of the error.
            cardReader.completeTransaction(true);
            cardReader.disconnectWithOutCallBacks();
            handler.onError(transactionOutputData.getDescription());
        }
    }

    @Override
    public void onRepeat(int attemptNumber) {
        handler.onRepeat(attemptNumber);
    }



}
