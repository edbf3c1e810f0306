/*
 * Reply to a reconciliation register call; it adds no fields to the base session response.
 */
package ru.fenvavo.mpos.service.transactions.network;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class ReconciliationRegisterResponse extends BaseSessionResponse {}
