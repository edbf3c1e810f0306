package ru.fenvavo.util.spirelib.data;

import ru.fenvavo.util.spirelib.data.enums.SpireSignatureVerificationResult;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

/**
 * A parsed response that carries a signature verification result next to the shared message type
 * and sequence number. It has no setters, so every value is fixed when it is built.
 */
public class SignatureVerifiedResponseData extends AbstractParsedSpireResponseData {
    /**
     * The constructor stores this without any check, so a null result passes through and reaches
     * whoever calls the getter.
     */
    private final SpireSignatureVerificationResult spireSignatureVerificationResult;

    public SignatureVerifiedResponseData(SpireMessageType messageType, int sequenceNumber,
                                         SpireSignatureVerificationResult spireSignatureVerificationResult) {
        super(messageType, sequenceNumber);
        this.spireSignatureVerificationResult = spireSignatureVerificationResult;
    }

    public SpireSignatureVerificationResult getSpireSignatureVerificationResult() {
        return spireSignatureVerificationResult;
    }
}
