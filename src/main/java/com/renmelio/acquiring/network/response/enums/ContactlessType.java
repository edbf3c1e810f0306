/*
 * Each contactless variant records its code and two flags, emv and msd. getByCode finds them by
 * exact string match.
 */
package com.renmelio.acquiring.network.response.enums;

/**
 * Варианты бесконтактных карт
 */
public enum  ContactlessType {
    UNKNOWN("", true, false),
    MAGNETIC("MAGNETIC", false, true),
    CHIP("CHIP", true, false),
    /**
     * Both flags are true only here, so "MAGNETIC/CHIP" counts as EMV and MSD at once.
     */
    MAGNETIC_AND_CHIP("MAGNETIC/CHIP", true, true);

    private final String code;
    private final boolean emv;
    private final boolean msd;

    private ContactlessType(String code, boolean emv, boolean msd) {
        this.code = code;
        this.emv = emv;
        this.msd = msd;
    }

    public String getCode() {
        return code;
    }

    public boolean isEmv() {
        return emv;
    }

    public boolean isMsd() {
        return msd;
    }

    /**
     * Unmatched or null codes give UNKNOWN, which carries emv true and msd false, like CHIP.
     */
    public static ContactlessType getByCode(String code) {
        for (ContactlessType item : ContactlessType.values()) {
            if(item.getCode().equals(code)) return item;
        }
        return UNKNOWN;
    }
}
