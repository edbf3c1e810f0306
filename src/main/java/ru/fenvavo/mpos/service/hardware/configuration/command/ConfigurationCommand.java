/*
 * A single configuration step that acts on a CardReader and reports its outcome through the
 * handler it is given.
 */
package ru.fenvavo.mpos.service.hardware.configuration.command;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.hardware.configuration.ConfigurationResponseHandler;

public interface ConfigurationCommand {

    void execute(CardReader cardReader, ConfigurationResponseHandler handler);
}
