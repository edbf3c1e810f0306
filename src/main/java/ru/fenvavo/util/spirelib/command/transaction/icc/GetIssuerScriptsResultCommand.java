/*
 * Asks for the single IssuerScriptResult tag, using the same "4712" prefix as the contactless tag
 * requests but with a one-tag list.
 */
package ru.fenvavo.util.spirelib.command.transaction.icc;

import java.io.IOException;

import ru.fenvavo.util.spirelib.command.AbstractCommand;
import ru.fenvavo.util.spirelib.util.tags.SpireEmvTag;
import ru.fenvavo.util.spirelib.util.tags.SpireEmvTagsToStringConverter;

public class GetIssuerScriptsResultCommand extends AbstractCommand {
    /**
     * The converter gets one tag here instead of a list, and the result is fixed once at class
     * load.
     */
    private static final String GET_ISSUER_SCRIPTS_RESULT_COMMAND = "4712" + SpireEmvTagsToStringConverter.convert(SpireEmvTag.IssuerScriptResult);

    public GetIssuerScriptsResultCommand() {
    }

    @Override
    public void execute() throws IOException {
        writeData(GET_ISSUER_SCRIPTS_RESULT_COMMAND);
    }
}
