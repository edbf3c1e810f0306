/*
 * Builds a Return XML request that passes "Retrieval" to BaseRequest and sends an optional date,
 * the login, session, request timestamp, card PAN and payment type. Every other collector slot is
 * null, and no counters, reader or card-method collector is included.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;
import com.renmelio.acquiring.network.request.enums.PaymentType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Return")
public class RetrievalRequest extends BaseRequest {
    private static final String RETRIEVAL_MSG_TYPE = "Retrieval";
    /**
     * Not required, so a null retrievalDate leaves the Date element out of the XML.
     */
    @Element(required = false, name = "Date")
    private String retrievalDate;
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;
    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;

    public RetrievalRequest(String retrievalDate,
                            String login,
                            String session,
                            String requestTimestamp,
                            String pan,
                            PaymentType paymentType) {
        // RefundRequest passes nothing here and RefundConfirmRequest passes "Confirm"; all three
        // share the Return root.
        super(RETRIEVAL_MSG_TYPE);

        this.retrievalDate = retrievalDate;

        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(
                requestTimestamp,
                null,
                null,
                null
        );

        // Only the seventh card slot, the PAN in PaymentRequest's order, is set. The track, TLV,
        // expiry and PIN slots are all null.
        this.cardRequestDataCollector = new CardRequestDataCollector(
                null,
                null,
                null,
                null,
                null,
                null,
                pan,
                null,
                null
        );

        // Only the payment type is set; the amount, fallback, currency and original-transaction
        // slots are null.
        this.transactionRequestDataCollector = new TransactionRequestDataCollector(
                null,
                paymentType,
                null,
                null,
                null,
                null
        );
    }
}
