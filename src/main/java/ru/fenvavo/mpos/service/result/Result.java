/*
 * Immutable outcome of a service operation: a ResultType, an optional description and a
 * ResultCode. Only the three-argument constructor parses a code. The other two fix the code at
 * UNKNOWN, and the one-argument form leaves the description null.
 */
package ru.fenvavo.mpos.service.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;

public class Result {
    private final ResultType resultType;
    private final String description;
    private final ResultCode resultCode;

    public Result(ResultType resultType) {
        this.resultType = resultType;
        this.description = null;
        this.resultCode = ResultCode.UNKNOWN;
    }

    public Result(ResultType resultType, String description) {
        this.resultType = resultType;
        this.description = description;
        this.resultCode = ResultCode.UNKNOWN;
    }

    public Result(ResultType resultType, String description, String resultCode) {
        // A null, non-numeric or unlisted code string becomes UNKNOWN, so the code is never null
        // here; for example "103" gives WRONG_ACTIVATION_CODE.
        this.resultCode = ResultCode.fromStringCode(resultCode);
        this.resultType = resultType;
        this.description = description;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
