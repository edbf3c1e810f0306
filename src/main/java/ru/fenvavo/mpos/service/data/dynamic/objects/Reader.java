/*
 * Describes one card reader configuration read from JSON by Gson or from XML by Simple XML: scalar
 * attributes, reader and contactless modes defaulting to UNKNOWN, and three inline child lists of
 * public keys, application entries and contactless limits. The list getters strip null entries
 * from the stored lists in place and return an empty list when nothing was read. Two of them split
 * application entries by ApplicationIdentifierType. Only info and cardReaderType have setters, and
 * toString labels the reader by type and then number or info.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Reader {

    @SerializedName("@info")
    @Expose
    @Attribute(name = "info", required = false)
    private String info;

    @SerializedName("@cc")
    @Expose
    @Attribute(name = "cc", required = false)
    private String currencyCode;

    @SerializedName("@rnum")
    @Expose
    @Attribute(name = "rnum", required = false)
    private String readerNumber;

    @SerializedName("@rnm")
    @Expose
    @Attribute(name = "rnm", required = false)
    private String readerName;

    /**
     * Starts as UNKNOWN so the type is non-null when rtp is absent; setCardReaderType can still
     * store null.
     */
    @SerializedName("@rtp")
    @Expose
    @Attribute(name = "rtp", required = false)
    private CardReaderType cardReaderType = CardReaderType.UNKNOWN;

    @SerializedName("@tc")
    @Expose
    @Attribute(name = "tc", required = false)
    private String terminalCapabilities;

    @SerializedName("@tcr")
    @Expose
    @Attribute(name = "tcr", required = false)
    private String terminalCapabilitiesForRefund;

    @SerializedName("@tpk")
    @Expose
    @Attribute(name = "tpk", required = false)
    private String terminalPinKey;

    @SerializedName("@kcv")
    @Expose
    @Attribute(name = "kcv", required = false)
    private String keyCheckValue;

    /**
     * Defaults to UNKNOWN when tpcl is absent.
     */
    @SerializedName("@tpcl")
    @Expose
    @Attribute(name = "tpcl", required = false)
    private ContactlessType contactlessType = ContactlessType.UNKNOWN;

    /**
     * Each inline aid element becomes one PublicKey, each APID an ApplicationIdentifier and each
     * CNLS a ContactlessLimit; the same names serve as JSON keys, without the "@" used for
     * attributes.
     */
    @SerializedName("aid")
    @Expose
    @ElementList(inline = true, entry = "aid", required = false, empty = false)
    private List<PublicKey> publicKeys;

    @SerializedName("APID")
    @Expose
    @ElementList(inline = true, entry = "APID", required = false, empty = false)
    private List<ApplicationIdentifier> applicationIdentifiers;

    @SerializedName("CNLS")
    @Expose
    @ElementList(inline = true, entry = "CNLS", required = false, empty = false)
    private List<ContactlessLimit> contactlessLimits;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getInfo() {
        return info;
    }

    public String getReaderName() {
        return readerName;
    }

    public String getReaderNumber() {
        return readerNumber;
    }

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getTerminalCapabilitiesForRefund() {
        return terminalCapabilitiesForRefund;
    }

    public String getTerminalPinKey() {
        return terminalPinKey;
    }

    public String getKeyCheckValue() {
        return keyCheckValue;
    }

    public ContactlessType getContactlessType() {
        return contactlessType;
    }

    /**
     * Returns the stored list itself after dropping nulls, so caller changes reach this reader;
     * when no keys were read it returns a new empty list on each call, and additions to it are
     * lost.
     */
    public List<PublicKey> getPublicKeys() {
        if (publicKeys != null) {
            publicKeys.removeAll(Collections.singleton(null));
        }
        return publicKeys != null ? publicKeys : new ArrayList<PublicKey>();
    }


    public List<ApplicationIdentifier> getApplicationIdentifiers() {
        if (applicationIdentifiers != null) {
            applicationIdentifiers.removeAll(Collections.singleton(null));
        }
        return applicationIdentifiers != null ? applicationIdentifiers : new ArrayList<ApplicationIdentifier>();
    }

    /**
     * Drops nulls from the stored list, then copies only CONTACT entries into a new list. UNKNOWN
     * entries appear in neither filtered list: for entries typed CONTACT, CONTACTLESS and UNKNOWN,
     * each filter returns one and getApplicationIdentifiers returns all three.
     */
    public List<ApplicationIdentifier> getContactApplicationIdentifiers() {
        if (applicationIdentifiers != null) {
            applicationIdentifiers.removeAll(Collections.singleton(null));
            // This local shadows the field, and the loop reads the field through this.
            List<ApplicationIdentifier> applicationIdentifiers = new ArrayList<>();
            for (ApplicationIdentifier applicationIdentifier : this.applicationIdentifiers) {
                if (applicationIdentifier.getType() == ApplicationIdentifierType.CONTACT) {
                    applicationIdentifiers.add(applicationIdentifier);
                }
            }
            return applicationIdentifiers;
        }
        return new ArrayList<>();
    }

    /**
     * Mirrors the contact filter but keeps CONTACTLESS entries; the result is a fresh list, so
     * changing it leaves the reader untouched.
     */
    public List<ApplicationIdentifier> getContactlessApplicationIdentifiers() {
        if (applicationIdentifiers != null) {
            applicationIdentifiers.removeAll(Collections.singleton(null));
            List<ApplicationIdentifier> applicationIdentifiers = new ArrayList<>();
            for (ApplicationIdentifier applicationIdentifier : this.applicationIdentifiers) {
                if (applicationIdentifier.getType() == ApplicationIdentifierType.CONTACTLESS) {
                    applicationIdentifiers.add(applicationIdentifier);
                }
            }
            return applicationIdentifiers;
        }
        return new ArrayList<>();
    }

    /**
     * Same null stripping and empty-list fallback as getPublicKeys.
     */
    public List<ContactlessLimit> getContactlessLimits() {
        if (contactlessLimits != null) {
            contactlessLimits.removeAll(Collections.singleton(null));
        }
        return contactlessLimits != null ? contactlessLimits : new ArrayList<ContactlessLimit>();
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setCardReaderType(CardReaderType cardReaderType) {
        this.cardReaderType = cardReaderType;
    }

    @Override
    public String toString() {
        // Uses readerNumber when set and info otherwise, e.g. a QPOS reader with number "7" prints
        // "QPOS 7"; the type prints as its constant name, and a null info prints as "null".
        return this.readerNumber != null ? this.cardReaderType + " " + this.readerNumber : this.cardReaderType + " " + this.info;
    }
}
