package com.renmelio.acquiring.core.enums;

/**
 * Two constants separating login information from registration information.
 */
public enum RegAndLogInfo {

    LOGIN_INFO,
    REGISTRATION_INFO
}
