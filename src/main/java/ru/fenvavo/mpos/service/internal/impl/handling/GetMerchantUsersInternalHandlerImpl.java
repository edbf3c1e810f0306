/*
 * Turns the outcome of a merchant-users request into a GetMerchantUsersResult and passes it to the
 * wrapped handler. On success, each User in the response is mapped to a MerchantUser through a
 * ListConverter. On any other result type an empty list is sent instead of null, along with the
 * original result type and description.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.util.List;

import ru.fenvavo.mpos.service.authorization.GetMerchantUsersInternalHandler;
import ru.fenvavo.mpos.service.authorization.GetMerchantUsersOutputData;
import ru.fenvavo.mpos.service.authorization.data.User;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.commons.ListConverter;
import com.google.common.collect.Lists;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.MerchantUser;
import ru.fenvavo.mpos.service.handling.GetMerchantUsersHandler;
import ru.fenvavo.mpos.service.handling.result.GetMerchantUsersResult;

public class GetMerchantUsersInternalHandlerImpl extends BaseInternalHandler<GetMerchantUsersHandler> implements GetMerchantUsersInternalHandler {

    public GetMerchantUsersInternalHandlerImpl(GetMerchantUsersHandler handler) {
        super(handler);
    }

    @Override
    public void onResult(GetMerchantUsersOutputData data) {
        List<MerchantUser> users;
        if(data.getResultType() == ResultType.SUCCESSFUL){
            Converter<User, MerchantUser> converter = new MerchantUserConverter();
            // The converter is created per call and wrapped so that the whole response list is
            // mapped in one pass.
            users = ListConverter.wrap(converter).convertAll(data.getResponse().getUsers());
        } else {
            // A failure result still carries a list, so the handler can read it without a null
            // check on this path.
            users = Lists.newArrayList();
        }
        handler.handle(new GetMerchantUsersResult(data.getResultType(), data.getDescription(), users));
    }

    /**
     * Copies the five fields auth, email, full name, login and phone as they are, with no checks
     * or default values.
     */
    private class MerchantUserConverter implements Converter<User, MerchantUser> {

        @Override
        public MerchantUser convert(User in) {
            MerchantUser merchantUser = new MerchantUser();
            merchantUser.setAuth(in.getAuth());
            merchantUser.setEmail(in.getEmail());
            merchantUser.setFullName(in.getFullName());
            merchantUser.setLogin(in.getLogin());
            merchantUser.setPhone(in.getPhone());
            return merchantUser;
        }
    }
}
