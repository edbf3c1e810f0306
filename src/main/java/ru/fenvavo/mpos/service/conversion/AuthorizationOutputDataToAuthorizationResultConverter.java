/*
 * Copies the result type and description from the login output into a result whose workflow data
 * is always empty: not existing, type NONE, and null catalogs and parameters, whatever the input
 * holds.
 */
package ru.fenvavo.mpos.service.conversion;

import ru.fenvavo.mpos.service.authorization.SendLoginAndPasswordOutputData;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.WorkFlowData;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlowType;
import ru.fenvavo.mpos.service.handling.result.SendLoginAndPasswordResult;

public class AuthorizationOutputDataToAuthorizationResultConverter implements
        Converter<SendLoginAndPasswordOutputData, SendLoginAndPasswordResult> {
    @Override
    public SendLoginAndPasswordResult convert(SendLoginAndPasswordOutputData in) {
        return new SendLoginAndPasswordResult(in.getResultType(), in.getDescription(), new WorkFlowData(false, WorkFlowType.NONE, null, null));
    }
}
