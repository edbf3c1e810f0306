/*
 * Holds one reader's configuration as Simple XML reads it from a response. The parser fills most
 * fields from optional attributes such as cc, rnm, rtp and tpcl. It fills three lists from
 * repeated aid, APID and CNLS child elements, and three strings from PK, DK and MK child elements.
 * Fluent methods assign one field and return the same instance for chaining. The four unannotated
 * fields are never read from the XML: they keep their initial values until their plain setters
 * change them. Equality and hashing cover the attributes and the lists only.
 */
package com.renmelio.acquiring.network.response.objects;

import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.enums.ContactlessType;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, attributes and child elements that no field maps are skipped, so extra
 * markup in a response does not abort reading.
 */
@Root(strict = false)
public class Reader  implements Serializable {
    /**
     * Every attribute here is optional; when one is missing, its field keeps its initial value,
     * which is null for the String fields.
     */
    @Attribute(name = "cc",required = false)
    private String countryCode;
    @Attribute(name = "info",required = false)
    private String info;
    @Attribute(name = "rnm",required = false)
    private String readerName;
    @Attribute(name = "rnum",required = false)
    private String readerNumber;
    /**
     * Starts at UNKNOWN, so a reader whose rtp attribute is absent still has a non-null type; only
     * an explicit null passed to readerType clears it.
     */
    @Attribute(name = "rtp",required = false)
    private ReaderType readerType = ReaderType.UNKNOWN;
    @Attribute(name = "tc",required = false)
    private String terminalCapabilities;
    @Attribute(name = "tcr",required = false)
    private String terminalCapabilitiesForRefund;
    @Attribute(name = "tpk",required = false)
    private String terminalPinKey;
    @Attribute(name = "kcv",required = false)
    private String keyCheckValue;
    /**
     * Falls back to UNKNOWN when tpcl is missing, in the same way as readerType.
     */
    @Attribute(name = "tpcl",required = false)
    private ContactlessType contactlessType = ContactlessType.UNKNOWN;
    /**
     * Inline entries sit directly under the reader element with no wrapper; when no such child
     * appears, the list stays null rather than empty, so callers of the getters must check for
     * null.
     */
    @ElementList(entry = "aid",inline = true,empty = false,required = false)
    private List<PublicKey> publicKeys;
    @ElementList(entry = "APID",inline = true,empty = false,required = false)
    private List<AppId> appIds;
    @ElementList(entry = "CNLS",inline = true,empty = false,required = false)
    private List<ContactlessLimit> contactlessLimits;
    /**
     * PK, DK and MK are child elements with text bodies, not attributes, and none of the three
     * takes part in equals or hashCode.
     */
    @Element(name = "PK",required = false)
    private String pinEncryptionKey;
    @Element(name = "DK",required = false)
    private String dataEncryptionKey;
    @Element(name = "MK",required = false)
    private String macGenerationKey;

    /**
     * Stored as text, not as a boolean, and initialized to the string false, as are aid_flag and
     * apid_flag; no annotation maps them, so only setTpkFlag, setAidFlag and setApidFlag change
     * them.
     */
    private String tpk_flag = "false";

    private String aid_flag = "false";

    private String apid_flag = "false";

    /**
     * Starts null and, like the flags, is set only through setKsn and left out of equality.
     */
    private String ksn;

    public String getCountryCode() {
        return countryCode;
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

    public ReaderType getReaderType() {
        return readerType;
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
     * Returns the stored list itself, possibly null; changing its contents changes this reader's
     * equals and hashCode results.
     */
    public List<PublicKey> getPublicKeys() {
        return publicKeys;
    }

    public List<AppId> getAppIds() {
        return appIds;
    }

    public List<ContactlessLimit> getContactlessLimits() {
        return contactlessLimits;
    }


    public String getPinEncryptionKey() {
        return pinEncryptionKey;
    }

    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public String getMacGenerationKey() {
        return macGenerationKey;
    }

    /**
     * These fluent setters store their argument unchanged, null included, with no validation, and
     * return this.
     */
    public Reader countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public Reader info(String info) {
        this.info = info;
        return this;
    }

    public Reader readerName(String readerName) {
        this.readerName = readerName;
        return this;
    }

    public Reader readerNumber(String readerNumber) {
        this.readerNumber = readerNumber;
        return this;
    }

    public Reader readerType(ReaderType readerType) {
        this.readerType = readerType;
        return this;
    }

    public Reader terminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
        return this;
    }

    public Reader terminalCapabilitiesForRefund(String terminalCapabilitiesForRefund) {
        this.terminalCapabilitiesForRefund = terminalCapabilitiesForRefund;
        return this;
    }

    public Reader terminalPinKey(String terminalPinKey) {
        this.terminalPinKey = terminalPinKey;
        return this;
    }

    public Reader keyCheckValue(String keyCheckValue) {
        this.keyCheckValue = keyCheckValue;
        return this;
    }

    public Reader contactlessType(ContactlessType contactlessType) {
        this.contactlessType = contactlessType;
        return this;
    }

    /**
     * The caller's list is kept by reference, so later edits to it show through getPublicKeys.
     */
    public Reader publicKeys(List<PublicKey> publicKeys) {
        this.publicKeys = publicKeys;
        return this;
    }

    public Reader appIds(List<AppId> appIds) {
        this.appIds = appIds;
        return this;
    }

    public Reader contactlessLimits(List<ContactlessLimit> contactlessLimits) {
        this.contactlessLimits = contactlessLimits;
        return this;
    }

    public Reader pinEncryptionKey(String pinEncryptionKey) {
        this.pinEncryptionKey = pinEncryptionKey;
        return this;
    }

    public Reader dataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = dataEncryptionKey;
        return this;
    }

    public Reader macGenerationKey(String macGenerationKey) {
        this.macGenerationKey = macGenerationKey;
        return this;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a Reader. Strings and
     * lists are compared null-safely, and the two enums by identity, which suffices because each
     * constant exists once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reader reader = (Reader) o;

        if (countryCode != null ? !countryCode.equals(reader.countryCode) : reader.countryCode != null) return false;
        if (info != null ? !info.equals(reader.info) : reader.info != null) return false;
        if (readerName != null ? !readerName.equals(reader.readerName) : reader.readerName != null) return false;
        if (readerNumber != null ? !readerNumber.equals(reader.readerNumber) : reader.readerNumber != null)
            return false;
        if (readerType != reader.readerType) return false;
        if (terminalCapabilities != null ? !terminalCapabilities.equals(reader.terminalCapabilities) : reader.terminalCapabilities != null)
            return false;
        if (terminalCapabilitiesForRefund != null ? !terminalCapabilitiesForRefund.equals(reader.terminalCapabilitiesForRefund) : reader.terminalCapabilitiesForRefund != null)
            return false;
        if (terminalPinKey != null ? !terminalPinKey.equals(reader.terminalPinKey) : reader.terminalPinKey != null)
            return false;
        if (keyCheckValue != null ? !keyCheckValue.equals(reader.keyCheckValue) : reader.keyCheckValue != null)
            return false;
        if (contactlessType != reader.contactlessType) return false;
        if (publicKeys != null ? !publicKeys.equals(reader.publicKeys) : reader.publicKeys != null) return false;
        if (appIds != null ? !appIds.equals(reader.appIds) : reader.appIds != null) return false;
        // List equality is order-sensitive and relies on the element types' own equals, so the
        // same entries in another order make two readers unequal.
        return contactlessLimits != null ? contactlessLimits.equals(reader.contactlessLimits) : reader.contactlessLimits == null;

    }

    /**
     * Folds the thirteen fields that equals compares: each step multiplies the running value by 31
     * and adds the next hash, with 0 for null. If countryCode hashes to 7 and info to 2, the first
     * steps give 7, then 31*7+2 = 219, with eleven more steps wrapping on int overflow. Enum
     * hashes vary between JVM runs.
     */
    @Override
    public int hashCode() {
        int result = countryCode != null ? countryCode.hashCode() : 0;
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + (readerName != null ? readerName.hashCode() : 0);
        result = 31 * result + (readerNumber != null ? readerNumber.hashCode() : 0);
        result = 31 * result + (readerType != null ? readerType.hashCode() : 0);
        result = 31 * result + (terminalCapabilities != null ? terminalCapabilities.hashCode() : 0);
        result = 31 * result + (terminalCapabilitiesForRefund != null ? terminalCapabilitiesForRefund.hashCode() : 0);
        result = 31 * result + (terminalPinKey != null ? terminalPinKey.hashCode() : 0);
        result = 31 * result + (keyCheckValue != null ? keyCheckValue.hashCode() : 0);
        result = 31 * result + (contactlessType != null ? contactlessType.hashCode() : 0);
        result = 31 * result + (publicKeys != null ? publicKeys.hashCode() : 0);
        result = 31 * result + (appIds != null ? appIds.hashCode() : 0);
        result = 31 * result + (contactlessLimits != null ? contactlessLimits.hashCode() : 0);
        return result;
    }

    /**
     * Returns the string false until setTpkFlag stores another value; callers compare text.
     */
    public String getTpkFlag() {
        return tpk_flag;
    }

    public void setTpkFlag(String tpk_flag) {
        this.tpk_flag = tpk_flag;
    }

    public String getAidFlag() {
        return aid_flag;
    }

    public void setAidFlag(String aid_flag) {
        this.aid_flag = aid_flag;
    }

    public String getApidFlag() {
        return apid_flag;
    }

    public void setApidFlag(String apid_flag) {
        this.apid_flag = apid_flag;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
