/*
 * Holds a parsed response with an application id, an advice-required flag, a gratuity amount, and
 * an encrypted PIN with its DUKPT key serial number. The message type and sequence number go to
 * the superclass constructor. Every field here is final, is set once in the constructor and is
 * only read back through getters. Nothing in this class validates or parses the values.
 */
package ru.fenvavo.util.spirelib.data.icc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireAdviceRequired;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class BeforeGoOnlineResponseData extends AbstractParsedSpireResponseData {

    private final String applicationId;
    private final SpireAdviceRequired adviceRequired;
    /**
     * Kept as a raw long with no unit or scaling applied here, so the value comes back exactly as
     * the parser supplied it.
     */
    private final long gratuityAmount;
    private final String encryptedPin;
    private final String pinDukptKeySerialNumber;

    public BeforeGoOnlineResponseData(SpireMessageType messageType, int sequenceNumber, String applicationId, SpireAdviceRequired adviceRequired, long gratuityAmount, String encryptedPin, String pinDukptKeySerialNumber) {
        super(messageType, sequenceNumber);
        this.applicationId = applicationId;
        this.adviceRequired = adviceRequired;
        this.gratuityAmount = gratuityAmount;
        this.encryptedPin = encryptedPin;
        this.pinDukptKeySerialNumber = pinDukptKeySerialNumber;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public SpireAdviceRequired getAdviceRequired() {
        return adviceRequired;
    }

    public long getGratuityAmount() {
        return gratuityAmount;
    }

    public String getEncryptedPin() {
        return encryptedPin;
    }

    public String getPinDukptKeySerialNumber() {
        return pinDukptKeySerialNumber;
    }

}
