/*
 * Reads the single status digit from a stand-by initialization response and wraps it as STAND_BY
 * response data with the given sequence.
 */
package ru.fenvavo.util.spirelib.parsing.etc;

import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.data.etc.StandByModeInitializationResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class StandByModeInitializationResponseMessageParser
        implements SpireResponseMessageParser<StandByModeInitializationResponseData> {

    @Override
    public StandByModeInitializationResponseData parse(final int sequence, final String data) {
        // Only character 3 is read, so any trailing characters are ignored; a non-digit there
        // makes parseInt throw NumberFormatException.
        SpireResponseValue responseValue = SpireResponseValue.getByCode(
                Integer.parseInt(data.substring(3, 4))
        );
        return new StandByModeInitializationResponseData(SpireMessageType.STAND_BY, sequence, responseValue);
    }
}
