/*
 * Response holder carrying only an application id beyond the message type and sequence number
 * passed to the superclass. The id is set once in the constructor and returned unchanged.
 */
package ru.fenvavo.util.spirelib.data.icc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class GetTransactionAndApplicationResponseData extends AbstractParsedSpireResponseData {

    private final String applicationId;

    public GetTransactionAndApplicationResponseData(SpireMessageType messageType, int sequenceNumber, String applicationId) {
        super(messageType, sequenceNumber);
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

}
