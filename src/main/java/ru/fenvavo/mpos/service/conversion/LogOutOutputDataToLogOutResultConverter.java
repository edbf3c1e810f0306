/*
 * Builds a LogOutResult from the log-out output's result type and description, and carries nothing
 * else over.
 */
package ru.fenvavo.mpos.service.conversion;

import ru.fenvavo.mpos.service.authorization.LogOutOutputData;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.handling.result.LogOutResult;

public class LogOutOutputDataToLogOutResultConverter implements Converter<LogOutOutputData, LogOutResult> {
    @Override
    public LogOutResult convert(LogOutOutputData in) {
        return new LogOutResult(in.getResultType(), in.getDescription());
    }
}
