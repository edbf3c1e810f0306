/*
 * Asks for a set of EMV tags by writing the prefix "4212" followed by the converter's encoding of
 * the tag list given by AfterReceiveTransactionAndApplicationDataTags.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.util.tags.AfterReceiveTransactionAndApplicationDataTags;
import ru.fenvavo.util.spirelib.util.tags.SpireEmvTagsToStringConverter;

public class GetEmvTagsAfterReceiveTransactionAndApplicationDataCommand extends AbstractCommand {
    /**
     * The string is built once, when the class is loaded, so every execute writes the same text
     * and later changes to the tag list are not picked up.
     */
    private static final String GET_EMV_TAGS_AFTER_RECEIVE_TRANSACTION_AND_APPLICATION_DATA_COMMAND = "4212"
            + SpireEmvTagsToStringConverter.convert(AfterReceiveTransactionAndApplicationDataTags.getTags());

    @Override
    public void execute() throws IOException {
        writeData(GET_EMV_TAGS_AFTER_RECEIVE_TRANSACTION_AND_APPLICATION_DATA_COMMAND);
    }
}
