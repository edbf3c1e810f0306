/*
 * Splits a swiped-transaction data response on the delimiter pattern. It takes masked track 2 data
 * from the first field, plus optional encrypted track 2 data and a key serial number or initial
 * vector from the second and third fields.
 */
package ru.fenvavo.util.spirelib.parsing.swiped;

import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class GetSwipedTransactionResponseMessageParser
        implements SpireResponseMessageParser<GetSwipedTransactionResponseData> {
    @Override
    public GetSwipedTransactionResponseData parse(final int sequence, final String data) {

        String encryptedCardTrack2Data = null;
        String dukptKeySerialNumberOrInitialVector = null;

        String[] dataArray = data.split(SpireSpecialSymbolCode.DELIMITERS_REGEXP);
        // The first field's first three characters are skipped and the rest is the masked track 2
        // data.
        String maskedCardTrack2Data = dataArray[0].substring(3);
        // Absent trailing fields leave the matching values null, and fields beyond the third are
        // ignored.
        if (dataArray.length > 1) {
            encryptedCardTrack2Data = dataArray[1];
        }
        if (dataArray.length > 2) {
            dukptKeySerialNumberOrInitialVector = dataArray[2];
        }
        return new GetSwipedTransactionResponseData(
                SpireMessageType.GET_SWIPED_TRANSACTION_DATA, sequence,
                maskedCardTrack2Data,
                encryptedCardTrack2Data,
                dukptKeySerialNumberOrInitialVector
        );
    }
}
