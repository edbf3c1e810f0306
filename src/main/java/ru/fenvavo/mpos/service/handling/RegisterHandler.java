/*
 * Handler typed to VoidResult for registration, with no extra methods.
 */
package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.commons.data.VoidResult;

public interface RegisterHandler extends Handler<VoidResult>
{
}
