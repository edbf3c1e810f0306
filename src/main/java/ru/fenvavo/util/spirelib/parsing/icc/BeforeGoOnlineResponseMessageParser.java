/*
 * Parses the response sent before going online by splitting it on the delimiter pattern. The
 * application id comes from the first field and an advice-required flag from the second. Up to
 * three optional trailing fields then supply gratuity, encrypted PIN and PIN key serial number by
 * position.
 */
package ru.fenvavo.util.spirelib.parsing.icc;

import ru.fenvavo.util.spirelib.data.icc.BeforeGoOnlineResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireAdviceRequired;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class BeforeGoOnlineResponseMessageParser implements SpireResponseMessageParser<BeforeGoOnlineResponseData> {

    @Override
    public BeforeGoOnlineResponseData parse(final int sequence, final String data) {
        String[] dataArray = data.split(SpireSpecialSymbolCode.DELIMITERS_REGEXP);
        String applicationId = dataArray[0].substring(3);
        // The second field is required; a response with no delimiter makes dataArray[1] throw
        // ArrayIndexOutOfBoundsException, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        SpireAdviceRequired adviceRequired = SpireAdviceRequired.getByCode(Integer.parseInt(dataArray[1]));
        long gratuityAmount = 0;
        String encryptedPin = null;
        String pinDukptKeySerialNumber = null;
        // Each optional field is mapped by its position and the loop stops at the array's end.
        // Missing trailing fields therefore leave gratuity at 0 and the PIN values null, and
        // fields past index 4 are ignored; split also drops trailing empty strings, so empty last
        // fields never appear.
        for (int i = 2; i < dataArray.length; i++) {
            switch (i) {
                case 2:
                    String gratuity = dataArray[i];
                    // An empty gratuity field keeps the amount at 0 instead of passing an empty
                    // string to parseLong, which would throw.
                    if (gratuity.length() > 0) {
                        gratuityAmount = Long.parseLong(gratuity);
                    }
                    break;
                case 3:
                    encryptedPin = dataArray[i];
                    break;
                case 4:
                    pinDukptKeySerialNumber = dataArray[i];
                    break;
            }
        }
        return new BeforeGoOnlineResponseData(
                SpireMessageType.GO_ONLINE, sequence,
                applicationId,
                adviceRequired,
                gratuityAmount,
                encryptedPin,
                pinDukptKeySerialNumber
        );
    }
}
