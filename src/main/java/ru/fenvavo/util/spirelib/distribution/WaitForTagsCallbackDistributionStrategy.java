/*
 * Strategy for the EMV tag wait. It parses responses the same way as the default strategy but asks
 * the parser factory with the flag true. It returns the distributor to the default strategy once
 * onEmvTagsReceived signals that the tag search has ended.
 */
package ru.fenvavo.util.spirelib.distribution;

import ru.fenvavo.util.spirelib.InternalSpireCallbackHandler;
import ru.fenvavo.util.spirelib.SpireCallbackDistributor;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.logging.SpireLogger;
import ru.fenvavo.util.spirelib.parsing.ParserNotFoundException;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParserFactory;

public class WaitForTagsCallbackDistributionStrategy extends AbstractSimpleCallbackDistributionStrategy {
    public WaitForTagsCallbackDistributionStrategy(final SpireCallbackDistributor callbackDistributor,
                                                   final InternalSpireCallbackHandler internalSpireCallbackHandler) {
        super(callbackDistributor, internalSpireCallbackHandler);
    }

    @Override
    protected void setResponseMessageParser(final SpireMessageType spireMessageType) throws ParserNotFoundException {
        // The true flag is the only difference from the default strategy's parser choice.
        spireResponseMessageParser.setSpireResponseMessageParser(
                SpireResponseMessageParserFactory.getParser(
                        spireMessageType,
                        true
                )
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEmvTagsReceived() {
        SpireLogger.logMessage("Default handling strategy enabled");
        // Until this runs, every message keeps going through the parsers requested with true.
        callbackDistributor.setCallbackDistributionStrategy(
                callbackDistributor.getDefaultCallbackDistributionStrategy()
        );
    }
}
