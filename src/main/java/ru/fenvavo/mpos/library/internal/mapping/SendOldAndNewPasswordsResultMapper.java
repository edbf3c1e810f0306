/*
 * Copies the result type and description of a password-change result into a generic Result
 * unchanged.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.ChangePasswordResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendOldAndNewPasswordsResultMapper implements Mapper<ChangePasswordResult, Result> {

    @Override
    public Result transform(ChangePasswordResult in) {
        return new Result(in.getResultType(), in.getDescription());
    }

}
