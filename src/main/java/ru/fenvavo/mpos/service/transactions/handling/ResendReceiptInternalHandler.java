/*
 * Session handler fixed to receipt resend results. It declares no methods of its own.
 */
package ru.fenvavo.mpos.service.transactions.handling;

import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.ResendReceiptOutputData;

public interface ResendReceiptInternalHandler extends SessionInternalHandler<ResendReceiptOutputData> {
}
