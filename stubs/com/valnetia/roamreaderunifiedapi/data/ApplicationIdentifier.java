// Stand-in for the Roam reader SDK (not on Maven Central): an EMV application (AID) as the reader
// keeps it in its lists, with the contactless limits when it has them.
package com.valnetia.roamreaderunifiedapi.data;

import java.util.Objects;

public class ApplicationIdentifier {

    private final String rid;
    private final String pix;
    private final String terminalApplicationVersion;
    private final String lowestSupportedICCApplicationVersion;
    private final String priorityIndex;
    private final String applicationSelectionFlags;
    private String floorLimit;
    private String cvmLimit;
    private String txnLimit;
    private String termCaps;
    private String tlvData;
    private String applicationLabel;

    public ApplicationIdentifier(String rid, String pix, String terminalApplicationVersion,
                                 String lowestSupportedICCApplicationVersion, String priorityIndex,
                                 String applicationSelectionFlags) {
        this.rid = rid;
        this.pix = pix;
        this.terminalApplicationVersion = terminalApplicationVersion;
        this.lowestSupportedICCApplicationVersion = lowestSupportedICCApplicationVersion;
        this.priorityIndex = priorityIndex;
        this.applicationSelectionFlags = applicationSelectionFlags;
    }

    public ApplicationIdentifier(String rid, String pix, String terminalApplicationVersion,
                                 String lowestSupportedICCApplicationVersion, String priorityIndex,
                                 String applicationSelectionFlags, String floorLimit, String cvmLimit,
                                 String txnLimit, String termCaps, String tlvData) {
        this(rid, pix, terminalApplicationVersion, lowestSupportedICCApplicationVersion, priorityIndex,
                applicationSelectionFlags);
        this.floorLimit = floorLimit;
        this.cvmLimit = cvmLimit;
        this.txnLimit = txnLimit;
        this.termCaps = termCaps;
        this.tlvData = tlvData;
    }

    /** An application of a card, as the reader lists it when the card has several. */
    public static ApplicationIdentifier onCard(String aid, String label) {
        ApplicationIdentifier identifier = new ApplicationIdentifier(aid.substring(0, 10), aid.substring(10), null, null, null, null);
        identifier.applicationLabel = label;
        return identifier;
    }

    public String getAID() {
        return rid + pix;
    }

    public String getRID() {
        return rid;
    }

    public String getPIX() {
        return pix;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getTerminalApplicationVersion() {
        return terminalApplicationVersion;
    }

    public String getLowestSupportedICCApplicationVersion() {
        return lowestSupportedICCApplicationVersion;
    }

    public String getPriorityIndex() {
        return priorityIndex;
    }

    public String getApplicationSelectionFlags() {
        return applicationSelectionFlags;
    }

    public String getFloorLimit() {
        return floorLimit;
    }

    public String getCVMLimit() {
        return cvmLimit;
    }

    public String getTxnLimit() {
        return txnLimit;
    }

    public String getTermCaps() {
        return termCaps;
    }

    public String getTLVData() {
        return tlvData;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApplicationIdentifier)) {
            return false;
        }
        ApplicationIdentifier other = (ApplicationIdentifier) o;
        return Objects.equals(getAID(), other.getAID()) && Objects.equals(floorLimit, other.floorLimit)
                && Objects.equals(cvmLimit, other.cvmLimit) && Objects.equals(txnLimit, other.txnLimit)
                && Objects.equals(termCaps, other.termCaps);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAID(), floorLimit, cvmLimit, txnLimit, termCaps);
    }
}
