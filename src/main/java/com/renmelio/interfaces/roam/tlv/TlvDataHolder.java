/*
 * Immutable value object carrying one AID's settings. The aid and exp strings label logged errors,
 * and tacHolder holds the TAC values. The 9F1D, 9F33 and DF07 to DF09 values are merged by
 * BuilderTlvData and checked by ExpressionPatternTlvData. Any of these fields may be null, and
 * both classes skip a null value. The exception is tacHolder, which both classes dereference
 * unconditionally.
 */
package com.renmelio.interfaces.roam.tlv;

public class TlvDataHolder {
    private final String aid;
    private final String exp;
    private final TacHolder tacHolder;
    private final String t9f1d;
    private final String tc;
    private final String df07;
    private final String df08;
    private final String df09;

    public TlvDataHolder(String aid, String exp, TacHolder tacHolder, String t9f1d, String tc, String df07, String df08, String df09) {
        this.aid = aid;
        this.exp = exp;
        this.tacHolder = tacHolder;
        this.t9f1d = t9f1d;
        this.tc = tc;
        this.df07 = df07;
        this.df08 = df08;
        this.df09 = df09;
    }

    public String getAid() {
        return aid;
    }

    public String getExp() {
        return exp;
    }

    public TacHolder getTacHolder() {
        return tacHolder;
    }

    public String getT9f1d() {
        return t9f1d;
    }

    public String getTc() {
        return tc;
    }

    public String getDf07() {
        return df07;
    }

    public String getDf08() {
        return df08;
    }

    public String getDf09() {
        return df09;
    }
}
