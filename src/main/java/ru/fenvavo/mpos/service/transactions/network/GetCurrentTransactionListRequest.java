/*
 * Builds the Simple XML GetOperations request for the list of current transactions. The
 * constructor copies login, session and phone time from the dto into two collectors. It also
 * copies the request type, limit and offset values, and each of these is written as its own
 * element.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.GetCurrentTransactionsListDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetOperations")
public class GetCurrentTransactionListRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

    @Element(name = "Type")
    private String requestType;

    /**
     * Limit and Offset are ints copied as they are, with no range check here, so zero or negative
     * values go out unchanged.
     */
    @Element(name = "Limit")
    private int limit;

    @Element(name = "Offset")
    private int offset;

    public GetCurrentTransactionListRequest(GetCurrentTransactionsListDto getCurrentTransactionsListDto) {
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(getCurrentTransactionsListDto.getLogin(), null,
                getCurrentTransactionsListDto.getSession(), null);
        // Only the phone time is set. The third and fourth arguments, which the refund request
        // fills with coordinates and GMT, stay null here.
        this.positionAndTimeRequestDataCollector = new PositionAndTimeRequestDataCollector(

                getCurrentTransactionsListDto.getTransactionPhoneTime(),
                null, null, null);
        this.requestType = getCurrentTransactionsListDto.getRequestType();
        this.limit = getCurrentTransactionsListDto.getLimit();
        this.offset = getCurrentTransactionsListDto.getOffset();
    }
}
