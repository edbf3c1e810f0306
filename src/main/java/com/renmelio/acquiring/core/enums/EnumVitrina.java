package com.renmelio.acquiring.core.enums;

/**
 * Five constants with the same names as TypeTransaction, kept as a separate type.
 */
public enum EnumVitrina {
    DEFAULT,
    PAYMENT,
    CLOSE_DAY,
    CANCEL,
    RETURN

}
