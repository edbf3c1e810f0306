/*
 * Immutable result of a server connection check, holding a ResultType, a description and the
 * parsed CheckConnectionResponse; all three are set once in the constructor and only read
 * afterwards.
 */
package ru.fenvavo.mpos.service.configuration;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.network.CheckConnectionResponse;

/**
 * Holds the same three fields as BaseOutputData but does not extend it, so it cannot be passed
 * where a BaseOutputData is expected.
 */
public class CheckConnectionOutputData {
    private final ResultType resultType;
    private final String description;
    private final CheckConnectionResponse response;

    public CheckConnectionOutputData(ResultType resultType, String description, CheckConnectionResponse response) {
        this.resultType   = resultType;
        this.description = description;
        this.response = response;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public CheckConnectionResponse getResponse() {
        return response;
    }
}
