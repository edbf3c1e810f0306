/*
 * Handler for fetching merchant users: a callback that delivers the list of MerchantUser objects,
 * plus inherited repeat and completion callbacks typed by T.
 */
package ru.fenvavo.mpos.library.external.authorization;

import java.util.List;

import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.RepeatCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.MerchantUser;
import ru.fenvavo.mpos.service.result.Result;

public interface GetMerchantUsersCallbackHandler<T extends Result> extends RepeatCallbackHandler, CallbackHandler<T> {

    void onListOfUsersRequested(List<MerchantUser> merchantUsers);
}
