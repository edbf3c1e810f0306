/*
 * Holds the parsed result of a swiped-card processing response. It combines an ICC fallback mark,
 * masked and encrypted track 2 data with its key serial number or initial vector, a gratuity
 * amount, and an encrypted PIN with its own key serial number. Message type and sequence number go
 * to the superclass. The remaining values are final fields, set once in the constructor and
 * returned unchanged by getters.
 */
package ru.fenvavo.util.spirelib.data.swiped;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.swiped.enums.SpireICCFallbackMark;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class ProcessSwipedCardResponseData extends AbstractParsedSpireResponseData {

    private final SpireICCFallbackMark iccFallback;
    private final String maskedCardTrack2Data;
    private final String encryptedCardTrack2Data;
    /**
     * Kept apart from pinDukptKeySerialNumber because the track 2 data and the PIN each carry
     * their own serial value.
     */
    private final String track2DataDukptKeySerialNumberOrInitialVector;
    private final long gratuityAmount;
    private final String encryptedPin;
    private final String pinDukptKeySerialNumber;

    /**
     * Several String parameters sit next to each other, so swapping two of them would compile
     * without complaint. The order is masked track 2, encrypted track 2 and its serial or vector,
     * then after gratuity the encrypted PIN and its serial.
     */
    public ProcessSwipedCardResponseData(SpireMessageType messageType, int sequenceNumber, SpireICCFallbackMark iccFallback, String maskedCardTrack2Data, String encryptedCardTrack2Data, String track2DataDukptKeySerialNumberOrInitialVector, long gratuityAmount, String encryptedPin, String pinDukptKeySerialNumber) {
        super(messageType, sequenceNumber);
        this.iccFallback = iccFallback;
        this.maskedCardTrack2Data = maskedCardTrack2Data;
        this.encryptedCardTrack2Data = encryptedCardTrack2Data;
        this.track2DataDukptKeySerialNumberOrInitialVector = track2DataDukptKeySerialNumberOrInitialVector;
        this.gratuityAmount = gratuityAmount;
        this.encryptedPin = encryptedPin;
        this.pinDukptKeySerialNumber = pinDukptKeySerialNumber;
    }

    public SpireICCFallbackMark getIccFallback() {
        return iccFallback;
    }

    public String getMaskedCardTrack2Data() {
        return maskedCardTrack2Data;
    }

    public String getEncryptedCardTrack2Data() {
        return encryptedCardTrack2Data;
    }

    public String getTrack2DataDukptKeySerialNumberOrInitialVector() {
        return track2DataDukptKeySerialNumberOrInitialVector;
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
