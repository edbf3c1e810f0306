/*
 * Coarse categories that ResultCode entries are sorted into.
 */
package ru.fenvavo.mpos.service.result;

public enum ResultCodeGroup {
    SUCCESS,
    ACTIVATION,
    UNKNOWN
}
