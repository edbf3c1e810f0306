/*
 * Immutable parsed status report from the device: it holds one status code, which callers can test
 * against the WAITING_FOR_ACCEPT_REQUESTS and TERMINATION_REQUESTS sets of the status enum.
 */
package ru.fenvavo.util.spirelib.data.etc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireReportStatusCode;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class StatusReportResponseData extends AbstractParsedSpireResponseData {
    private final SpireReportStatusCode spireReportStatusCode;

    public StatusReportResponseData(final SpireMessageType messageType,
                                    final int sequenceNumber,
                                    final SpireReportStatusCode spireReportStatusCode) {
        super(messageType, sequenceNumber);
        // Held as given with no validation; an UNKNOWN code is a member of neither classification
        // set.
        this.spireReportStatusCode = spireReportStatusCode;
    }

    public SpireReportStatusCode getSpireReportStatusCode() {
        return spireReportStatusCode;
    }
}
