/*
 * Two local database states, each stored in preferences by its lowercase string value.
 */
package com.renmelio.acquiring.library.login.authorization.temp.database;

public enum StatusLocalBase {
    OPEN("open"),
    CLOSE("close");

    private final String value;
    StatusLocalBase(String nameTag) {
        this.value = nameTag;
    }

    public String getValue() {
        return value;
    }
}
