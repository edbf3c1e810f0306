/*
 * Holds one application identifier configuration entry read from XML by the Simple XML framework.
 * It has eighteen optional attributes, all kept as strings except TP, which converts to the
 * AppIdType enum, plus any number of inline LIMIT children parsed into ContactlessLimit objects. A
 * missing attribute leaves its field null, so every reader of these getters must allow for null.
 * Fluent setters let an entry be assembled field by field, and equals and hashCode agree over all
 * nineteen fields. This lets entries be compared, deduplicated in sets or used as map keys, as
 * long as they are not mutated afterwards.
 */
package com.renmelio.acquiring.network.response.objects;

import com.renmelio.acquiring.network.response.enums.AppIdType;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * EMV application identifier configuration entry.
 */
public class AppId implements Serializable {

    /**
     * Declared explicitly so Java serialization uses this fixed stream identifier instead of one
     * computed from the class shape, which would change whenever members are added or removed.
     */
    private static final long serialVersionUID = 9094722989633375463L;
    /**
     * Every attribute from RID to TTQR uses required=false, so an entry may omit any subset of
     * them. The XML uses the short attribute codes shown, not the Java field names, so renaming a
     * field leaves the wire format unchanged.
     */
    @Attribute(name = "RID", required = false)
    private String registeredAppProviderId;
    @Attribute(name = "PIX", required = false)
    private String proprietaryAppIdExtension;
    @Attribute(name = "TAV", required = false)
    private String terminalAppVersion;
    @Attribute(name = "LAV", required = false)
    private String lowestSupportedICCAppVersion;
    @Attribute(name = "PIDX", required = false)
    private String priorityIndex;
    @Attribute(name = "ASF", required = false)
    private String appSelectionFlags;
    /**
     * The framework converts the attribute text to an AppIdType constant, and text that names no
     * constant makes parsing fail instead of yielding null.
     */
    @Attribute(name = "TP", required = false)
    private AppIdType type;
    @Attribute(name = "TC", required = false)
    private String terminalCapabilities;
    @Attribute(name = "TCR", required = false)
    private String terminalCapabilitiesForRefund;
    @Attribute(name = "T9F1D", required = false)
    private String terminalRiskManagementData;
    @Attribute(name = "TLV", required = false)
    private String tlv;
    @Attribute(name = "TACDF", required = false)
    private String tacDefault;
    @Attribute(name = "TACDN", required = false)
    private String tacDenial;
    @Attribute(name = "TACO", required = false)
    private String tacOnline;
    /**
     * The four qualifier variants are kept as separate raw strings, and none of them is parsed or
     * checked here.
     */
    @Attribute(name = "TTQ", required = false)
    private String terminalTransactionQualifier;
    @Attribute(name = "TTQCB", required = false)
    private String terminalTransactionQualifierCashback;
    @Attribute(name = "TTQC", required = false)
    private String terminalTransactionQualifierCash;
    @Attribute(name = "TTQR", required = false)
    private String terminalTransactionQualifierRefund;
    /**
     * LIMIT elements appear directly under the entry element and are kept in document order. The
     * list stays null when the entry has no LIMIT child.
     */
    @ElementList(entry = "LIMIT", empty = false, inline = true, required = false)
    private List<ContactlessLimit> contactlessLimits;


    /**
     * Each fluent setter stores its argument as given, including null, and returns this. Calls can
     * therefore be chained in any order, and none of them checks format or length.
     */
    public AppId registeredAppProviderId(String registeredAppProviderId) {
        this.registeredAppProviderId = registeredAppProviderId;
        return this;
    }

    public AppId proprietaryAppIdExtension(String proprietaryAppIdExtension) {
        this.proprietaryAppIdExtension = proprietaryAppIdExtension;
        return this;
    }

    public AppId terminalAppVersion(String terminalAppVersion) {
        this.terminalAppVersion = terminalAppVersion;
        return this;
    }

    public AppId lowestSupportedICCAppVersion(String lowestSupportedICCAppVersion) {
        this.lowestSupportedICCAppVersion = lowestSupportedICCAppVersion;
        return this;
    }

    public AppId priorityIndex(String priorityIndex) {
        this.priorityIndex = priorityIndex;
        return this;
    }

    public AppId appSelectionFlags(String appSelectionFlags) {
        this.appSelectionFlags = appSelectionFlags;
        return this;
    }

    public AppId type(AppIdType type) {
        this.type = type;
        return this;
    }

    public AppId terminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
        return this;
    }

    public AppId terminalCapabilitiesForRefund(String terminalCapabilitiesForRefund) {
        this.terminalCapabilitiesForRefund = terminalCapabilitiesForRefund;
        return this;
    }

    public AppId terminalRiskManagementData(String terminalRiskManagementData) {
        this.terminalRiskManagementData = terminalRiskManagementData;
        return this;
    }

    public AppId tlv(String tlv) {
        this.tlv = tlv;
        return this;
    }

    public AppId tacDefault(String tacDefault) {
        this.tacDefault = tacDefault;
        return this;
    }

    public AppId tacDenial(String tacDenial) {
        this.tacDenial = tacDenial;
        return this;
    }

    public AppId tacOnline(String tacOnline) {
        this.tacOnline = tacOnline;
        return this;
    }

    public AppId contactlessLimits(List<ContactlessLimit> contactlessLimits) {
        this.contactlessLimits = contactlessLimits;
        return this;
    }

    /**
     * These four setters carry a set prefix, unlike the others, but they likewise return this and
     * can sit in the same chain.
     */
    public AppId setTerminalTransactionQualifier(String terminalTransactionQualifier) {
        this.terminalTransactionQualifier = terminalTransactionQualifier;
        return this;
    }

    public AppId setTerminalTransactionQualifierCashback(String terminalTransactionQualifierCashback) {
        this.terminalTransactionQualifierCashback = terminalTransactionQualifierCashback;
        return this;
    }

    public AppId setTerminalTransactionQualifierCash(String terminalTransactionQualifierCash) {
        this.terminalTransactionQualifierCash = terminalTransactionQualifierCash;
        return this;
    }

    public AppId setTerminalTransactionQualifierRefund(String terminalTransactionQualifierRefund) {
        this.terminalTransactionQualifierRefund = terminalTransactionQualifierRefund;
        return this;
    }

    /**
     * The getters return the stored references directly. A caller that changes the list from
     * getContactlessLimits therefore changes this entry and its equals and hashCode results.
     */
    public String getRegisteredAppProviderId() {
        return registeredAppProviderId;
    }

    public String getProprietaryAppIdExtension() {
        return proprietaryAppIdExtension;
    }

    public String getTerminalAppVersion() {
        return terminalAppVersion;
    }

    public String getLowestSupportedICCAppVersion() {
        return lowestSupportedICCAppVersion;
    }

    public String getPriorityIndex() {
        return priorityIndex;
    }

    public String getAppSelectionFlags() {
        return appSelectionFlags;
    }

    public AppIdType getType() {
        return type;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public String getTerminalCapabilitiesForRefund() {
        return terminalCapabilitiesForRefund;
    }

    public String getTerminalRiskManagementData() {
        return terminalRiskManagementData;
    }

    public String getTlv() {
        return tlv;
    }

    public String getTacDefault() {
        return tacDefault;
    }

    public String getTacDenial() {
        return tacDenial;
    }

    public String getTacOnline() {
        return tacOnline;
    }

    public List<ContactlessLimit> getContactlessLimits() {
        return contactlessLimits;
    }

    public String getTerminalTransactionQualifier() {
        return terminalTransactionQualifier;
    }

    public String getTerminalTransactionQualifierCashback() {
        return terminalTransactionQualifierCashback;
    }

    public String getTerminalTransactionQualifierCash() {
        return terminalTransactionQualifierCash;
    }

    public String getTerminalTransactionQualifierRefund() {
        return terminalTransactionQualifierRefund;
    }

    /**
     * Compares fields in declaration order and returns at the first mismatch. Using getClass
     * rather than instanceof means an instance of a subclass never equals an AppId, which keeps
     * the relation symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppId appId = (AppId) o;

        // Each string check treats two nulls as equal and null against a value as different, so an
        // attribute absent on one side and present on the other makes the entries unequal.
        if (registeredAppProviderId != null ? !registeredAppProviderId.equals(appId.registeredAppProviderId) : appId.registeredAppProviderId != null)
            return false;
        if (proprietaryAppIdExtension != null ? !proprietaryAppIdExtension.equals(appId.proprietaryAppIdExtension) : appId.proprietaryAppIdExtension != null)
            return false;
        if (terminalAppVersion != null ? !terminalAppVersion.equals(appId.terminalAppVersion) : appId.terminalAppVersion != null)
            return false;
        if (lowestSupportedICCAppVersion != null ? !lowestSupportedICCAppVersion.equals(appId.lowestSupportedICCAppVersion) : appId.lowestSupportedICCAppVersion != null)
            return false;
        if (priorityIndex != null ? !priorityIndex.equals(appId.priorityIndex) : appId.priorityIndex != null)
            return false;
        if (appSelectionFlags != null ? !appSelectionFlags.equals(appId.appSelectionFlags) : appId.appSelectionFlags != null)
            return false;
        // Enum constants are singletons, so identity comparison is enough and also covers null on
        // either side.
        if (type != appId.type) return false;
        if (terminalCapabilities != null ? !terminalCapabilities.equals(appId.terminalCapabilities) : appId.terminalCapabilities != null)
            return false;
        if (terminalCapabilitiesForRefund != null ? !terminalCapabilitiesForRefund.equals(appId.terminalCapabilitiesForRefund) : appId.terminalCapabilitiesForRefund != null)
            return false;
        if (terminalRiskManagementData != null ? !terminalRiskManagementData.equals(appId.terminalRiskManagementData) : appId.terminalRiskManagementData != null)
            return false;
        if (tlv != null ? !tlv.equals(appId.tlv) : appId.tlv != null) return false;
        if (tacDefault != null ? !tacDefault.equals(appId.tacDefault) : appId.tacDefault != null) return false;
        if (tacDenial != null ? !tacDenial.equals(appId.tacDenial) : appId.tacDenial != null) return false;
        if (tacOnline != null ? !tacOnline.equals(appId.tacOnline) : appId.tacOnline != null) return false;
        // List equality checks the size, then each ContactlessLimit through its equals in order.
        // The same limits listed in a different order therefore make two entries unequal.
        if (contactlessLimits != null ? !contactlessLimits.equals(appId.contactlessLimits) : appId.contactlessLimits != null)
            return false;
        if (terminalTransactionQualifier != null ? !terminalTransactionQualifier.equals(appId.terminalTransactionQualifier) : appId.terminalTransactionQualifier != null)
            return false;
        if (terminalTransactionQualifierCashback != null ? !terminalTransactionQualifierCashback.equals(appId.terminalTransactionQualifierCashback) : appId.terminalTransactionQualifierCashback != null)
            return false;
        if (terminalTransactionQualifierCash != null ? !terminalTransactionQualifierCash.equals(appId.terminalTransactionQualifierCash) : appId.terminalTransactionQualifierCash != null)
            return false;
        return terminalTransactionQualifierRefund != null ? terminalTransactionQualifierRefund.equals(appId.terminalTransactionQualifierRefund) : appId.terminalTransactionQualifierRefund == null;
    }

    /**
     * Folds in the same fields equals uses, multiplying the running value by 31 before adding each
     * field's hash, with 0 for null. Equal entries therefore always hash alike, and int overflow
     * simply wraps. Example: if only terminalTransactionQualifierRefund is set, every earlier step
     * yields 0 and the result is exactly that string's hash.
     */
    @Override
    public int hashCode() {
        int result = registeredAppProviderId != null ? registeredAppProviderId.hashCode() : 0;
        result = 31 * result + (proprietaryAppIdExtension != null ? proprietaryAppIdExtension.hashCode() : 0);
        result = 31 * result + (terminalAppVersion != null ? terminalAppVersion.hashCode() : 0);
        result = 31 * result + (lowestSupportedICCAppVersion != null ? lowestSupportedICCAppVersion.hashCode() : 0);
        result = 31 * result + (priorityIndex != null ? priorityIndex.hashCode() : 0);
        result = 31 * result + (appSelectionFlags != null ? appSelectionFlags.hashCode() : 0);
        // An enum's hashCode is identity based, so this term can differ between JVM runs, though
        // it stays consistent with equals within one run.
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (terminalCapabilities != null ? terminalCapabilities.hashCode() : 0);
        result = 31 * result + (terminalCapabilitiesForRefund != null ? terminalCapabilitiesForRefund.hashCode() : 0);
        result = 31 * result + (terminalRiskManagementData != null ? terminalRiskManagementData.hashCode() : 0);
        result = 31 * result + (tlv != null ? tlv.hashCode() : 0);
        result = 31 * result + (tacDefault != null ? tacDefault.hashCode() : 0);
        result = 31 * result + (tacDenial != null ? tacDenial.hashCode() : 0);
        result = 31 * result + (tacOnline != null ? tacOnline.hashCode() : 0);
        // The list hash combines its elements' hashes in order, which matches the order-sensitive
        // list comparison in equals.
        result = 31 * result + (contactlessLimits != null ? contactlessLimits.hashCode() : 0);
        result = 31 * result + (terminalTransactionQualifier != null ? terminalTransactionQualifier.hashCode() : 0);
        result = 31 * result + (terminalTransactionQualifierCashback != null ? terminalTransactionQualifierCashback.hashCode() : 0);
        result = 31 * result + (terminalTransactionQualifierCash != null ? terminalTransactionQualifierCash.hashCode() : 0);
        result = 31 * result + (terminalTransactionQualifierRefund != null ? terminalTransactionQualifierRefund.hashCode() : 0);
        return result;
    }

}
