/*
 * Line prefixes used when writing the ICC application configuration: APP_HEADER is followed by the
 * AID, and the other two are followed by a value.
 */
package ru.fenvavo.util.spirelib.firmware.icc;

public enum IccApplicationVarible {
    APP_HEADER("#APP_"),
    APP_NAME("APP_Name="),
    APP_PARTIAL_PATCH("APP_PartialMatch=", true);

    private String header;
    /**
     * Set only by the two-argument constructor, so APP_HEADER and APP_NAME keep the default false.
     */
    private boolean isCheck;

    IccApplicationVarible(String header) {
        this.header = header;
    }

    IccApplicationVarible(String header, boolean isCheck) {
        this.header = header;
        this.isCheck = isCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getHeader() {
        return header;
    }
}
