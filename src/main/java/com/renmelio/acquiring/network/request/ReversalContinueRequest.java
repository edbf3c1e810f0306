/*
 * Builds the Reversal XML request that passes "Continue" to BaseRequest and carries the login,
 * session, transaction counters, customer phone and email, and the card method. Its layout matches
 * PaymentConfirmRequest and RefundConfirmRequest, except that the constructor takes no signer
 * name, so that confirm slot is always null.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import ru.fenvavo.mpos.service.network.request.collectors.ConfirmRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Reversal")
public class ReversalContinueRequest extends BaseRequest {
    /**
     * Passed to BaseRequest's constructor; the class uses this constant nowhere else.
     */
    private static final String CONTINUE_MSG_TYPE = "Continue";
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

    public ReversalContinueRequest(String login,
                                   String session,
                                   Integer transactionNumber,
                                   Integer operationalDayNumber,
                                   String phoneNumber,
                                   String email,
                                   String cardMethod) {
        super(CONTINUE_MSG_TYPE);

        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // The previous transaction number is not sent.
        this.countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null
        );

        // The third slot, which the two confirm requests fill with the signer name, is null here
        // because the constructor has no such parameter.
        this.confirmRequestDataCollector = new ConfirmRequestDataCollector(
                phoneNumber,
                email,
                null
        );

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
