/*
 * Serializable bundle that groups a TacsData, a Limit, card format and card transaction enums, a
 * PIN bypass flag and two strings, t9f1d and terminal capabilities. TacsData and Limit are
 * Serializable as well, so the whole object graph can be written out together. Nothing here
 * validates or links the fields; each getter and setter touches exactly one of them.
 */
package com.example.dmitry.roamlib.data.external;

import com.example.dmitry.roamlib.enums.TypeCardFormatRoam;
import com.example.dmitry.roamlib.enums.TypeCardTransRoam;

import java.io.Serializable;

public class ParserData implements Serializable{
    /**
     * The number equals the one in TransactionData. It only has to stay stable for this class.
     */
    private static final long serialVersionUID = 9014727926033375223L;

    private TacsData tacsData;
    private TypeCardFormatRoam typeCardFormatRoam;
    private boolean pinByPass;
    private Limit limit;
    private String t9f1d;
    private String terminalCapabilities;
    private TypeCardTransRoam typeCardTransRoam;

    /**
     * New instances start with VISA, UNNOUN and no PIN bypass, and every object or string field is
     * null. Callers must null-check getTacsData, getLimit and the string getters before use.
     */
    public ParserData() {
        tacsData = null;
        typeCardFormatRoam = TypeCardFormatRoam.VISA;
        pinByPass = false;
        limit = null;
        t9f1d = null;
        terminalCapabilities = null;
        typeCardTransRoam = TypeCardTransRoam.UNNOUN;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public TacsData getTacsData() {
        return tacsData;
    }

    public void setTacsData(TacsData tacsData) {
        this.tacsData = tacsData;
    }

    public TypeCardFormatRoam getTypeCardFormatRoam() {
        return typeCardFormatRoam;
    }

    public void setTypeCardFormatRoam(TypeCardFormatRoam typeCardFormatRoam) {
        this.typeCardFormatRoam = typeCardFormatRoam;
    }

    public boolean isPinByPass() {
        return pinByPass;
    }

    public void setPinByPass(boolean pinByPass) {
        this.pinByPass = pinByPass;
    }

    public Limit getLimit() {
        return limit;
    }

    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    public String getT9f1d() {
        return t9f1d;
    }

    public void setT9f1d(String t9f1d) {
        this.t9f1d = t9f1d;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public TypeCardTransRoam getTypeCardTransRoam() {
        return typeCardTransRoam;
    }

    public void setTypeCardTransRoam(TypeCardTransRoam typeCardTransRoam) {
        this.typeCardTransRoam = typeCardTransRoam;
    }
}
