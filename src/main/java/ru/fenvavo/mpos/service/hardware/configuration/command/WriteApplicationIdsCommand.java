/*
 * Sends a prepared set of application identifiers to the card reader in a single write call. The
 * regular list, the contactless list and the shared components all come from the
 * ApplicationIdsData given at construction. The reader's callback is forwarded to the
 * configuration handler: success and unsupported both count as a completed iteration, and an error
 * passes its message along.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;
import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;
import ru.fenvavo.mpos.service.hardware.configuration.data.ApplicationIdsData;

public class WriteApplicationIdsCommand implements ConfigurationCommand {
    private final ApplicationIdsData applicationIdsData;

    public WriteApplicationIdsCommand(ApplicationIdsData applicationIdsData) {
        this.applicationIdsData = applicationIdsData;
    }

    @Override
    public void execute(CardReader cardReader, final ConfigurationResponseHandler handler) {
        // All three values are passed exactly as stored, so null or empty lists reach the reader
        // library unchanged and it decides what to do with them.
        cardReader.writeAids(applicationIdsData.getAidList(), applicationIdsData.getContactlessAidList(),
                applicationIdsData.getApplicationIdComponents(), new StatusTransactionHandler() {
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
