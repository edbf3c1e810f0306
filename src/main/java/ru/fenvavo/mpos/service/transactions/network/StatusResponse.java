/*
 * Status reply type that adds nothing to the base session response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class
        StatusResponse
        extends BaseSessionResponse {

}
