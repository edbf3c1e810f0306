/*
 * Copies the result type and description of a login-and-password result into a generic Result
 * unchanged.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.SendLoginAndPasswordResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendLoginAndPasswordResultMapper implements Mapper<SendLoginAndPasswordResult, Result> {

    @Override
    public Result transform(SendLoginAndPasswordResult in) {
        return new Result(in.getResultType(), in.getDescription());
    }

}
