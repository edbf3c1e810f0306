/*
 * Carries the parameters of a request for a page of current transactions: login and session, a
 * request type string, the phone time, and a limit and offset that select the page. All are fixed
 * by the constructor into final fields.
 */
package ru.fenvavo.mpos.service.transactions.dto;

public class GetCurrentTransactionsListDto {

    /** Логин пользователя */
    private final String login;
    /** ключ сессии */
    private final String session;
    /** Тип запрашиваемых транзакций */
    private final String requestType;
    /** Время смартфона в момент отправки запроса */
    private final String transactionPhoneTime;
    /** Количество транзакций, возвращаемое сервером */
    private final int limit;
    /** Смещение (в штуках) от начала списка транзакций */
    private final int offset;

    /**
     * Stores the arguments without checks. limit and offset are primitive ints, so they are never
     * null, and a zero or negative value passes through unchanged.
     */
    public GetCurrentTransactionsListDto(final String login, final String session,
                                         final String requestType,
                                         final String transactionPhoneTime,
                                         final int limit, final int offset) {
        this.login = login;
        this.session = session;
        this.requestType = requestType;
        this.transactionPhoneTime = transactionPhoneTime;
        this.limit = limit;
        this.offset = offset;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getTransactionPhoneTime() {
        return transactionPhoneTime;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
