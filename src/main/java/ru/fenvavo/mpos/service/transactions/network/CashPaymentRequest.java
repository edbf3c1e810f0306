/*
 * Cash payment request that Simple XML writes under the root element Payment. It holds
 * authorization, counter and transaction collectors as @Element fields, each also marked
 * @IgnoreRoot. Unlike the refund requests it has no JSON path and no Gson annotations, so only its
 * Simple XML annotations describe its output.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.CashPaymentDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Payment")
public class CashPaymentRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;
    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;
    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;

    public CashPaymentRequest(CashPaymentDto dto) {
    }


}
