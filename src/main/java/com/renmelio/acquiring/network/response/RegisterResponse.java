/*
 * Maps a Register2 reply through Simple XML annotations onto session setup data: payment advice
 * type, session id, operational day and transaction counters, workflow and access objects,
 * currency, reader and firmware lists, server time, sync timeout and fee. Every element is
 * optional, so a missing one leaves its field null, and strict = false skips unmapped tags. The
 * library fills nested types such as WorkFlow and Reader from their own annotations. Getters are
 * public, and the fluent setters are package-private except firmwareList, which any caller can
 * use.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.network.response.enums.PaymentAdviceType;
import com.renmelio.acquiring.network.response.objects.Access;
import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.acquiring.network.response.objects.WorkFlow;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Register2", strict = false)
public class RegisterResponse extends BaseResponse {

    /**
     * The library converts the PaymentAdvice text into a PaymentAdviceType enum constant, so a
     * value with no matching constant makes deserialization fail.
     */
    @Element(name = "PaymentAdvice", required = false)
    private PaymentAdviceType paymentAdvice;
    @Element(name = "Session", required = false)
    private String session;
    /**
     * These boxed Integer counters stay null when the reply omits them, and unboxing one without a
     * check throws NullPointerException.
     */
    @Element(name = "OperDayNum", required = false)
    private Integer operationalDayNumber;
    @Element(name = "TransNum", required = false)
    private Integer transactionNumber;
    @Element(name = "WorkFlow", required = false)
    private WorkFlow workFlow;
    @Element(name = "Access", required = false)
    private Access access;
    /**
     * The XML element Valuta maps to the currency field of type Currency.
     */
    @Element(name = "Valuta", required = false)
    private Currency currency;
    @Element(name = "SessionTimeout", required = false)
    private Integer sessionTimeout;
    /**
     * Readers is a wrapper element holding Reader entries, and it maps to readerList.
     */
    @ElementList(name = "Readers", entry = "Reader",
            required = false, empty = false)
    private List<Reader> readerList;
    /**
     * The entry name is lower-case firmware, unlike the capitalised entry names elsewhere, and XML
     * tag matching is case-sensitive, so the tag must be spelled exactly this way.
     */
    @ElementList(name = "Firmwares", entry = "firmware",
            required = false, empty = false)
    private List<Firmware> firmwareList;
    @Element(name = "ServerTime", required = false)
    private String serverTime;
    @Element(name = "SyncTimeOut", required = false)
    private Integer syncTimeOut;
    /**
     * The XML element Fee maps to the field commission and is kept as unparsed text.
     */
    @Element(name = "Fee", required = false)
    private String commission;

    public PaymentAdviceType getPaymentAdvice() {
        return paymentAdvice;
    }

    RegisterResponse paymentAdvice(final PaymentAdviceType paymentAdvice) {
        this.paymentAdvice = paymentAdvice;
        return this;
    }

    public String getSession() {
        return session;
    }

    RegisterResponse session(final String session) {
        this.session = session;
        return this;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    RegisterResponse operationalDayNumber(final Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
        return this;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    RegisterResponse transactionNumber(final Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
        return this;
    }

    public WorkFlow getWorkFlow() {
        return workFlow;
    }

    RegisterResponse workFlow(final WorkFlow workFlow) {
        this.workFlow = workFlow;
        return this;
    }

    public Access getAccess() {
        return access;
    }

    RegisterResponse access(final Access access) {
        this.access = access;
        return this;
    }

    public Currency getCurrency() {
        return currency;
    }

    RegisterResponse currency(final Currency currency) {
        this.currency = currency;
        return this;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    RegisterResponse sessionTimeout(final Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    public List<Reader> getReaderList() {
        return readerList;
    }

    RegisterResponse readerList(final List<Reader> readerList) {
        this.readerList = readerList;
        return this;
    }

    public List<Firmware> getFirmwareList() {
        return firmwareList;
    }

    /**
     * This setter is public and its parameter is not final, so code outside this package can
     * replace the firmware list.
     */
    public RegisterResponse firmwareList(List<Firmware> firmwareList) {
        this.firmwareList = firmwareList;
        return this;
    }

    public String getServerTime() {
        return serverTime;
    }

    RegisterResponse serverTime(final String serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    public Integer getSyncTimeOut() {
        return syncTimeOut;
    }

    RegisterResponse syncTimeOut(final Integer syncTimeOut) {
        this.syncTimeOut = syncTimeOut;
        return this;
    }

    public String getCommission() {
        return commission;
    }

    RegisterResponse commission(final String commission) {
        this.commission = commission;
        return this;
    }
}
