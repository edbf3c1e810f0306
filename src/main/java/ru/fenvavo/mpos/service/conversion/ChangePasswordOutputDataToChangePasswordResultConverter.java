/*
 * Copies only the result type and description from the change-password output into a
 * ChangePasswordResult; a null input throws NullPointerException.
 */
package ru.fenvavo.mpos.service.conversion;

import ru.fenvavo.mpos.service.authorization.ChangePasswordOutputData;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.handling.result.ChangePasswordResult;

public class ChangePasswordOutputDataToChangePasswordResultConverter implements Converter<ChangePasswordOutputData, ChangePasswordResult> {
    @Override
    public ChangePasswordResult convert(ChangePasswordOutputData in) {
        return new ChangePasswordResult(in.getResultType(), in.getDescription());
    }
}
