/*
 * Names the kinds of firmware kernel configuration; no codes or behaviour are attached.
 */
package ru.fenvavo.util.spirelib.enums;

public enum FirmwareKernelConfigurationType {
    DYNAMIC_LIMIT_TYPE,
    AMOUNT_LIMIT_TYPE,
    KERNEL_CONFIGURATION_TYPE,
    DYNAMIC_LIMIT_TYPE_ID,
    AMOUNT_LIMIT_TYPE_ID,
    KERNEL_CONFIGURATION_TYPE_ID
}
