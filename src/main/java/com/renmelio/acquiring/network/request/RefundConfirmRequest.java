/*
 * Builds a Return XML request that passes "Confirm" to BaseRequest and sends the login, session,
 * counters, customer phone, email, signer name and card method. RefundRequest and RetrievalRequest
 * share the Return root name: RefundRequest passes nothing to BaseRequest and RetrievalRequest
 * passes its own constant. Field for field, this class matches PaymentConfirmRequest except for
 * the root name.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import ru.fenvavo.mpos.service.network.request.collectors.ConfirmRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Return")
public class RefundConfirmRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;
    @Element
    @IgnoreRoot
    private ConfirmRequestDataCollector confirmRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardMethodCollector cardMethodCollector;

    public RefundConfirmRequest(String login,
                                String session,
                                Integer transactionNumber,
                                Integer operationalDayNumber,
                                String phoneNumber,
                                String email,
                                String signerName,
                                String cardMethod) {
        super("Confirm");

        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // The previous transaction number slot stays null.
        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null
        );

        // All three confirm slots are filled here, unlike ReversalContinueRequest, which leaves
        // the signer name null.
        this.confirmRequestDataCollector = new ConfirmRequestDataCollector(
                phoneNumber,
                email,
                signerName
        );

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
