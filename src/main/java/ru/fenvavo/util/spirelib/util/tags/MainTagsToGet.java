/*
 * Holds the ordered set of EMV tags read from the card after a transaction: standard BaseEmvTag
 * values followed by two SpireEmvTag entries. getTags hands out this one static set, and
 * SpireEmvTagsPackager pairs reply fields with these tags by position. The same order can be
 * turned into a request string by SpireEmvTagsToStringConverter.
 */
package ru.fenvavo.util.spirelib.util.tags;

import java.util.LinkedHashSet;

import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.EmvTag;

public class MainTagsToGet {

    /**
     * LinkedHashSet keeps insertion order and ignores duplicates, so adding a tag already present
     * leaves its position unchanged.
     */
    private final static LinkedHashSet<EmvTag> mainTagsToGetFromCard = new LinkedHashSet<EmvTag>();

    static {
        // Reordering or inserting entries shifts which reply field each later tag receives,
        // because the packager indexes fields by iteration position. ApplicationLabel and
        // CardHolderName values are hex-encoded by the packager.
        mainTagsToGetFromCard.add(BaseEmvTag.Track2EquivalentData);
        mainTagsToGetFromCard.add(BaseEmvTag.ApplicationCryptogram);
        mainTagsToGetFromCard.add(BaseEmvTag.CryptogramInformationData);
        mainTagsToGetFromCard.add(BaseEmvTag.PAN);
        mainTagsToGetFromCard.add(BaseEmvTag.TransactionCurrencyCode);
        mainTagsToGetFromCard.add(BaseEmvTag.TransactionDate);
        mainTagsToGetFromCard.add(BaseEmvTag.TransactionStatusInformation);
        mainTagsToGetFromCard.add(BaseEmvTag.TransactionType);
        mainTagsToGetFromCard.add(BaseEmvTag.ApplicationInterchangeProfile);
        mainTagsToGetFromCard.add(BaseEmvTag.TransactionCurrencyExponent);
        mainTagsToGetFromCard.add(BaseEmvTag.DedicatedFileName);
        mainTagsToGetFromCard.add(BaseEmvTag.PANSequenceNumber);
        mainTagsToGetFromCard.add(BaseEmvTag.TerminalVerificationResults);
        mainTagsToGetFromCard.add(BaseEmvTag.TerminalCountryCode);
        mainTagsToGetFromCard.add(BaseEmvTag.AmountAuthorizedNumeric);
        mainTagsToGetFromCard.add(BaseEmvTag.ApplicationTransactionCounter);
        mainTagsToGetFromCard.add(BaseEmvTag.UnpredictableNumber);
        mainTagsToGetFromCard.add(BaseEmvTag.TerminalType);
        mainTagsToGetFromCard.add(BaseEmvTag.TerminalApplicationIdentifier);
        mainTagsToGetFromCard.add(BaseEmvTag.CardholderVerificationMethodResult);
        mainTagsToGetFromCard.add(BaseEmvTag.TerminalCapabilities);
        mainTagsToGetFromCard.add(BaseEmvTag.AmountOtherNumeric);
        mainTagsToGetFromCard.add(BaseEmvTag.CardRiskManagementDataObjectList1);
        mainTagsToGetFromCard.add(BaseEmvTag.ICCApplicationVersionNumber);
        mainTagsToGetFromCard.add(BaseEmvTag.IssuerApplicationData);
        mainTagsToGetFromCard.add(BaseEmvTag.ApplicationLabel);
        mainTagsToGetFromCard.add(BaseEmvTag.CardHolderName);
        mainTagsToGetFromCard.add(BaseEmvTag.POSEntryMode);
        mainTagsToGetFromCard.add(BaseEmvTag.FormFactorIndicator);

        // These two are not BaseEmvTag values; the packager handles them specially, splitting the
        // first into two results and converting the second to hex.
        mainTagsToGetFromCard.add(SpireEmvTag.EncryptedTrack2DataAndDukptKeySerialNumber);
        mainTagsToGetFromCard.add(SpireEmvTag.ClearTrack2DataLength);
    }

    /**
     * Returns the live static set, not a copy.
     */
    public static LinkedHashSet<EmvTag> getTags() {
        return mainTagsToGetFromCard;
    }

}
