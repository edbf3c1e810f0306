/*
 * Configures a card reader by running a queue of commands one at a time. configure builds the
 * queue from ConfigurationData and starts the first command. Each command reports back through
 * onSuccessIteration or onErrorIteration. Those callbacks start the next command, report overall
 * success when the queue is empty, or drop the rest and report the error. The queue, reader and
 * handler are instance fields shared by these callbacks, and a new configure call replaces all
 * three.
 */
package ru.fenvavo.mpos.service.hardware.configuration;

import java.util.LinkedList;
import java.util.Queue;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.hardware.configuration.command.ConfigurationCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.EnableContactlessCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WriteApplicationIdsCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WritePublicKeysCommand;
import ru.fenvavo.mpos.service.hardware.configuration.command.WriteTpkCommand;
import ru.fenvavo.mpos.service.hardware.configuration.data.ConfigurationData;

public class CardReaderConfigurationManager implements ConfigurationResponseHandler {

    private Queue<ConfigurationCommand> commandQueue;
    private CardReader cardReader;
    private CardReaderConfigurationInternalHandler handler;

    public void configure(CardReader cardReader, ConfigurationData data, CardReaderConfigurationInternalHandler handler) {
        commandQueue = prepareConfigurationCommands(data);
        this.cardReader = cardReader;
        this.handler = handler;
        // If no command was queued, no handler callback is ever made, so the caller gets no
        // result.
        if (!commandQueue.isEmpty()) commandQueue.remove().execute(cardReader, this);
    }

    /**
     * The order is fixed: contactless, application ids, public keys, then TPK. For example, data
     * with contactless off, ids present, an empty key list and a TPK with no KCV yields a queue
     * holding only the ids command.
     */
    private Queue<ConfigurationCommand> prepareConfigurationCommands(ConfigurationData data) {
        Queue<ConfigurationCommand> commandQueue = new LinkedList<>();

        if (data.isContactlessEnabled()) {
            commandQueue.add(new EnableContactlessCommand());
        }

        if (data.getApplicationIdsData() != null) {
            commandQueue.add(new WriteApplicationIdsCommand(data.getApplicationIdsData()));
        }

        // Public keys data is dereferenced without a null check, so getPublicKeysData and its list
        // must not be null.
        if (!data.getPublicKeysData().getPublicKeyList().isEmpty()) {
            commandQueue.add(new WritePublicKeysCommand(data.getPublicKeysData()));
        }

        // The TPK is written only when the TPK data, its key and its KCV are all present.
        if (data.getTpkData() != null && data.getTpkData().getKey() != null && data.getTpkData().getKcv() != null) {
            commandQueue.add(new WriteTpkCommand(data.getTpkData()));
        }

        return commandQueue;
    }

    @Override
    public void onSuccessIteration() {
        if (!commandQueue.isEmpty()) {
            commandQueue.remove().execute(cardReader, this);
        } else {
            handler.onSuccess();
        }
    }

    @Override
    public void onErrorIteration(String errorDescription) {
        // Clearing drops the commands still waiting, so none of them run after a failure.
        commandQueue.clear();
        handler.onError(errorDescription);
    }
}
