/*
 * Identifies one transaction for a details request by operational day number, transaction number
 * and mobile terminal id, all fixed at construction. Login, session and phone time are filled in
 * afterwards through setters, and until then their getters return null.
 */
package ru.fenvavo.mpos.service.transactions.dto;

public class GetTransactionDetailsDto {
    private String login;
    /** ключ сессии */
    private String session;
    /** Время смартфона в момент выполнения транзакции */
    private String transactionPhoneTime;
    /** Номер операционного дня */
    private final int operationalDayNumber;
    /** Номер транзакции */
    private final int transactionNumber;
    /** ID мобильного аппарата, с которого проведен платеж */
    private final Integer mobileTerminalId;

    /**
     * The terminal id arrives as a primitive int and is boxed into the Integer field, so
     * getMobileTerminalId() never returns null here.
     */
    public GetTransactionDetailsDto(final int operationalDayNumber, final int transactionNumber, final int mobileTerminalId) {
        this.operationalDayNumber = operationalDayNumber;
        this.transactionNumber = transactionNumber;
        this.mobileTerminalId = mobileTerminalId;
    }

    public int getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public int getTransactionNumber() {
        return transactionNumber;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public String getTransactionPhoneTime() {
        return transactionPhoneTime;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setTransactionPhoneTime(String transactionPhoneTime) {
        this.transactionPhoneTime = transactionPhoneTime;
    }

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }
}
