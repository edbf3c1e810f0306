/*
 * Handler typed to VoidResult for authorization, declaring nothing beyond handle.
 */
package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.commons.data.VoidResult;

public interface AuthorizationHandler extends Handler<VoidResult>
{
}
