/*
 * Parses a processed swiped-card response: a fallback digit at index 3, then masked track 2 data
 * in the rest of the first field. Up to five optional positional fields follow for encrypted track
 * 2 data, its key serial number or initial vector, gratuity, encrypted PIN and PIN key serial
 * number. Values that are not present keep their defaults of null or 0.
 */
package ru.fenvavo.util.spirelib.parsing.swiped;

import ru.fenvavo.util.spirelib.data.swiped.ProcessSwipedCardResponseData;
import ru.fenvavo.util.spirelib.data.swiped.enums.SpireICCFallbackMark;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class ProcessSwipedCardResponseMessageParser
        implements SpireResponseMessageParser<ProcessSwipedCardResponseData> {
    @Override
    public ProcessSwipedCardResponseData parse(final int sequence, final String data) {
        // The fallback mark is read from the raw string before splitting, so it is character 3 of
        // the first field; a non-digit there makes parseInt throw NumberFormatException.
        SpireICCFallbackMark iccFallback = SpireICCFallbackMark.getByCode(Integer.parseInt(data.substring(3, 4)));
        String encryptedCardTrack2Data = null;
        String track2DataDukptKeySerialNumberOrInitialVector = null;
        long gratuityAmount = 0;
        String encryptedPin = null;
        String pinDukptKeySerialNumber = null;
        String[] dataArray = data.split(SpireSpecialSymbolCode.DELIMITERS_REGEXP);
        // Masked track 2 data starts at index 4, just past the fallback digit.
        String maskedCardTrack2Data = dataArray[0].substring(4);
        // Each field is assigned by its position in the array, so fields must keep their order
        // even when empty; indexes above 5 are ignored.
        for (int i = 1; i < dataArray.length; i++) {
            String temp = dataArray[i];
            switch (i) {
                case 1:
                    // Every case skips empty fields, so an empty value leaves null (or 0 for
                    // gratuity) rather than an empty string.
                    if (temp.length() > 0) {
                        encryptedCardTrack2Data = temp;
                    }
                    break;
                case 2:
                    if (temp.length() > 0) {
                        track2DataDukptKeySerialNumberOrInitialVector = temp;
                    }
                    break;
                case 3:
                    if (temp.length() > 0) {
                        // Gratuity is parsed as a whole number with parseLong, so "150" gives 150;
                        // a non-numeric value throws NumberFormatException.
                        gratuityAmount = Long.parseLong(temp);
                    }
                    break;
                case 4:
                    if (temp.length() > 0) {
                        encryptedPin = temp;
                    }
                    break;
                case 5:
                    if (temp.length() > 0) {
                        pinDukptKeySerialNumber = temp;
                    }
                    break;
            }
        }
        return new ProcessSwipedCardResponseData(
                SpireMessageType.PROCESS_SWIPED_CARD, sequence,
                iccFallback,
                maskedCardTrack2Data,
                encryptedCardTrack2Data,
                track2DataDukptKeySerialNumberOrInitialVector,
                gratuityAmount,
                encryptedPin,
                pinDukptKeySerialNumber
        );
    }
}
