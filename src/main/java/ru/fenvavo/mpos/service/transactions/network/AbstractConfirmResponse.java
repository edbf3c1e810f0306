/*
 * Abstract BaseSessionResponse subtype that declares no members of its own.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public abstract class AbstractConfirmResponse extends BaseSessionResponse {
}
