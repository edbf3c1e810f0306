/*
 * Asks for EMV tags by writing the prefix "4612" followed by the converter's encoding of the
 * MainTagsToGet tag list.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.util.tags.MainTagsToGet;
import ru.fenvavo.util.spirelib.util.tags.SpireEmvTagsToStringConverter;

public class GetEmvTagsBeforeGoOnlineCommand extends AbstractCommand {
    /**
     * The string is built once at class load, so every instance writes the same text.
     */
    private static final String GET_EMV_TAGS_BEFORE_GO_ONLINE_DATA_COMMAND = "4612"
            + SpireEmvTagsToStringConverter.convert(MainTagsToGet.getTags());

    @Override
    public void execute() throws IOException {
        writeData(GET_EMV_TAGS_BEFORE_GO_ONLINE_DATA_COMMAND);
    }
}
