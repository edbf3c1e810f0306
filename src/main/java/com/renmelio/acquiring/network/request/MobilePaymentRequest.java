/*
 * Builds the MobilePayment message from auth, counter, position and time, transaction and personal
 * account blocks, mapping a flat parameter list onto five collectors. Several Integer and String
 * parameters sit side by side, so call sites must keep the exact order.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PersonalAccountDataCollector;
import com.renmelio.acquiring.network.request.collectors.PositionAndTimeRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.TransactionRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "MobilePayment")
public class MobilePaymentRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;

    @Element
    @IgnoreRoot
    private PersonalAccountDataCollector personalAccountDataCollector;

    public MobilePaymentRequest(
            String login,
            String session,
            String token,

            Integer opNumber,
            Integer transNumReader,
            Long amount,
            String phone,
            String dateTimeTrans,
            String position,
            Integer oldTrans,
            String sTimeZone,
            String cardCodeRate
    ) {
        super();
        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);

        // The collector takes transNumReader first and opNumber second, the reverse of the
        // constructor's parameter order, with oldTrans third. Example: opNumber 7 and
        // transNumReader 42 give counters 42, 7, oldTrans.
        countersRequestDataCollector = new CountersRequestDataCollector(transNumReader, opNumber, oldTrans);
        // Transaction time fills the first slot and the position the third, with the time zone
        // last; the second slot stays null.
        positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(dateTimeTrans, null, position, sTimeZone);
        transactionRequestDataCollector = new TransactionRequestDataCollector(amount, null, null, cardCodeRate, null, null);
        // The token travels in the personal account block with the phone, not in the auth block
        // where OpenSessionRequest sends it.
        personalAccountDataCollector = new PersonalAccountDataCollector(phone, token);
    }
}
