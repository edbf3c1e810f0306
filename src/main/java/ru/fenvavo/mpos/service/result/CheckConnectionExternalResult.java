/*
 * Result of a connection check that adds a CheckConnectionErrorReason to the type and description
 * of Result. The result code is always UNKNOWN, because the two-argument super constructor is
 * used.
 */
package ru.fenvavo.mpos.service.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.CheckConnectionErrorReason;

public class CheckConnectionExternalResult extends Result {
    private final CheckConnectionErrorReason reason;

    public CheckConnectionExternalResult(ResultType type, String description, CheckConnectionErrorReason reason) {
        super(type, description);
        this.reason = reason;
    }

    public CheckConnectionErrorReason getReason() {
        return reason;
    }
}
