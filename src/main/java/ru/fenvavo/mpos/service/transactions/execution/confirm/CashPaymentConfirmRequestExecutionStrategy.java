/*
 * Builds and sends the payment confirmation request for a cash payment, following the same steps
 * as the card variant but without a card reader. Contact details are merged from the confirmation
 * DTO into TransactionDto and TransactionData, along with the signature under signature
 * verification. A ConfirmDto is then assembled from both objects and posted. The reply is routed
 * through ConfirmResponseHandlerImpl to the caller's handler.
 */
package ru.fenvavo.mpos.service.transactions.execution.confirm;

import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;
import ru.fenvavo.mpos.service.transactions.dto.ConfirmDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionConfirmationDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import ru.fenvavo.mpos.service.transactions.handling.TransactionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandler;
import ru.fenvavo.mpos.service.transactions.internal.ConfirmResponseHandlerImpl;
import ru.fenvavo.mpos.service.transactions.network.PaymentConfirmRequest;
import ru.fenvavo.mpos.service.transactions.network.PaymentConfirmRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.transactions.network.PaymentConfirmResponse;

public class CashPaymentConfirmRequestExecutionStrategy implements ConfirmRequestExecutionStrategy<TransactionInternalHandler> {

    private final NetworkManager networkManager;
    private final TransactionDto transactionDto;
    private final TransactionData transactionData;

    public CashPaymentConfirmRequestExecutionStrategy(final NetworkManager networkManager,
                                                      final TransactionDto transactionDto,
                                                      final TransactionData transactionData) {
        this.networkManager = networkManager;
        this.transactionDto = transactionDto;
        this.transactionData = transactionData;
    }

    @Override
    public void createAndExecuteRequest(final TransactionConfirmationDto transactionConfirmationDto,
                                        final TransactionInternalHandler handler) {
        // A null DTO means no merge, and the request uses the phone, email and signature already
        // stored. Non-null DTO values replace stored ones, nulls included.
        if (transactionConfirmationDto != null) {
            transactionDto.setPhone(transactionConfirmationDto.getPhone());
            transactionDto.setEmail(transactionConfirmationDto.getEmail());
            // Only SIGN verification takes the signature from the DTO, and it writes it into both
            // objects.
            if (transactionDto.getVerificationType() == VerificationType.SIGN) {
                transactionDto.setSignature(transactionConfirmationDto.getSignature());
                transactionData.setSignature(transactionConfirmationDto.getSignature());
            }
        }

        // Card fields such as holder name, PAN, RRN and authorization code are still read from
        // TransactionData and sent as stored, possibly null. The entry type and PIN flag that the
        // card variant adds are not set.
        final ConfirmDto dto = new ConfirmDto.Builder()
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
                .build();

        // The response handler gets only the transaction data and the caller's handler, with no
        // card reader, and is wired before the post is made.
        ConfirmResponseHandler confirmResponseHandler = new ConfirmResponseHandlerImpl(transactionData);
        confirmResponseHandler.setTransactionInternalHandler(handler);
        networkManager.executePostRequest(
                new PaymentConfirmRequest(dto),
                PaymentConfirmResponse.class,
                new PaymentConfirmRequestNetworkCallbackReceiver(confirmResponseHandler)
        );
    }
}
