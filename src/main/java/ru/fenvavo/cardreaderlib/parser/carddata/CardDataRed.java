/*
 * Fills CardData from a Hashtable of string keys and string values. Each entry is copied only when
 * it is present and non-empty, so missing or blank keys leave earlier values in place. Keys are
 * read in a fixed order and later ones win: maskedPAN overrides the format and last four digits
 * derived from PAN. The encTrack1 and encTrack2 keys override the encrypted data taken from
 * encTracks.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import java.util.Hashtable;

import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;

public class CardDataRed extends CardData {
    public CardDataRed() {
        super();
    }

    @Override
    public void createWithObject(Object obj) {
        // obj must be a Hashtable or null; another type fails here with ClassCastException, and
        // null leaves every field at its default.
        Hashtable<String, String> decodeData = (Hashtable<String, String>) obj;
        if (decodeData != null) {
            addData(decodeData);
        }
    }

    private void addData(Hashtable<String, String> decodeData) {

        if (decodeData.get("PAN") != null) {
            String result = decodeData.get("PAN");
            if (result.length() != 0) {
                cardNumber = result;
                cardFormat = TransformerCardTransType.getTypeCard(cardNumber);
                // Keeps the last four characters, e.g. "1234567890123456" gives "3456"; a value
                // shorter than four characters keeps the previous last4DigitsCardNumber.
                last4DigitsCardNumber = result.length() >= 4 ? result.substring(result.length() - 4, result.length()) : last4DigitsCardNumber;
            }
        }
        // The masked form does not touch cardNumber, so it stays as set from PAN or null.
        if (decodeData.get("maskedPAN") != null) {
            String result = decodeData.get("maskedPAN");
            if (result.length() != 0) {
                cardFormat = TransformerCardTransType.getTypeCard(result);
                last4DigitsCardNumber = result.length() >= 4 ? result.substring(result.length() - 4, result.length()) : last4DigitsCardNumber;
            }
        }
        if (decodeData.get("cardholderName") != null) {
            String result = decodeData.get("cardholderName");
            if (result.length() != 0) {
                cardHolder = result;
            }
        }
        if (decodeData.get("expiryDate") != null) {
            String result = decodeData.get("expiryDate");
            if (result.length() != 0) {
                cardExpireDate = result;
            }
        }
        if (decodeData.get("ksn") != null) {
            String result = decodeData.get("ksn");
            if (result.length() != 0) {
                ksn = result;
            }
        }
        if (decodeData.get("encTracks") != null) {
            String result = decodeData.get("encTracks");
            if (result.length() != 0) {
                encryptData = result;
                trackLen = encryptData != null ? Integer.toString(encryptData.length()) : trackLen;
            }
        }

        // Entered if either track key exists. If both keys are present but empty, encryptData
        // keeps its earlier value and trackLen is recomputed from it. Example: encTrack1 "AB" and
        // encTrack2 "CD" give "AB;CD" and trackLen "5"; "AB" alone gives "AB;" and "3".
        if (decodeData.get("encTrack1") != null || decodeData.get("encTrack2") != null) {
            String result1 = decodeData.get("encTrack1");
            String result2 = decodeData.get("encTrack2");

            boolean track1 = result1 != null && result1.length() != 0;
            if (track1) {
                // A ";" separator follows track 1; with only track 2 present, track 2 stands alone.
                encryptData = result1 + ";";
            }
            if (result2 != null && result2.length() != 0) {
                encryptData = (track1 ? encryptData : "") + result2;
            }
            trackLen = encryptData != null ? Integer.toString(encryptData.length()) : trackLen;
        }
    }
}
