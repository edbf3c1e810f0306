/*
 * Builds a Payment XML request that passes "Confirm" to BaseRequest and carries the login and
 * session, the transaction and operational day counters, the customer phone, email and signer
 * name, and the card method. PaymentRequest uses the same Payment root name but passes nothing to
 * BaseRequest, so this argument is what the two construct differently.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import ru.fenvavo.mpos.service.network.request.collectors.ConfirmRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Payment")
public class PaymentConfirmRequest extends BaseRequest {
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

    public PaymentConfirmRequest(String login,
                                 String session,
                                 Integer transactionNumber,
                                 Integer operationalDayNumber,
                                 String phoneNumber,
                                 String email,
                                 String signerName,
                                 String cardMethod) {
        // Java requires the super call to come first. The literal is not held in a constant here,
        // and RefundConfirmRequest repeats the same literal.
        super("Confirm");

        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // The third counter slot, which PaymentRequest fills with the previous transaction number,
        // stays null here.
        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null
        );

        this.confirmRequestDataCollector = new ConfirmRequestDataCollector(
                phoneNumber,
                email,
                signerName
        );

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
