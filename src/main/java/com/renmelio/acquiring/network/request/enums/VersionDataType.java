/*
 * Names six kinds of device and application version data for requests.
 */
package com.renmelio.acquiring.network.request.enums;

public enum VersionDataType {
    PHONE_MODEL,
    APPLICATION_VERSION,
    OS_VERSION,
    OS,
    PHONE_INFO,
    APPLICATION_NAME
}
