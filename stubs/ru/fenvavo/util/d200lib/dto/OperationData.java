// Stand-in for the maker's absent D200 terminal library (not on Maven Central): an operation
// asked of the terminal: its code ("payment", "refund", "cancel", "reversalOfLast",
// "reconciliation"), amount in minor units, currency code and the RRN of the original operation.
package ru.fenvavo.util.d200lib.dto;

public class OperationData {

    private final String operation;
    private final long amount;
    private final String currencyCode;
    private final String rrn;

    public OperationData(String operation, long amount, String currencyCode, String rrn) {
        this.operation = operation;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.rrn = rrn;
    }

    public String getOperation() {
        return operation;
    }

    public long getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getRrn() {
        return rrn;
    }
}
