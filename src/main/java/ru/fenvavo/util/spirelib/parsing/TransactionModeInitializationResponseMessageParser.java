/*
 * Decodes the transaction-mode initialization response. The digit at index 3 is the response
 * value, and an optional tail carries a two-character card reader capability plus secure modes for
 * sensitive data and for PIN. Missing fields fall back to a chip reader and DUKPT, and a missing
 * PIN mode copies the sensitive-data mode.
 */
package ru.fenvavo.util.spirelib.parsing;

import ru.fenvavo.util.spirelib.data.TransactionModeInitializationResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireCardReaderCapability;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.data.enums.SpireSecureMode;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;

public class TransactionModeInitializationResponseMessageParser implements SpireResponseMessageParser<TransactionModeInitializationResponseData> {

    @Override
    public TransactionModeInitializationResponseData parse(int messageSequence, String data) {
        // Only the single digit at index 3 is read; data shorter than four characters throws.
        SpireResponseValue responseValue = SpireResponseValue.getByCode(Integer.parseInt(data.substring(3, 4)));
        SpireCardReaderCapability cardReaderCapability = SpireCardReaderCapability.CHIP_READER;
        SpireSecureMode sensitiveInformationSecureMode = SpireSecureMode.DUKPT;
        SpireSecureMode pinSecureMode = SpireSecureMode.DUKPT;
        // Exactly four characters means no optional fields, so all defaults stand.
        if (data.length() > 4) {
            // A separator at index 4 means the capability is left out and the modes start at index
            // 5. Otherwise the capability fills indices 4–5, index 6 is skipped, and the modes sit
            // at 7 and 8, e.g. a 9-character message ending in "12" gives sensitive mode code 1
            // and PIN mode code 2.
            if (data.charAt(4) != SpireSpecialSymbolCode.FS.getCode()) {
                cardReaderCapability = SpireCardReaderCapability.getByCode(data.substring(4, 6));
                // if cardReaderCapability exist
                if (data.length() > 7) {
                    sensitiveInformationSecureMode = SpireSecureMode.getByCode(Integer.parseInt(data.substring(7, 8)));
                    if (data.length() > 8) {
                        pinSecureMode = SpireSecureMode.getByCode(Integer.parseInt(data.substring(8, 9)));
                    } else {
                        pinSecureMode = sensitiveInformationSecureMode;
                    }
                }
            } else {
                // Needs at least six characters; with exactly six, the PIN mode copies the
                // sensitive-data mode.
                sensitiveInformationSecureMode = SpireSecureMode.getByCode(Integer.parseInt(data.substring(5, 6)));
                if (data.length() > 6) {
                    pinSecureMode = SpireSecureMode.getByCode(Integer.parseInt(data.substring(6, 7)));
                } else {
                    pinSecureMode = sensitiveInformationSecureMode;
                }
            }
        }
        return new TransactionModeInitializationResponseData(SpireMessageType.TRANSACTION_MODE_INITIALISATION, messageSequence,
                responseValue, cardReaderCapability, sensitiveInformationSecureMode, pinSecureMode);
    }

}
