/*
 * Maps each terminal setting to its tag string and to the regular expression its hex value is
 * checked against.
 */
package com.renmelio.interfaces.roam.tlv;

public enum TagTlvData {
    /**
     * 9F1D accepts 2 to 16 hex characters, 9F33 exactly 6, and each TAC exactly 10.
     */
    TERMINAL_RISK_MANAGEMENT_DATA("9F1D", "^[a-fA-F0-9]{2,16}$"),
    TERMINAL_CAPABILITIES("9F33", "^[a-fA-F0-9]{6}$"),
    TAC_DEFAULT("DF03", "^[a-fA-F0-9]{10}$"),
    TAC_DENIAL("DF04", "^[a-fA-F0-9]{10}$"),
    TAC_ONLINE("DF05", "^[a-fA-F0-9]{10}$"),
    /**
     * The DF07 to DF09 patterns match exactly one hex character.
     */
    DF07("DF07", "^[a-fA-F0-9]$"),
    DF08("DF08", "^[a-fA-F0-9]$"),
    DF09("DF09", "^[a-fA-F0-9]$");

    private String tag;
    private String regularExpression;

    TagTlvData(String tag, String regularExpression) {
        this.tag = tag;
        this.regularExpression = regularExpression;
    }

    public String getTag() {
        return tag;
    }

    public String getRegularExpression() {
        return regularExpression;
    }
}
