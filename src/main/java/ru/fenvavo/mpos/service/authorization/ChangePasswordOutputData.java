/*
 * Result of a password change, holding status, message and ChangePasswordResponse. Unlike the
 * activation results, it carries no result code.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.ChangePasswordResponse;
import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class ChangePasswordOutputData extends BaseOutputData<ChangePasswordResponse> {

    public ChangePasswordOutputData(ResultType status, String message, ChangePasswordResponse changePasswordResponse) {
        super(status, message, changePasswordResponse);
    }
}
