/*
 * Literal separators that generators append between config keys, values and lines, read through
 * getServiceValue.
 */
package ru.fenvavo.util.spirelib.firmware;

public enum ServiceVarible {
    EQUALITY(" = "),
    EASY_EQUALITY("="),
    END_OF_THE_LINE(";\n"),
    ENTER("\n"),
    UNDER_SCORE("_");
    private String serviceValue;

    ServiceVarible(String enumValue) {
        this.serviceValue = enumValue;
    }

    public String getServiceValue() {
        return serviceValue;
    }
}
