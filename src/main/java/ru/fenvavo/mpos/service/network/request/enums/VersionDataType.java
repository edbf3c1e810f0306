/*
 * Six labels for phone, OS and application data items.
 */
package ru.fenvavo.mpos.service.network.request.enums;

public enum VersionDataType {

    PHONE_MODEL,

    APPLICATION_VERSION,

    OS_VERSION,

    OS,

    PHONE_INFO,

    APPLICATION_NAME

}
