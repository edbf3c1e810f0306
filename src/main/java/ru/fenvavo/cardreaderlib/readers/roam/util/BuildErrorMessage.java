/*
 * Turns a card reader error code, optional details and the failing command into one user-facing
 * message. A few error codes get a fixed text that is kept as is; for all others the command
 * decides whether the text is prefixed with a context line or replaced entirely.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;

/**
 * Вычисление сообщений об ошибках картридера
 */

public class BuildErrorMessage {

    private static  final String aidsLoadingError = "Ошибка инициализации карт ридера (ключи AIDS)";
    private static  final String publicKeyLoadingError = "Ошибка инициализации карт ридера (ключи RSA)";
    private static  final String notAccepted = " + (Not Accepted)";
    private static  final String chipAccessError = "При обращении к чипу возникли ошибки. Возможно, чип неисправен.";

    private static  final String returnedByTimeout = ": Транзакция отменена по timeout";
    private static  final String emvPinCancel = ": Операция отменена оператором";
    private static  final String error = "Ошибка ";
    private static  final String tpkAccessError = "Ошибка загрузки данных на картридер.";

    public String create (ErrorCode errorCode, Object errorDetails, Command cmd){
        String outError = error;
        // Set when the error code maps to a fixed cancellation or timeout text; those messages
        // skip the command-based handling below.
        boolean isErrorMessageFix = false;
        if (errorCode != null){
            String errorCodeString = errorCode.toString();
            if (errorCode == ErrorCode.NonEMVCardOrCardError){
                errorCodeString = errorCode + notAccepted;
            } else if (errorCode == ErrorCode.PIN_ENTRY_ABORTED){
                isErrorMessageFix = true;
                errorCodeString = emvPinCancel;
            } else if (errorCode == ErrorCode.CommandCancelledUponReceiptOfACancelWaitCommand){
                isErrorMessageFix = true;
                errorCodeString = emvPinCancel;
            } else if (errorCode == ErrorCode.TimeoutExpired && cmd == Command.KeyPadControl){
                isErrorMessageFix = true;
                errorCodeString = returnedByTimeout;
            } else if (errorCode == ErrorCode.CommandNotValidAtThisPointE2E){
                isErrorMessageFix = true;
                errorCodeString = returnedByTimeout;
            }
            outError = outError + errorCodeString + "\n";
        }
        if (errorDetails != null){
            outError = outError + errorDetails.toString();
        }
        // For ClearPublicKeys and the AID commands the built text is discarded and only a fixed
        // message remains. For example a TimeoutExpired error with ClearAIDsList returns only
        // aidsLoadingError, while with RawCommand the result is tpkAccessError, a newline, then
        // the "Ошибка" line built above.
        if (isErrorMessageFix == false){
            if (cmd == Command.RawCommand){
                outError = tpkAccessError + "\n" + outError;
            } else if (cmd == Command.ClearPublicKeys){
                outError = publicKeyLoadingError;
            } else if (cmd == Command.ClearAIDsList || cmd == Command.SubmitAIDsList || cmd == Command.SubmitContactlessAIDsList){
                outError = aidsLoadingError;
            } else {
                outError = chipAccessError + "\n" + outError;
            }
        }
        return outError;
    }
}
