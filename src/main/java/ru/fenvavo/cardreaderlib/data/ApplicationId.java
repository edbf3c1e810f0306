/*
 * Holds one application's configuration as mutable string fields: provider id and its extension,
 * version numbers, priority, selection flags, type, purchase and refund capabilities, risk
 * management data, a raw TLV string and a list of contactless limits. The constructor fills all
 * twelve fields at once, and each setter later replaces a single field. Nothing is validated or
 * parsed, so null or malformed values are stored and returned unchanged.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;
import java.util.List;

import ru.fenvavo.cardreaderlib.enums.AppIdType;

/**
 * Идентификатор приложения
 */
public class ApplicationId implements Serializable {
    /**
     * Changing this constant makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 9094722989633375463L;

    private String registeredAppProviderId; //первые 10 символов T9F06

    /**
     * Kept apart from the provider id; nothing in this class joins the two into one identifier.
     */
    private String proprietaryAppIdExtension;

    private String terminalAppVersion; //T9F09

    private String lowestSupportedICCAppVersion; //T9F08

    private String priorityIndex; //T87

    private String appSelectionFlags;

    private AppIdType type;

    /**
     * Two capability strings are kept, a general one and one for refunds; the caller chooses which
     * one applies.
     */
    private String terminalCapabilities;
    private String terminalCapabilitiesForRefund;

    private String terminalRiskManagementData;

    /**
     * The raw TLV and the separate fields are not kept in sync: setting one never updates the
     * other.
     */
    private String tlv;//Данные TLV
    /**
     * The list is stored by reference, so later changes to the caller's list are seen here.
     */
    private List<ContactlessLimit> contactlessLimits;

    /**
     * Ten of the twelve parameters are Strings, so two swapped arguments compile and silently
     * store values in the wrong fields; the order must match the field order above.
     */
    public ApplicationId(String registeredAppProviderId,
                         String proprietaryAppIdExtension,
                         String terminalAppVersion,
                         String lowestSupportedICCAppVersion,
                         String priorityIndex,
                         String appSelectionFlags,
                         AppIdType type,
                         String terminalCapabilities,
                         String terminalCapabilitiesForRefund,
                         String terminalRiskManagementData,
                         String tlv,
                         List<ContactlessLimit> contactlessLimits) {
        this.registeredAppProviderId = registeredAppProviderId;
        this.proprietaryAppIdExtension = proprietaryAppIdExtension;
        this.terminalAppVersion = terminalAppVersion;
        this.lowestSupportedICCAppVersion = lowestSupportedICCAppVersion;
        this.priorityIndex = priorityIndex;
        this.appSelectionFlags = appSelectionFlags;
        this.type = type;
        this.terminalCapabilities = terminalCapabilities;
        this.terminalCapabilitiesForRefund = terminalCapabilitiesForRefund;
        this.terminalRiskManagementData = terminalRiskManagementData;
        this.tlv = tlv;
        this.contactlessLimits = contactlessLimits;
    }

    /**
     * Static accessor for the serialization constant; it does not belong to any one instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getRegisteredAppProviderId() {
        return registeredAppProviderId;
    }

    public void setRegisteredAppProviderId(String registeredAppProviderId) {
        this.registeredAppProviderId = registeredAppProviderId;
    }

    public String getProprietaryAppIdExtension() {
        return proprietaryAppIdExtension;
    }

    public void setProprietaryAppIdExtension(String proprietaryAppIdExtension) {
        this.proprietaryAppIdExtension = proprietaryAppIdExtension;
    }

    public String getTerminalAppVersion() {
        return terminalAppVersion;
    }

    public void setTerminalAppVersion(String terminalAppVersion) {
        this.terminalAppVersion = terminalAppVersion;
    }

    public String getLowestSupportedICCAppVersion() {
        return lowestSupportedICCAppVersion;
    }

    public void setLowestSupportedICCAppVersion(String lowestSupportedICCAppVersion) {
        this.lowestSupportedICCAppVersion = lowestSupportedICCAppVersion;
    }

    public String getPriorityIndex() {
        return priorityIndex;
    }

    public void setPriorityIndex(String priorityIndex) {
        this.priorityIndex = priorityIndex;
    }

    public String getAppSelectionFlags() {
        return appSelectionFlags;
    }

    public void setAppSelectionFlags(String appSelectionFlags) {
        this.appSelectionFlags = appSelectionFlags;
    }

    public AppIdType getType() {
        return type;
    }

    public void setType(AppIdType type) {
        this.type = type;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getTerminalCapabilitiesForRefund() {
        return terminalCapabilitiesForRefund;
    }

    public void setTerminalCapabilitiesForRefund(String terminalCapabilitiesForRefund) {
        this.terminalCapabilitiesForRefund = terminalCapabilitiesForRefund;
    }

    public String getTerminalRiskManagementData() {
        return terminalRiskManagementData;
    }

    public void setTerminalRiskManagementData(String terminalRiskManagementData) {
        this.terminalRiskManagementData = terminalRiskManagementData;
    }

    public String getTlv() {
        return tlv;
    }

    public void setTlv(String tlv) {
        this.tlv = tlv;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public List<ContactlessLimit> getContactlessLimits() {
        return contactlessLimits;
    }

    /**
     * Replaces the reference only; the previous list is left as it was.
     */
    public void setContactlessLimits(List<ContactlessLimit> contactlessLimits) {
        this.contactlessLimits = contactlessLimits;
    }
}
