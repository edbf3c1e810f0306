/*
 * Writes card data to the Android debug log under one fixed tag. Fields such as the card number,
 * holder, expiry, encrypted data, TLV and PIN data are masked, so only whether they are set shows.
 * Others, including the last four digits, KSN, application id and terminal id, are written as
 * returned.
 */
package ru.fenvavo.cardreaderlib.util.log;

import android.util.Log;

import ru.fenvavo.cardreaderlib.parser.carddata.CardData;

public class LogCardData {

    /**
     * Tag shared by every log line in this class, so its output can be filtered by it.
     */
    public static final String OperationStepsLog = "OperationStepsLog2";



    /**
     * Запись всех данных карты
     */
    public static void loggingCardData(CardData cardData) {
        Log.d(OperationStepsLog, "getCardNumber - " + mask(cardData.getCardNumber()));
        Log.d(OperationStepsLog, "getLast4DigitsCardNumber - " + cardData.getLast4DigitsCardNumber());
        Log.d(OperationStepsLog, "getCardHolder - " + mask(cardData.getCardHolder()));
        Log.d(OperationStepsLog, "getCardExpireDate - " + mask(cardData.getCardExpireDate()));
        Log.d(OperationStepsLog, "getKsn - " + cardData.getKsn());
        Log.d(OperationStepsLog, "getEncryptData - " + mask(cardData.getEncryptData()));
        Log.d(OperationStepsLog, "getTrackLen - " + cardData.getTrackLen());
        Log.d(OperationStepsLog, "getTlv - " + mask(cardData.getTlv()));
        Log.d(OperationStepsLog, "getApplicationID - " + cardData.getApplicationID());
        Log.d(OperationStepsLog, "getApplicationLabel - " + cardData.getApplicationLabel());
        Log.d(OperationStepsLog, "getTerninalID - " + cardData.getTerninalID());
        Log.d(OperationStepsLog, "getPinData - " + mask(cardData.getPinData()));
        Log.d(OperationStepsLog, "getCardType - " + cardData.getCardType());
        Log.d(OperationStepsLog, "getCardFormat - " + cardData.getCardFormat());
        Log.d(OperationStepsLog, "getPinEntered - " + cardData.getPinEntered());
        Log.d(OperationStepsLog, "getFallBack - " + cardData.getFallback());
    }

    /**
     * Запись TLV данных
     */
    public static void loggingTlv(String tlv) {
        Log.d(OperationStepsLog, "tlv - " + mask(tlv));
    }

    /**
     * Скрывает секретное значение в логе
     */
    private static String mask(Object value) {
        // Yields "null" for a missing value and "***" for any other, so the log shows whether a
        // field was set but never its content.
        return value == null ? "null" : "***";
    }
}
