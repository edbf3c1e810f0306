/*
 * Handles device responses in the non-upload modes. A NAK byte asks for the last message to be
 * repeated. Any other message has its check characters stripped, is classified by its
 * two-character type code, is parsed, and is passed by reflection to the handler method named by
 * its message type. Subclasses pick the parser for each type through setResponseMessageParser,
 * which must run before parse because the proxy is one shared field. Number and parse failures are
 * dropped, so a bad frame produces no callback.
 */
package ru.fenvavo.util.spirelib.distribution;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ru.fenvavo.util.spirelib.InternalSpireCallbackHandler;
import ru.fenvavo.util.spirelib.SpireCallbackDistributor;
import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.ParserNotFoundException;
import ru.fenvavo.util.spirelib.parsing.SpireMessageParsingException;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParserProxy;
import ru.fenvavo.util.spirelib.util.StringUtils;

import timber.log.Timber;

public abstract class AbstractSimpleCallbackDistributionStrategy extends AbstractCallbackDistributionStrategyAdapter {
    /**
     * One proxy serves every message, and its parser is replaced on each call of distribute.
     */
    protected final SpireResponseMessageParserProxy spireResponseMessageParser;
    protected final InternalSpireCallbackHandler internalSpireCallbackHandler;

    public AbstractSimpleCallbackDistributionStrategy(final SpireCallbackDistributor callbackDistributor,
                                                      final InternalSpireCallbackHandler internalSpireCallbackHandler) {
        super(callbackDistributor);
        this.spireResponseMessageParser = new SpireResponseMessageParserProxy();
        this.internalSpireCallbackHandler = internalSpireCallbackHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void distribute(final String receivedMessage) {
        if (receivedMessage.charAt(0) == SpireSpecialSymbolCode.NAK.getCharCode()) {
            internalSpireCallbackHandler.onReceiveRepeatLastMessageData();
        } else {
            try {
                String messageBody = StringUtils.cutCheckCharacters(receivedMessage);
                // The first two body characters are the type code and the third is the sequence
                // number; for example, body "152..." gives GET_INFORMATION with sequence 2. A
                // non-digit third character throws NumberFormatException, which is caught below.
                int sequenceNumber = Integer.parseInt(messageBody.substring(2, 3));
                SpireMessageType messageType = SpireMessageType.getByCode(messageBody.substring(0, 2));
                setResponseMessageParser(messageType);
                Timber.d("AbstractSimpleCallbackDistributionStrategy = " + messageType + " :" + messageBody);
                AbstractParsedSpireResponseData spireResponseData = spireResponseMessageParser.parse(sequenceNumber,
                        messageBody);

                try {
                    // getMethod finds only public methods whose parameter type is exactly the
                    // runtime class of the parsed data, so a handler method declared for a
                    // supertype is not found and onReceiveEmptyResult runs instead.
                    Method callbackHandlerMethodToInvoke = internalSpireCallbackHandler.getClass()
                            .getMethod(
                                    spireResponseData.getMessageType().getCallbackHandlerMethodName(),
                                    spireResponseData.getClass()
                            );
                    callbackHandlerMethodToInvoke.invoke(internalSpireCallbackHandler, spireResponseData);
                } catch (NoSuchMethodException e) {
                    internalSpireCallbackHandler.onReceiveEmptyResult();
                } catch (IllegalAccessException e) {
                    // Do nothing
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e); // Umbrella for undeclared exception
                }
            } catch (NumberFormatException e) {
                // Do nothing
            } catch (SpireMessageParsingException e) {
                // Do nothing
            } catch (ParserNotFoundException e) {
                // Do nothing
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void distribute() {
        // Do nothing
    }

    /**
     * Must install the parser for the given type into spireResponseMessageParser; throwing
     * ParserNotFoundException ends handling of that message with no callback.
     */
    protected abstract void setResponseMessageParser(SpireMessageType spireMessageType) throws ParserNotFoundException;
}
