/*
 * Splits a device-information response on the library's delimiter pattern. It reads a status
 * digit, a serial number and a version number from fixed positions in the first field, plus an
 * optional second field.
 */
package ru.fenvavo.util.spirelib.parsing.etc;

import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class GetDeviceInformationResponseMessageParser implements SpireResponseMessageParser<DeviceInformationResponseData> {

    @Override
    public DeviceInformationResponseData parse(final int sequence, final String data) {
        String[] dataArray = data.split(SpireSpecialSymbolCode.DELIMITERS_REGEXP);
        // Character 3 of the first field is a single digit that is parsed and mapped to a response
        // value; a non-digit there makes parseInt throw NumberFormatException.
        SpireResponseValue responseValue = SpireResponseValue.getByCode(
                Integer.parseInt(dataArray[0].substring(3, 4))
        );
        // Characters 4 to 11 form the eight-character serial number and everything from index 12
        // onward is the version, so the first field must be at least 12 characters long.
        String serialNumber = dataArray[0].substring(4, 12);
        String versionNumber = dataArray[0].substring(12);
        String keyFileProcess = null;
        // keyFileProcess stays null when no delimiter follows the first field.
        if (dataArray.length > 1) {
            keyFileProcess = dataArray[1];
        }
        return new DeviceInformationResponseData(
                SpireMessageType.GET_INFORMATION, sequence,
                responseValue,
                serialNumber, versionNumber, keyFileProcess
        );
    }
}
