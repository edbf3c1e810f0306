/*
 * Writes the public key list held by a PublicKeysData to the card reader and turns the reader's
 * callback into handler calls. Success and unsupported both advance the configuration as a
 * completed iteration. The exception callback and the error callback both report a failed
 * iteration with their message, so the handler cannot tell them apart.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.PublicKeyStatusTransactionHandler;
import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;
import ru.fenvavo.mpos.service.hardware.configuration.data.PublicKeysData;

public class WritePublicKeysCommand implements ConfigurationCommand {
    private final PublicKeysData publicKeysData;

    public WritePublicKeysCommand(PublicKeysData publicKeysData) {
        this.publicKeysData = publicKeysData;
    }

    @Override
    public void execute(CardReader cardReader, final ConfigurationResponseHandler handler) {
        cardReader.writePublicKeys(publicKeysData.getPublicKeyList(), new PublicKeyStatusTransactionHandler() {
            @Override
            public void success() {
                handler.onSuccessIteration();
            }

            // This callback type has a separate exception case that the other commands lack; it is
            // handled exactly like error.
            @Override
            public void exception(String message) {
                handler.onErrorIteration(message);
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
