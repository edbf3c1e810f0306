/*
 * Handler typed to VoidResult for activation, with no methods of its own.
 */
package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.commons.data.VoidResult;

public interface ActivationHandler extends Handler<VoidResult>
{
}
