/*
 * Builds and sends the payment confirmation request for a card payment. It first merges the
 * customer's contact details from the confirmation DTO into the transaction state, along with the
 * signature when verification is by signature. It then assembles a ConfirmDto from session fields
 * in TransactionDto and card and host fields in TransactionData, and posts it. The reply comes
 * back through a callback receiver wrapping ConfirmResponseInCardTransactionHandlerImpl, which is
 * given the card reader, the transaction data and the caller's handler.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.CardTransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseInCardTransactionHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.PaymentConfirmRequest;
import ru.fenvavo.mpos.service.transactions.network.PaymentConfirmRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.PaymentConfirmResponse;

public class CardPaymentConfirmRequestExecutionStrategy implements ConfirmRequestExecutionStrategy<CardTransactionInternalHandler> {

    private final NetworkManager networkManager;
    private final CardReader cardReader;
    /**
     * Both objects are written here and read for the request, so they must be the same instances
     * the rest of the transaction fills in.
     */
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public CardPaymentConfirmRequestExecutionStrategy(final NetworkManager networkManager,
                                                      final CardReader cardReader,
                                                      final TransactionDto transactionDto,
                                                      final TransactionData transactionData) {
        this.networkManager = networkManager;
        this.cardReader = cardReader;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteRequest(final TransactionConfirmationDto transactionConfirmationDto,
                                        final CardTransactionInternalHandler handler) {
        // With a null confirmation DTO the merge is skipped, and the request uses whatever phone,
        // email and signature are already stored. With a non-null DTO its values overwrite the
        // stored ones even when they are null.
        if (transactionConfirmationDto != null) {
            transactionDto.setPhone(transactionConfirmationDto.getPhone());
            transactionDto.setEmail(transactionConfirmationDto.getEmail());
            // The signature is stored, in both objects, only for SIGN verification. With PIN or
            // another type, any signature in the DTO is dropped.
            if (transactionDto.getVerificationType() == VerificationType.SIGN) {
                transactionDto.setSignature(transactionConfirmationDto.getSignature());
                transactionData.setSignature(transactionConfirmationDto.getSignature());
            }
        }

        // Session identity and transaction numbering come from TransactionDto, while PAN, RRN,
        // expiry, receipt number, authorization code and terminal id are read from TransactionData
        // as they stand at this moment.
        final ConfirmDto data = new ConfirmDto.Builder()
                .login(transactionDto.getLogin())
                .session(transactionDto.getSession())
                .transactionNumber(transactionDto.getTransactionNumber())
                .operationalDayNumber(transactionDto.getOperationalDayNumber())
                .phone(transactionDto.getPhone())
                .email(transactionDto.getEmail())
                .signature(transactionDto.getSignature())
                .cardMethod(transactionDto.getCardMethod() != null ? transactionDto.getCardMethod().getCode() : null)
                .cardHolderName(transactionData.getCardHolderName())
                .expiryDate(transactionData.getCardExpiryDate())
                .rrn(transactionData.getRrn())
                .pan(transactionData.getCardNumber())
                .receiptNumber(transactionData.getReceiptNumber())
                .authorizationCode(transactionData.getAuthorizationCode())
                .terminalId(transactionData.getTerminalId())
                .cardEntryType(transactionDto.getCardMethod())
                .pinEntered(transactionDto.getVerificationType() == VerificationType.PIN)
                .build();

        // The caller's handler is attached before the request is posted, so it is in place when
        // the response callback fires.
        ConfirmResponseHandler confirmResponseHandler = new ConfirmResponseInCardTransactionHandlerImpl(cardReader, transactionData);
        confirmResponseHandler.setTransactionInternalHandler(handler);
        networkManager.executePostRequest(
                new PaymentConfirmRequest(data),
                PaymentConfirmResponse.class,
                new PaymentConfirmRequestNetworkCallbackReceiver(confirmResponseHandler)
        );
    }
}
