/*
 * Immutable parsed reply to a stand-by mode initialization request, carrying only the response
 * value beside the type and sequence number kept by the parent.
 */
package ru.fenvavo.util.spirelib.data.etc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class StandByModeInitializationResponseData extends AbstractParsedSpireResponseData {
    private final SpireResponseValue responseValue;

    public StandByModeInitializationResponseData(final SpireMessageType messageType,
                                                 final int sequenceNumber,
                                                 final SpireResponseValue responseValue) {
        super(messageType, sequenceNumber);
        // Stored as given; a null is kept as null and not replaced by UNKNOWN.
        this.responseValue = responseValue;
    }

    public SpireResponseValue getResponseValue() {
        return responseValue;
    }
}
