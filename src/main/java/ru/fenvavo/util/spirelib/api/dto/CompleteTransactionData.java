/*
 * Builds the complete-transaction message as a string. The fixed message code is followed by the
 * caller's sequence number, a response value and an attendant action. Both of these default to
 * success and NO, and they can be changed through chainable setters before toString() is called.
 */
package ru.fenvavo.util.spirelib.api.dto;

import ru.fenvavo.util.spirelib.api.enums.SpireAttendantAction;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class CompleteTransactionData {
    // constants

    private static final SpireResponseValue DEFAULT_RESPONSE_VALUE = SpireResponseValue.REQUEST_SUCCESSFULLY_PROCESSED;
    private static final SpireAttendantAction DEFAULT_ATTENDANT_ACTION = SpireAttendantAction.NO;

    // mandatory
    private final SpireMessageType messageType = SpireMessageType.COMPLETE_TRANSACTION;
    private final int sequenceNumber;
    private SpireResponseValue responseValue;
    private SpireAttendantAction attendantAction;

    public CompleteTransactionData(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
        this.responseValue = DEFAULT_RESPONSE_VALUE;
        this.attendantAction = DEFAULT_ATTENDANT_ACTION;
    }

    public CompleteTransactionData setResponseValue(SpireResponseValue responseValue) {
        this.responseValue = responseValue;
        return this;
    }

    public CompleteTransactionData setAttendantAction(SpireAttendantAction attendantAction) {
        this.attendantAction = attendantAction;
        return this;
    }

    /**
     * The four values are joined with no separators. For example, sequence 3 with the defaults
     * gives the message code, then "3", then the two enum codes. A null response value or
     * attendant action makes getCode() throw NullPointerException.
     */
    @Override
    public String toString() {
        return messageType.getCode() +
                sequenceNumber +
                responseValue.getCode() +
                attendantAction.getCode();
    }

}
