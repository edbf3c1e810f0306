/*
 * Asks for EMV tags by writing the prefix "4712" followed by the converter's encoding of the
 * MainTagsToGet tag list.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.util.tags.MainTagsToGet;
import ru.fenvavo.util.spirelib.util.tags.SpireEmvTagsToStringConverter;

public class GetEmvTagsBeforeCompleteContactlessRefundCommand extends AbstractCommand {
    /**
     * This is built once at class load from the same prefix and tag list as the contactless
     * payment variant, so the two commands send identical requests.
     */
    private static final String GET_EMV_TAGS_BEFORE_COMPLETE_CONTACTLESS_REFUND_COMMAND = "4712"
            + SpireEmvTagsToStringConverter.convert(MainTagsToGet.getTags());

    @Override
    public void execute() throws IOException {
        writeData(GET_EMV_TAGS_BEFORE_COMPLETE_CONTACTLESS_REFUND_COMMAND);
    }
}
