/*
 * Asks the card reader to turn on contactless reading and maps the reader's callback onto the
 * configuration handler: success and unsupported both count as a completed iteration, and an error
 * passes its message on.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;

public class EnableContactlessCommand implements ConfigurationCommand {
    @Override
    public void execute(CardReader cardReader, final ConfigurationResponseHandler handler) {
        // execute returns nothing, so the outcome reaches the handler only through the callbacks
        // below.
        cardReader.enableContactLess(new StatusTransactionHandler() {
            @Override
            public void success() {
                handler.onSuccessIteration();
            }

            @Override
            public void error(String message) {
                handler.onErrorIteration(message);
            }

            // A reader without this operation just skips the step.
            @Override
            public void unsupportedMethod() {
                handler.onSuccessIteration();
            }
        });
    }
}
