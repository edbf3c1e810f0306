/*
 * Base callback contract: handle receives one result whose type is an InternalResult subtype.
 */
package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.commons.data.InternalResult;

public interface Handler<T extends InternalResult>
{
    void handle(T internalResult);
}
