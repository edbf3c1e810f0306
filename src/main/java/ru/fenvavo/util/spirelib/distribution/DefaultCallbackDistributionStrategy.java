/*
 * Strategy for the default mode. It parses responses with the factory parsers requested with the
 * flag false, and switches the distributor to the wait-for-tags or upload strategy when asked. The
 * distributor supplies those strategy instances, so this class only points the distributor at
 * them. Later messages then go to the new strategy until that strategy switches back.
 */
package ru.fenvavo.util.spirelib.distribution;

import ru.fenvavo.util.spirelib.InternalSpireCallbackHandler;
import ru.fenvavo.util.spirelib.SpireCallbackDistributor;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.parsing.ParserNotFoundException;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParserFactory;

public class DefaultCallbackDistributionStrategy extends AbstractSimpleCallbackDistributionStrategy {
    public DefaultCallbackDistributionStrategy(final SpireCallbackDistributor callbackDistributor,
                                               final InternalSpireCallbackHandler internalSpireCallbackHandler) {
        super(callbackDistributor, internalSpireCallbackHandler);
    }

    @Override
    protected void setResponseMessageParser(final SpireMessageType spireMessageType) throws ParserNotFoundException {
        // Passing false is what separates this mode from WaitForTagsCallbackDistributionStrategy,
        // which asks the factory for the same types with true.
        spireResponseMessageParser.setSpireResponseMessageParser(
                SpireResponseMessageParserFactory.getParser(
                        spireMessageType,
                        false
                )
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void receiveWaitForTagsRequest() {
        SpireLogger.logMessage("Wait for tags handling strategy enabled");
        callbackDistributor.setCallbackDistributionStrategy(
                callbackDistributor.getWaitForTagsCallbackDistributionStrategy()
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareToUploadFile() {
        SpireLogger.logMessage("Upload files handling strategy enabled");
        callbackDistributor.setCallbackDistributionStrategy(
                callbackDistributor.getUploadFileCallbackDistributionStrategy()
        );
    }
}
