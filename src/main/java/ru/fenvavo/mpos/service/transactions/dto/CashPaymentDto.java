/*
 * Carries the login, session, transaction and operational day numbers and amount of a cash payment
 * request. All are set once through the public constructor into final fields and only read
 * afterwards.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * Dto запроса оплаты наличными.
 */
public class CashPaymentDto extends DataTransferObject {

    /** Логин пользователя */
    private final String login;
    /** ключ сессии */
    private final String session;
    /** номер транзакции */
    private final Integer transactionNumber;
    /** номер операционного дня */
    private final Integer operationalDayNumber;
    /** сумма транзакции */
    private final long transactionAmount;


    /**
     * Stores the arguments as given, with no checks. transactionNumber and operationalDayNumber
     * may be null, while transactionAmount, as a primitive long, always has a value.
     */
    public CashPaymentDto(String login, String session, Integer transactionNumber,
                          Integer operationalDayNumber, long transactionAmount) {
        this.login = login;
        this.session = session;
        this.transactionNumber = transactionNumber;
        this.operationalDayNumber = operationalDayNumber;
        this.transactionAmount = transactionAmount;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

}
