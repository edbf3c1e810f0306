/*
 * Carries the outcome of a reconciliation with the host as an immutable value: result type,
 * description, host result code, terminal id and receipt text, all fixed at construction.
 */
package ru.fenvavo.mpos.service.transactions.data;

import ru.fenvavo.mpos.service.commons.data.ResultType;

public class ReconciliationWithHostResponse {
    private final ResultType resultType;
    private final String description;
    /**
     * Primitive int, so unlike the other fields it can never be null, and every caller of the
     * constructor must supply a number.
     */
    private final int hostResultCode;
    private final String terminalId;
    private final String receipt;

    public ReconciliationWithHostResponse(ResultType resultType, String description, int hostResultCode, String terminalId, String receipt) {
        this.resultType = resultType;
        this.description = description;
        this.hostResultCode = hostResultCode;
        this.terminalId = terminalId;
        this.receipt = receipt;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public int getHostResultCode() {
        return hostResultCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getReceipt() {
        return receipt;
    }
}
