/*
 * Handles device traffic while a file upload is running: single control bytes report block success
 * or an abort, and longer frames are parsed as file upload responses. The default strategy's
 * prepareToUploadFile installs this strategy, and onFileUploadEnded hands control back to the
 * default strategy; both steps replace the distributor's current strategy.
 */
package ru.fenvavo.util.spirelib.distribution;

import ru.fenvavo.util.spirelib.InternalSpireCallbackHandler;
import ru.fenvavo.util.spirelib.SpireCallbackDistributor;
import ru.fenvavo.util.spirelib.data.FileUploadResponseData;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.parsing.SpireMessageParsingException;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParserProxy;
import ru.fenvavo.util.spirelib.parsing.etc.FileUploadResponseMessageParser;
import ru.fenvavo.util.spirelib.util.StringUtils;

public class UploadFileCallbackDistributionStrategy extends AbstractCallbackDistributionStrategyAdapter {
    private final InternalSpireCallbackHandler internalSpireCallbackHandler;

    public UploadFileCallbackDistributionStrategy(final SpireCallbackDistributor callbackDistributor,
                                                  final InternalSpireCallbackHandler internalSpireCallbackHandler) {
        super(callbackDistributor);
        this.internalSpireCallbackHandler = internalSpireCallbackHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void distribute(final String receivedMessage) {
        // A one-character message is a bare control byte: ACK confirms the block, NAK or EOT abort
        // the upload, and any other single byte is ignored.
        if (receivedMessage.length() == 1) {
            char receivedSymbol = receivedMessage.charAt(0);

            if (receivedSymbol == SpireSpecialSymbolCode.ACK.getCharCode()) {
                internalSpireCallbackHandler.onReceiveSuccessBlockUploadMessage();
            } else if (receivedSymbol == SpireSpecialSymbolCode.NAK.getCharCode()
                    || receivedSymbol == SpireSpecialSymbolCode.EOT.getCharCode()) {
                internalSpireCallbackHandler.onFileUploadAborted();
            }
        } else {
            String messageBody = StringUtils.cutCheckCharacters(receivedMessage);
            // Here a non-digit third character lets NumberFormatException reach the caller, unlike
            // in the simple strategies.
            int sequenceNumber = Integer.parseInt(messageBody.substring(2, 3));
            try {
                // The file upload parser is used whatever the type code says, and its result is
                // cast to FileUploadResponseData.
                FileUploadResponseData responseData = (FileUploadResponseData) new SpireResponseMessageParserProxy(
                        new FileUploadResponseMessageParser()
                ).parse(sequenceNumber, messageBody);
                internalSpireCallbackHandler.onReceiveFileUploadData(responseData);
            } catch (SpireMessageParsingException e) {
                // Do nothing
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void distribute() {
        // Replays an ACK, so each call reports one more successfully uploaded block to the
        // handler.
        distribute(String.valueOf(SpireSpecialSymbolCode.ACK.getCharCode()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFileUploadEnded() {
        SpireLogger.logMessage("Default handling strategy enabled");
        callbackDistributor.setCallbackDistributionStrategy(
                callbackDistributor.getDefaultCallbackDistributionStrategy()
        );
    }
}
