/*
 * Maps an operation code string to its type. getByCode needs an exact case-sensitive match, e.g.
 * "PartRefund" gives PARTIAL_REFUND, while "PARTIAL_REFUND", "payment" or null gives UNKNOWN.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum OperationType {
    UNKNOWN(""),
    PAYMENT("Payment"),
    REVERSAL("Reversal"),
    REFUND("Refund"),
    CASH("Cash"),
    PARTIAL_REFUND("PartRefund"),
    ADD_READER("AddReader"),
    CLOSE_DAY("CloseDay"),
    ADD_PRINTER("AddPrinter"),
    FUNC_PRINTER("FuncPrinter");

    private final String code;

    OperationType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static OperationType getByCode(String code) {
        for (OperationType type : OperationType.values()) {
            if (type.getCode().equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
