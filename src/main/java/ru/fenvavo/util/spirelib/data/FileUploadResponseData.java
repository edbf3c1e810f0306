package ru.fenvavo.util.spirelib.data;

import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

/**
 * A parsed response that adds one file upload result to the shared type and sequence number; all
 * three are fixed at construction.
 */
public class FileUploadResponseData extends AbstractParsedSpireResponseData {
    /**
     * The constructor stores this without any check, so a null result passes through and reaches
     * whoever calls the getter.
     */
    private final SpireFileUploadResponseResult fileUploadInitialResponseResult;

    public FileUploadResponseData(SpireMessageType messageType, int sequenceNumber,
                                  SpireFileUploadResponseResult fileUploadInitialResponseResult) {
        super(messageType, sequenceNumber);
        this.fileUploadInitialResponseResult = fileUploadInitialResponseResult;
    }

    public SpireFileUploadResponseResult getFileUploadInitialResponseResult() {
        return fileUploadInitialResponseResult;
    }
}
