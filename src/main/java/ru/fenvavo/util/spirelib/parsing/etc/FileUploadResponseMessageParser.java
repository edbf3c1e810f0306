/*
 * Turns a file-upload response string into FileUploadResponseData tagged as LOAD_FILE, and passes
 * the caller's sequence number through unchanged.
 */
package ru.fenvavo.util.spirelib.parsing.etc;

import ru.fenvavo.util.spirelib.data.FileUploadResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class FileUploadResponseMessageParser implements SpireResponseMessageParser<FileUploadResponseData> {

    @Override
    public FileUploadResponseData parse(final int sequence, final String data) {
        // Everything after the first three characters is looked up as the result code; a string
        // shorter than three characters makes substring throw StringIndexOutOfBoundsException.
        SpireFileUploadResponseResult fileUploadResponseResult =
                SpireFileUploadResponseResult.getByCode(data.substring(3));
        return new FileUploadResponseData(SpireMessageType.LOAD_FILE, sequence, fileUploadResponseResult);

    }
}
