/*
 * Builds the XML body of a card refund: a Return element whose content comes from six IgnoreRoot
 * collectors plus an optional Rgid terminal id. The constructor fills everything from a
 * CardRefundDto in one pass, and nothing else here changes the fields afterwards. It carries no
 * JsonPath or Gson annotations, unlike the reversal request.
 */
package ru.fenvavo.mpos.service.transactions.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CountersRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PositionAndTimeRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.TransactionRequestDataCollector;
import ru.fenvavo.mpos.service.transactions.dto.CardRefundDto;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Return")
public class RefundRequest extends BaseRequest
{
    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Element
    @IgnoreRoot
    private TransactionRequestDataCollector transactionRequestDataCollector;

    @Element
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;

    @Element
    @IgnoreRoot
    private CardReaderRequestDataCollector cardReaderRequestDataCollector;

    @Element
    @IgnoreRoot
    private PositionAndTimeRequestDataCollector positionAndTimeRequestDataCollector;

    /**
     * required = false lets the element be left out when the DTO gives no terminal id, instead of
     * failing while writing.
     */
    @Element(name = "Rgid", required = false)
    private Integer mobileTerminalId;

    public RefundRequest(final CardRefundDto refundDto)
    {
        super();

        this.authorizationRequestDataCollector
                = new AuthorizationRequestDataCollector(refundDto.getLogin(), null, refundDto.getSession(), null);

        // Alongside the current counters, the last successful transaction number is sent here; the
        // reversal and reconciliation requests pass null in that slot.
        this.countersRequestDataCollector
                = new CountersRequestDataCollector(refundDto.getTransactionNumber(), refundDto.getOperationalDayNumber(),
                refundDto.getLastSuccessfulTransactionNumber());

        // Long.valueOf needs the DTO amount to be numeric or a parseable string; a non-numeric
        // string throws NumberFormatException here, so the request is never built. The original
        // transaction number and operational day follow the currency code.
        this.transactionRequestDataCollector
                = new TransactionRequestDataCollector(Long.valueOf(refundDto.getTransactionAmount()), refundDto.getPaymentType(), null,
                refundDto.getCurrencyCode(), refundDto.getOriginalTransactionNumber(), refundDto.getOriginalOperationalDayNumber());

        // Track data, track length, TLV, key serial number, PAN, expiry date, PIN block and card
        // method come from the DTO; the first two slots are null.
        this.cardRequestDataCollector
                = new CardRequestDataCollector(null, null, refundDto.getTrackData(), refundDto.getTrackLength(),
                refundDto.getTlv(), refundDto.getKeySerialNumber(), refundDto.getPan(), refundDto.getExpiryDate(),
                refundDto.getPinBlock(), refundDto.getCardMethod());

        // Only the card reader number is set; the other six slots are null.
        this.cardReaderRequestDataCollector
                = new CardReaderRequestDataCollector(refundDto.getCardReaderNumber(), null, null, null, null,
                null, null);

        // Phone time and coordinates are sent; the second and fourth slots stay null.
        this.positionAndTimeRequestDataCollector
                = new PositionAndTimeRequestDataCollector(refundDto.getTransactionPhoneTime(), null,
                refundDto.getTransactionCoordinates(), null);

        this.mobileTerminalId = refundDto.getMobileTerminalId();
    }
}
