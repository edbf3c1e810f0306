/*
 * Fills CardData from a map keyed by the Roam unified API's Parameter constants, turning each
 * present value into text with toString and copying it only when non-empty. Entries are applied in
 * a fixed order, so later ones overwrite earlier ones. Last4PANDigits replaces the digits cut from
 * PAN, ApplicationExpirationDate replaces CardExpDate, and EncryptedIsoPinBlock replaces
 * OnlinePINBlock. The card type is mapped through a TransformerCardFormatTypeRoam created in the
 * constructor.
 */
package ru.fenvavo.cardreaderlib.parser.carddata;

import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Map;

import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats.TransformerCardFormatType;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.formats.TransformerCardFormatTypeRoam;
import ru.fenvavo.cardreaderlib.readers.allreader.transformer.card.type.TransformerCardTransType;

public class CardDataRoam extends CardData {

    /**
     * Converts the API's CardType into this package's card transaction type; it is set once in the
     * constructor and read by addData.
     */
    private TransformerCardFormatType transformerCardFormatType;

    public CardDataRoam() {
        super();
        this.transformerCardFormatType = new TransformerCardFormatTypeRoam();
    }

    @Override
    public void createWithObject(Object obj) {
        // obj must be a Map or null; another type throws ClassCastException, and null leaves the
        // defaults in place.
        Map<Parameter, Object> decodeData = (Map<Parameter, Object>) obj;
        if (decodeData != null) {
            addData(decodeData);
        }
    }

    private void addData(Map<Parameter, Object> decodeData) {

        if (decodeData.get(Parameter.PAN) != null) {
            String result = decodeData.get(Parameter.PAN).toString();
            if (result.length() != 0) {
                // Every "FFFF" sequence anywhere in the text is removed before storing, e.g.
                // "12345678FFFF" becomes "12345678", with last four digits "5678".
                result = result.replace("FFFF", "");
                cardNumber = result;
                cardFormat = TransformerCardTransType.getTypeCard(cardNumber);
                last4DigitsCardNumber = result.length() >= 4 ? result.substring(result.length() - 4, result.length()) : last4DigitsCardNumber;
            }
        }
        // Read after PAN, so a non-empty value here replaces the last four digits derived above.
        if (decodeData.get(Parameter.Last4PANDigits) != null) {
            String result = decodeData.get(Parameter.Last4PANDigits).toString();
            if (result.length() != 0) {
                last4DigitsCardNumber = result;
            }
        }
        if (decodeData.get(Parameter.CardHolderName) != null) {
            String result = decodeData.get(Parameter.CardHolderName).toString();
            if (result.length() != 0) {
                cardHolder = result;
            }
        }
        if (decodeData.get(Parameter.CardExpDate) != null) {
            String result = decodeData.get(Parameter.CardExpDate).toString();
            if (result.length() != 0) {
                cardExpireDate = result;
            }
        }
        if (decodeData.get(Parameter.ApplicationExpirationDate) != null) {
            String result = decodeData.get(Parameter.ApplicationExpirationDate).toString();
            if (result.length() != 0) {
                cardExpireDate = result;
            }
        }
        if (decodeData.get(Parameter.KSN) != null) {
            String result = decodeData.get(Parameter.KSN).toString();
            if (result.length() != 0) {
                ksn = result;
            }
        }
        if (decodeData.get(Parameter.EncryptedTrack) != null) {
            String result = decodeData.get(Parameter.EncryptedTrack).toString();
            if (result.length() != 0) {
                encryptData = result;
                // trackLen is the encrypted text's character count as a string, e.g. 32 characters
                // give "32".
                trackLen = encryptData != null ? Integer.toString(encryptData.length()) : null;
            }
        }
        if (decodeData.get(Parameter.ApplicationIdentifier) != null) {
            String result = decodeData.get(Parameter.ApplicationIdentifier).toString();
            if (result.length() != 0) {
                applicationID = result;
            }
        }

        if (decodeData.get(Parameter.ApplicationLabel) != null) {
            String result = decodeData.get(Parameter.ApplicationLabel).toString();
            if (result.length() != 0) {
                applicationLabel = result;
            }
        }
        if (decodeData.get(Parameter.TerminalIdentification) != null) {
            String result = decodeData.get(Parameter.TerminalIdentification).toString();
            if (result.length() != 0) {
                terninalID = result;
            }
        }
        // Both PIN block entries set pinData and mark pinEntered. When both are present, the
        // encrypted ISO block, read second, is the one kept.
        if (decodeData.get(Parameter.OnlinePINBlock) != null) {
            String result = decodeData.get(Parameter.OnlinePINBlock).toString();
            if (result.length() != 0) {
                pinEntered = true;
                pinData = result;
            }
        }

        if (decodeData.get(Parameter.EncryptedIsoPinBlock) != null) {
            String result = decodeData.get(Parameter.EncryptedIsoPinBlock).toString();
            if (result.length() != 0) {
                pinData = result;
                pinEntered = true;
            }
        }

        // Only the exact text "0900" sets pinEntered, and it stores no pinData. Any other value
        // leaves the flag as it was and never resets it to false.
        if (decodeData.get(Parameter.CVMOUTresult) != null) {
            String resultCvm = decodeData.get(Parameter.CVMOUTresult).toString();
            if ("0900".equals(resultCvm)) {
                pinEntered = true;
            }
        }

        // The value is cast to the API's CardType, so a value of another type throws
        // ClassCastException. The mapped result replaces the UNKNOWN default, after all text
        // fields have been copied.
        if (decodeData.get(Parameter.CardType) != null) {
            CardType роамCardType = (CardType) decodeData.get(Parameter.CardType);
            cardType = transformerCardFormatType.transform(роамCardType);
        }
    }
}
