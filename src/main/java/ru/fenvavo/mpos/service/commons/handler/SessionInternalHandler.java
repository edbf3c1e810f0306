package ru.fenvavo.mpos.service.commons.handler;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * Interface which must be inherited for requesters, which calls method which must store session data
 * (e.g. login oper initiateSession).
 *
 * @see InternalHandler
 */
public interface SessionInternalHandler<T extends BaseOutputData<? extends BaseSessionResponse>>
        extends InternalHandler<T> {

}
