/*
 * Wraps a log-out outcome as a result type and a description; the response slot of BaseOutputData
 * is always null here.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.LogOutResponse;
import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Result of a log-out request; the reply itself carries nothing more than its result, so it is not kept.
 */
public class LogOutOutputData extends BaseOutputData<LogOutResponse> {

    public LogOutOutputData(ResultType resultType, String description) {
        super(resultType, description, null);
    }
}
