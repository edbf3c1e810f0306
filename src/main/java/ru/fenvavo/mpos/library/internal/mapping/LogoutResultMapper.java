/*
 * Copies a logout result's type and description into a generic Result without changing either.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.LogOutResult;
import ru.fenvavo.mpos.service.result.Result;

public class LogoutResultMapper implements Mapper<LogOutResult, Result> {

    @Override
    public Result transform(LogOutResult in) {
        return new Result(in.getResultType(), in.getDescription());
    }

}
