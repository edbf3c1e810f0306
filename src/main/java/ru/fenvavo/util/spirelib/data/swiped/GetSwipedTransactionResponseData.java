/*
 * Holds card track 2 data from a swiped-transaction response in masked and encrypted forms. It
 * also carries a string named as either a DUKPT key serial number or an initial vector. The
 * message type and sequence number go to the superclass constructor. The fields are final and
 * exposed only through getters.
 */
package ru.fenvavo.util.spirelib.data.swiped;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class GetSwipedTransactionResponseData extends AbstractParsedSpireResponseData {

    private final String maskedCardTrack2Data;
    private final String encryptedCardTrack2Data;
    /**
     * One string serves both cases, and nothing here records which of the two it holds, so a
     * reader must know that from context.
     */
    private final String dukptKeySerialNumberOrInitialVector;

    public GetSwipedTransactionResponseData(SpireMessageType messageType, int sequenceNumber, String maskedCardTrack2Data, String encryptedCardTrack2Data, String dukptKeySerialNumberOrInitialVector) {
        super(messageType, sequenceNumber);
        this.maskedCardTrack2Data = maskedCardTrack2Data;
        this.encryptedCardTrack2Data = encryptedCardTrack2Data;
        this.dukptKeySerialNumberOrInitialVector = dukptKeySerialNumberOrInitialVector;
    }

    public String getMaskedCardTrack2Data() {
        return maskedCardTrack2Data;
    }

    public String getEncryptedCardTrack2Data() {
        return encryptedCardTrack2Data;
    }

    public String getDukptKeySerialNumberOrInitialVector() {
        return dukptKeySerialNumberOrInitialVector;
    }

}
