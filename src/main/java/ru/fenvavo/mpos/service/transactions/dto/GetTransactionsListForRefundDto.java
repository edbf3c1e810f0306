package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Request for transactions that can be refunded, narrowed by card PAN and payment type.
 */
public class GetTransactionsListForRefundDto extends DataTransferObject {

    /** Логин пользователя */
    private final String login;
    /** ключ сессии */
    private final String session;
    /** Номер карты для запроса ограниченного листа транзакций */
    private final String cardPan;
    /** Время смартфона в момент выполнения транзакции */
    private final String transactionPhoneTime;
    /** Тип платежа, заданного в запросе на платеж,
     * который необходимо провести как возврат */
    private final PaymentType paymentType;
    /** Количество транзакций, возвращаемое сервером */
    private final int limit;
    /** Смещение от начала, с которого нужно вернуть данные */
    private final int offset;

    /**
     * All values stored as given; references may be null, and limit and offset are not
     * range-checked.
     */
    public GetTransactionsListForRefundDto(final String login, final String session, final String cardPan,
                                           final String transactionPhoneTime,
                                           final PaymentType paymentType,
                                           final int limit, final int offset) {
        this.login = login;
        this.session = session;
        this.cardPan = cardPan;
        this.transactionPhoneTime = transactionPhoneTime;
        this.paymentType = paymentType;
        this.limit = limit;
        this.offset = offset;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getCardPan() {
        return cardPan;
    }

    public String getTransactionPhoneTime() {
        return transactionPhoneTime;
    }

    /**
     * May be null if the caller passed none; no default is applied.
     */
    public PaymentType getPaymentType() {
        return paymentType;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
