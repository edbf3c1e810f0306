/*
 * Supplies fallback hex values for the terminal TLV settings. Each getter that takes a parameter
 * returns that value unless it is null or empty, and the DF07 to DF09 getters return fixed values.
 */
package com.renmelio.interfaces.roam.tlv;

public class InitializationDefaultValue {

    private final static String defaultTc = "E0F8C8";
    private final static String defaultTacDefault = "FC50808800";
    private final static String defaultTacDenial = "0000000000";
    private final static String defaultTacOnline = "FC50808800";
    private final static String defaultDf07 = "00000000";
    private final static String defaultDf08 = "00";
    private final static String defaultDf09 = "00";

    /**
     * For example, null or "" yields E0F8C8, while any other string, even one of the wrong length,
     * is returned as is.
     */
    public static String getDefaultTerminalCapabilities(String tc) {
        return tc != null && !"".equals(tc) ? tc : defaultTc;
    }

    public static String getDefaultTacDefault(String defaultTacDefaultExt) {
        return defaultTacDefaultExt != null && !"".equals(defaultTacDefaultExt) ? defaultTacDefaultExt : defaultTacDefault;
    }

    public static String getDefaultTacDenial(String defaultTacDenialExt) {
        return defaultTacDenialExt != null && !"".equals(defaultTacDenialExt) ? defaultTacDenialExt : defaultTacDenial;
    }

    public static String getDefaultTacOnline(String defaultTacOnlineExt) {
        return defaultTacOnlineExt != null && !"".equals(defaultTacOnlineExt) ? defaultTacOnlineExt : defaultTacOnline;
    }

    /**
     * The DF07 to DF09 getters take no input and always return their constant.
     */
    public static String getDefaultDf09() {
        return defaultDf09;
    }

    public static String getDefaultDf07() {
        return defaultDf07;
    }

    public static String getDefaultDf08() {
        return defaultDf08;
    }
}
