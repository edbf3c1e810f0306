/*
 * Fills CardData from a CardDataMapSpire, which carries a map keyed by EMV tags plus an optional
 * card transaction type. createWithObject first copies the type, then passes the map to addData.
 * addData copies each tag only when it is present and non-empty, and later tags overwrite earlier
 * ones. A PIN block fills pinData but does not change pinEntered.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import java.util.Map;

import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;
import ru.fenvavo.cardreaderlib.readers.spire.data.CardDataMapSpire;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class CardDataSpire extends CardData {
    public CardDataSpire() {
        super();
    }

    @Override
    public void createWithObject(Object obj) {
        Map<BaseEmvTag, String> decodeData = null;
        // obj must be a CardDataMapSpire or null; with null, nothing is read and the defaults
        // stay.
        CardDataMapSpire cardDataMapSpire = (CardDataMapSpire) obj;
        if (cardDataMapSpire != null) {
            decodeData = cardDataMapSpire.getMap();
            // A null type keeps the UNKNOWN default rather than overwriting it, and the type is
            // applied even when the map is null.
            if (cardDataMapSpire.getCardTransType() != null) {
                cardType = cardDataMapSpire.getCardTransType();
            }
        }
        if (decodeData != null) {
            addData(decodeData);
        }
    }

    private void addData(Map<BaseEmvTag, String> decodeData) {
        if (decodeData.get(BaseEmvTag.PAN) != null) {
            String result = decodeData.get(BaseEmvTag.PAN).toString();
            if (result.length() != 0) {
                cardNumber = result;
                cardFormat = TransformerCardTransType.getTypeCard(cardNumber);
                // Keeps the last four characters, e.g. "9876543210" gives "3210"; a value shorter
                // than four characters keeps the previous value.
                last4DigitsCardNumber = result.length() >= 4 ? result.substring(result.length() - 4, result.length()) : last4DigitsCardNumber;
            }
        }
        if (decodeData.get(BaseEmvTag.CardHolderName) != null) {
            String result = decodeData.get(BaseEmvTag.CardHolderName);
            if (result.length() != 0) {
                cardHolder = result;
            }
        }

        // Expiry comes only from ApplicationExpirationDate; no other tag here sets cardExpireDate.
        if (decodeData.get(BaseEmvTag.ApplicationExpirationDate) != null) {
            String result = decodeData.get(BaseEmvTag.ApplicationExpirationDate);
            if (result.length() != 0) {
                cardExpireDate = result;
            }
        }
        if (decodeData.get(BaseEmvTag.DukptKeySerialNumber) != null) {
            String result = decodeData.get(BaseEmvTag.DukptKeySerialNumber);
            if (result.length() != 0) {
                ksn = result;
            }
        }
        // Only encrypted track 2 is read; trackLen becomes its character count as text, e.g. 24
        // characters give "24".
        if (decodeData.get(BaseEmvTag.EncryptedTrack2Data) != null) {
            String result = decodeData.get(BaseEmvTag.EncryptedTrack2Data);
            if (result.length() != 0) {
                encryptData = result;
                trackLen = encryptData != null ? Integer.toString(encryptData.length()) : null;
            }
        }
        if (decodeData.get(BaseEmvTag.ApplicationIdentifier) != null) {
            String result = decodeData.get(BaseEmvTag.ApplicationIdentifier);
            if (result.length() != 0) {
                applicationID = result;
            }
        }
        // Read after ApplicationIdentifier, so a non-empty terminal value replaces the card's one
        // in applicationID.
        if (decodeData.get(BaseEmvTag.TerminalApplicationIdentifier) != null) {
            String result = decodeData.get(BaseEmvTag.TerminalApplicationIdentifier);
            if (result.length() != 0) {
                applicationID = result;
            }
        }
        if (decodeData.get(BaseEmvTag.ApplicationLabel) != null) {
            String result = decodeData.get(BaseEmvTag.ApplicationLabel);
            if (result.length() != 0) {
                applicationLabel = result;
            }
        }
        if (decodeData.get(BaseEmvTag.TerminalIdentification) != null) {
            String result = decodeData.get(BaseEmvTag.TerminalIdentification);
            if (result.length() != 0) {
                terninalID = result;
            }
        }
        // Stores the PIN block without setting pinEntered, which keeps its earlier value, false by
        // default.
        if (decodeData.get(BaseEmvTag.OnlinePINBlock) != null) {
            String result = decodeData.get(BaseEmvTag.OnlinePINBlock);
            if (result.length() != 0) {
                pinData = result;
            }
        }
    }
}
