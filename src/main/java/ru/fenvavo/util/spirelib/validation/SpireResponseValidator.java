/*
 * Checks received message strings in three independent ways and keeps no state. validate checks
 * the check character after the first ETX. checkConsistency checks framing: a leading STX, a
 * minimum length, and where ETX appears. checkIfACKIsFirst reports whether the reply begins with
 * ACK.
 */
package ru.fenvavo.util.spirelib.validation;

import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.util.CheckCharacterCalculator;

public class SpireResponseValidator {

    private static final int MINIMAL_CORRECT_LENGTH = 4;

    public boolean validate(String receivedMessage) {

        boolean valid = true;
        // indexOf finds the first ETX; the byte code is widened to int.
        int etxPosition = receivedMessage.indexOf(SpireSpecialSymbolCode.ETX.getCode());
        String[] dataArray = new String[2];

        if (etxPosition >= 0) {
            dataArray[0] = receivedMessage.substring(0, etxPosition);
            if (etxPosition < receivedMessage.length()) {
                dataArray[1] = receivedMessage.substring(etxPosition + 1);
                // The check character covers the text between the leading character and the ETX.
                // An ETX at position 0 leaves an empty prefix, and substring(1) then throws.
                byte calculatedCheckCharacter = CheckCharacterCalculator.calculateCheckCharacter(dataArray[0].substring(1));

                if (dataArray[0].charAt(dataArray[0].length() - 1) == SpireSpecialSymbolCode.ETX.getCharCode()) {
                    if (calculatedCheckCharacter != SpireSpecialSymbolCode.ETX.getCharCode()) {
                        valid = false;
                    }
                } else if (dataArray.length <= 1 || dataArray[1].length() != 1 || calculatedCheckCharacter != dataArray[1].charAt(0)) {
                    valid = false;
                }

            } else {
                valid = false;
            }
        } else {
            valid = false;
        }

        return valid;
    }

    public boolean checkConsistency(String receivedMessage) {

        boolean consistent = false;

        // Requires non-null input of at least MINIMAL_CORRECT_LENGTH characters that starts with
        // STX and contains ETX.
        if (receivedMessage != null && receivedMessage.length() >= MINIMAL_CORRECT_LENGTH &&
                receivedMessage.charAt(0) == SpireSpecialSymbolCode.STX.getCharCode() &&
                receivedMessage.contains(String.valueOf(SpireSpecialSymbolCode.ETX.getCharCode()))) {

            // Counts ETX characters as the length lost when every ETX is removed.
            int countOfETXSymbols = receivedMessage.length() - receivedMessage.replace(String.valueOf(SpireSpecialSymbolCode.ETX.getCharCode()), "").length();

            // True when the ETX count is not one or the last character is not ETX. For example,
            // STX, A, ETX, X gives true, while STX, A, B, ETX gives false.
            if (countOfETXSymbols != 1 || receivedMessage.charAt(receivedMessage.length() - 1) != SpireSpecialSymbolCode.ETX.getCharCode()) {
                consistent = true;
            }


        }
        return consistent;

    }

    public boolean checkIfACKIsFirst(String receivedMessage) {
        // Null or empty input returns false rather than throwing.
        return receivedMessage != null && receivedMessage.length() != 0 && receivedMessage.charAt(0) == SpireSpecialSymbolCode.ACK.getCharCode();
    }

}
