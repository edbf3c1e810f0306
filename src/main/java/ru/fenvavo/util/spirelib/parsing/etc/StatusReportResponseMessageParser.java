/*
 * Maps a status report response to StatusReportResponseData tagged as STATUS_MESSAGE.
 */
package ru.fenvavo.util.spirelib.parsing.etc;

import ru.fenvavo.util.spirelib.data.enums.SpireReportStatusCode;
import ru.fenvavo.util.spirelib.data.etc.StatusReportResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class StatusReportResponseMessageParser implements SpireResponseMessageParser<StatusReportResponseData> {

    @Override
    public StatusReportResponseData parse(final int sequence, final String data) {
        // The status code is the two characters at indexes 3 and 4, kept as a string; anything
        // after them is ignored, and shorter input throws StringIndexOutOfBoundsException.
        SpireReportStatusCode statusCode = SpireReportStatusCode.getByCode(data.substring(3, 5));
        return new StatusReportResponseData(SpireMessageType.STATUS_MESSAGE, sequence, statusCode);

    }
}
