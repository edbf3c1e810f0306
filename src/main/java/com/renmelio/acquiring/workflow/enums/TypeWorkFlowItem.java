/*
 * Maps item type code strings to constants.
 */
package com.renmelio.acquiring.workflow.enums;

public enum TypeWorkFlowItem {
    UNKNOWN(""), LIST("LIST"), EDIT("EDIT");
    private final String code;

    TypeWorkFlowItem(String code) {
        this.code = code;
    }

    public String getCode(){return this.code;}

    /**
     * Exact, case-sensitive match; a null or unknown code falls through to UNKNOWN, as does the
     * empty string, which is UNKNOWN's own code.
     */
    public static TypeWorkFlowItem getByCode(String code) {
        for (TypeWorkFlowItem item: TypeWorkFlowItem.values()) {
            if(item.getCode().equals(code)) return item;
        }
        return UNKNOWN;
    }
}
