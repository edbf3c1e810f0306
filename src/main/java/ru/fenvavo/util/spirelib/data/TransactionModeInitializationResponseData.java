package ru.fenvavo.util.spirelib.data;

import ru.fenvavo.util.spirelib.data.enums.SpireCardReaderCapability;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.util.spirelib.data.enums.SpireSecureMode;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

/**
 * A parsed response to transaction mode initialization. Next to the shared type and sequence
 * number it holds a response value, the card reader capability, and two secure-mode settings. All
 * are set once in the constructor and only read through getters.
 */
public class TransactionModeInitializationResponseData extends AbstractParsedSpireResponseData {
    private final SpireResponseValue responseValue;
    private final SpireCardReaderCapability cardReaderCapability;
    private final SpireSecureMode sensitiveInformationSecureMode;
    /**
     * This field has the same type as sensitiveInformationSecureMode, so the two can be swapped by
     * mistake.
     */
    private final SpireSecureMode pinSecureMode;

    public TransactionModeInitializationResponseData(SpireMessageType messageType, int sequenceNumber,
                                                     SpireResponseValue responseValue,
                                                     SpireCardReaderCapability cardReaderCapability,
                                                     SpireSecureMode sensitiveInformationSecureMode,
                                                     SpireSecureMode pinSecureMode) {
        // None of the arguments are checked, so any of them may be null. The two SpireSecureMode
        // parameters must be given in order, sensitive-information mode before PIN mode, because
        // passing them the other way round still compiles.
        super(messageType, sequenceNumber);
        this.responseValue = responseValue;
        this.cardReaderCapability = cardReaderCapability;
        this.sensitiveInformationSecureMode = sensitiveInformationSecureMode;
        this.pinSecureMode = pinSecureMode;
    }

    public SpireResponseValue getResponseValue() {
        return responseValue;
    }

    public SpireCardReaderCapability getCardReaderCapability() {
        return cardReaderCapability;
    }

    public SpireSecureMode getSensitiveInformationSecureMode() {
        return sensitiveInformationSecureMode;
    }

    public SpireSecureMode getPinSecureMode() {
        return pinSecureMode;
    }
}
