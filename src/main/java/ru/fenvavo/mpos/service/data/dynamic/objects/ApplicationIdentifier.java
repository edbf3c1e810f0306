/*
 * Holds one application entry of a reader configuration, readable from JSON by Gson and from XML
 * by Simple XML. Each field carries both mappings: the JSON key is the XML attribute name prefixed
 * with "@", and LIMIT children become a list of ContactlessLimit. Every attribute is optional, so
 * absent values stay null, except type, which keeps UNKNOWN. Only getters are offered, and the
 * limits getter also strips null entries from the stored list before returning it.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Java serialization uses the fixed serialVersionUID below, so streams written before a field
 * change still match this class's declared version.
 */
public class ApplicationIdentifier implements Serializable {
    private static final long serialVersionUID = 9094722989633375463L;

    @SerializedName("@RID")
    @Expose
    @Attribute(name = "RID", required = false)
    private String registeredAppProviderId;

    @SerializedName("@PIX")
    @Expose
    @Attribute(name = "PIX", required = false)
    private String proprietaryAppIdExtension;

    @SerializedName("@TAV")
    @Expose
    @Attribute(name = "TAV", required = false)
    private String terminalAppVersion;

    @SerializedName("@LAV")
    @Expose
    @Attribute(name = "LAV", required = false)
    private String lowestSupportedICCAppVersion;

    @SerializedName("@PIDX")
    @Expose
    @Attribute(name = "PIDX", required = false)
    private String priorityIndex;

    @SerializedName("@ASF")
    @Expose
    @Attribute(name = "ASF", required = false)
    private String applicationSelectionFlags;

    /**
     * Initialized to UNKNOWN so a missing TP value still leaves a non-null type; Reader's contact
     * and contactless filters compare this field and skip UNKNOWN entries.
     */
    @SerializedName("@TP")
    @Expose
    @Attribute(name = "TP", required = false)
    private ApplicationIdentifierType type = ApplicationIdentifierType.UNKNOWN;

    @SerializedName("@TC")
    @Expose
    @Attribute(name = "TC", required = false)
    private String terminalCapabilities;

    @SerializedName("@TCR")
    @Expose
    @Attribute(name = "TCR", required = false)
    private String terminalCapabilitiesForRefund;

    @SerializedName("@T9F1D")
    @Expose
    @Attribute(name = "T9F1D", required = false)
    private String terminalRiskManagementData;

    @SerializedName("@TLV")
    @Expose
    @Attribute(name = "TLV", required = false)
    private String tlv;

    /**
     * Inline list: each LIMIT child element becomes one ContactlessLimit with no wrapping element,
     * and the field stays null when there are none.
     */
    @SerializedName("LIMIT")
    @Expose
    @ElementList(inline = true, entry = "LIMIT", required = false, empty = false)
    private List<ContactlessLimit> contactlessLimits;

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

    public String getApplicationSelectionFlags() {
        return applicationSelectionFlags;
    }

    public ApplicationIdentifierType getType() {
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

    /**
     * Removes null entries from the stored list in place, e.g. [a, null, b] becomes [a, b], then
     * returns that same list, so caller changes affect this object; returns null when no limits
     * were read.
     */
    public List<ContactlessLimit> getContactlessLimits() {
        if (contactlessLimits != null) {
            contactlessLimits.removeAll(Collections.singleton(null));
        }
        return contactlessLimits;
    }
}
