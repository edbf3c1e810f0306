/*
 * Picks the parser for a device response by message type. A get-tags request always gets the EMV
 * tags parser, whatever the type; otherwise a switch maps each supported SpireMessageType to a new
 * parser instance. Parsers are created fresh on each call, so responses share no parser state.
 * Unsupported types raise ParserNotFoundException, a checked exception that callers must handle.
 */
package ru.fenvavo.util.spirelib.parsing;

import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.parsing.etc.FileUploadResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.etc.GetDeviceInformationResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.etc.StandByModeInitializationResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.etc.StatusReportResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.etc.TransactionTerminationResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.icc.BeforeGoOnlineResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.icc.CompleteTransactionResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.icc.GetEmvTagsResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.icc.GetTransactionAndApplicationResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.swiped.GetSwipedTransactionResponseMessageParser;
import ru.fenvavo.util.spirelib.parsing.swiped.ProcessSwipedCardResponseMessageParser;

import timber.log.Timber;

/**
 *
 * Factory for message response parsing
 *
 */
public class SpireResponseMessageParserFactory {

    /**
     * @return message parser
     * @throws ParserNotFoundException if no parser exists for the message type
     */
    public static SpireResponseMessageParser getParser(SpireMessageType messageType, boolean isGetTagsRequest) throws ParserNotFoundException {
        // Raw type: parse on the returned parser yields AbstractParsedSpireResponseData, which
        // callers cast to the specific response type.
        SpireResponseMessageParser parser;
        // The tags flag takes priority and messageType is never examined, so even a null type
        // returns the tags parser here.
        if (isGetTagsRequest) {
            parser = new GetEmvTagsResponseMessageParser();
        } else {
            // Switching on a null messageType throws NullPointerException rather than
            // ParserNotFoundException.
            switch (messageType) {
                case TRANSACTION_MODE_INITIALISATION:
                    parser = new TransactionModeInitializationResponseMessageParser();
                    break;
                case STATUS_MESSAGE:
                    parser = new StatusReportResponseMessageParser();
                    break;
                case GET_SWIPED_TRANSACTION_DATA:
                    parser = new GetSwipedTransactionResponseMessageParser();
                    break;
                case PROCESS_SWIPED_CARD:
                    parser = new ProcessSwipedCardResponseMessageParser();
                    break;
                case SIGNATURE_VERIFIED:
                    parser = new SignatureVerifiedResponseMessageParser();
                    break;
                case STAND_BY:
                    parser = new StandByModeInitializationResponseMessageParser();
                    break;
                case GET_INFORMATION:
                    parser = new GetDeviceInformationResponseMessageParser();
                    break;
                case TERMINATE_TRANSACTION:
                    // Logged straight through Timber rather than SpireLogger, so SpireLogger's tag
                    // and enabled flag do not apply.
                    Timber.d("SpireResponseMessageParserFactory + TERMINATE_TRANSACTION + quitTransactionMode");
                    parser = new TransactionTerminationResponseMessageParser();
                    break;
                case GET_TRANSACTION_AND_APPLICATION_DATA:
                    parser = new GetTransactionAndApplicationResponseMessageParser();
                    break;
                case GO_ONLINE:
                    parser = new BeforeGoOnlineResponseMessageParser();
                    break;
                case COMPLETE_TRANSACTION:
                    parser = new CompleteTransactionResponseMessageParser();
                    break;
                case LOAD_FILE:
                    parser = new FileUploadResponseMessageParser();
                    break;
                // Any type without a case ends here; the exception message carries the type's
                // code.
                default:
                    throw new ParserNotFoundException("Can not find message parser for message of type " + messageType.getCode());
            }
        }
        return parser;
    }

}
