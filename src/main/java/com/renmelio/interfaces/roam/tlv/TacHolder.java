/*
 * Bundles the three TAC strings, default, denial and online, in final fields; BuilderTlvData and
 * ExpressionPatternTlvData read them to fill and validate tags DF03, DF04 and DF05.
 */
package com.renmelio.interfaces.roam.tlv;

public class TacHolder {
    private final String tacDefault;
    private final String tacDenial;
    private final String tacOnline;

    public TacHolder(String tacDefault, String tacDenial, String tacOnline) {
        this.tacDefault = tacDefault;
        this.tacDenial = tacDenial;
        this.tacOnline = tacOnline;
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
}
