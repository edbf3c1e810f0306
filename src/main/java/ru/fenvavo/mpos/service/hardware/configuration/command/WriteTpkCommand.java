/*
 * Writes a key and its check value to the card reader, both taken from the TpkData given at
 * construction. The reader's callback is reported to the configuration handler: success or
 * unsupported as a completed iteration, and an error as a failed one with its message.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;
import ru.fenvavo.mpos.service.hardware.configuration.data.TpkData;

public class WriteTpkCommand implements ConfigurationCommand {
    private final TpkData tpkData;

    public WriteTpkCommand(TpkData tpkData) {
        this.tpkData = tpkData;
    }

    @Override
    public void execute(CardReader cardReader, final ConfigurationResponseHandler handler) {
        // The key and the check value are passed as the stored strings, with no conversion.
        cardReader.writeTpk(tpkData.getKey(), tpkData.getKcv(), new StatusTransactionHandler() {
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
