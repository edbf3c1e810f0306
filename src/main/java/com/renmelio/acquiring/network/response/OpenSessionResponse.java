/*
 * Maps the OpenSession2 XML reply into a session value, day and transaction counters, nested
 * configuration objects, reader and firmware lists and assorted settings, using Simple XML with a
 * non-strict root so unknown elements are skipped. Every element is optional, so any getter may
 * return null, including the Integer and Boolean ones, which must be checked before unboxing.
 * Getters hand back the stored references as they are. Setters assign one field and return this
 * for chaining, and all but the firmware setter are package-private.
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

@Root(name = "OpenSession2", strict = false)
public class OpenSessionResponse extends BaseResponse {
    @Element(name = "Session", required = false) private String session;
    /**
     * Simple XML reads an enum element by constant name, so the text must match a
     * PaymentAdviceType constant exactly for the read to succeed.
     */
    @Element(name = "PaymentAdvice", required = false) private PaymentAdviceType paymentAdvice;
    @Element(name = "OperDayNum", required = false) private Integer operationalDayNumber;
    @Element(name = "TransNum", required = false) private Integer transactionNumber;
    /**
     * WorkFlow, Access and Valuta are nested elements read into their own object types; the
     * currency field is filled from the element named Valuta.
     */
    @Element(name = "WorkFlow", required = false) private WorkFlow workFlow;
    @Element(name = "Access", required = false) private Access access;
    @Element(name = "Valuta", required = false) private Currency currency;
    @Element(name = "SessionTimeout", required = false) private Integer sessionTimeout;
    /**
     * Readers is a wrapper element whose children are named Reader. When the wrapper is absent,
     * the field stays null rather than becoming an empty list.
     */
    @ElementList(name = "Readers", entry = "Reader", required = false, empty = false) private List<Reader> readerList;
    @Element(name = "ForceCloseOperDay", required = false) private Boolean forceCloseOperationalDayFlag;
    /**
     * The password rule arrives as plain text; nothing here compiles it or checks that it is a
     * valid regular expression.
     */
    @Element(name = "Pwd_complexity_reg", required = false) private String passwordRegexp;
    @Element(name = "Pwd_complexity_info", required = false) private String passwordHint;
    @Element(name = "ServerTime", required = false) private String serverTime;
    /**
     * Firmware entries use the lowercase child name firmware, unlike Reader above. XML names are
     * case-sensitive, so this entry name must match the reply exactly.
     */
    @ElementList(name = "Firmwares", entry = "firmware", required = false, empty = false) private List<Firmware> firmwareList;
    @Element(name = "SyncTimeOut", required = false) private Integer syncTimeOut;
    /**
     * Filled from the element named Fee and kept as raw text.
     */
    @Element(name = "Fee", required = false) private String commission;
    
    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Returns the stored list itself, so any change the caller makes is also seen through this
     * object.
     */
    public List<Reader> getReaderList() {
        return readerList;
    }

    public PaymentAdviceType getPaymentAdvice() {
        return paymentAdvice;
    }

    public String getSession() {
        return session;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public WorkFlow getWorkFlow() {
        return workFlow;
    }

    public Access getAccess() {
        return access;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Boolean getForceCloseOperationalDayFlag() {
        return forceCloseOperationalDayFlag;
    }


    public String getPasswordRegexp() {
        return passwordRegexp;
    }
    
    public String getPasswordHint() {
        return  passwordHint;
    }

    public String getServerTime() {
        return serverTime;
    }

    public List<Firmware> getFirmwareList() {
        return firmwareList;
    }

    public Integer getSyncTimeOut() {
        return syncTimeOut;
    }

    public String getCommission() {
        return commission;
    }

    /**
     * This is the one public setter, so code outside this package can replace the firmware list on
     * an existing response.
     */
    public OpenSessionResponse firmwareList(List<Firmware> firmwareList) {
        this.firmwareList = firmwareList;
        return this;
    }

    OpenSessionResponse forceCloseOperationalDayFlag(Boolean forceCloseOperationalDayFlag) {
        this.forceCloseOperationalDayFlag = forceCloseOperationalDayFlag;
        return this;
    }

    OpenSessionResponse passwordRegexp(String passwordRegexp) {
        this.passwordRegexp = passwordRegexp;
        return this;
    }

    OpenSessionResponse passwordHint(String passwordHint) {
        this.passwordHint = passwordHint;
        return this;
    }

    OpenSessionResponse paymentAdvice(PaymentAdviceType paymentAdvice) {
        this.paymentAdvice = paymentAdvice;
        return this;
    }

    OpenSessionResponse session(String session) {
        this.session = session;
        return this;
    }

    OpenSessionResponse operationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
        return this;
    }

    OpenSessionResponse transactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
        return this;
    }

    OpenSessionResponse workFlow(WorkFlow workFlow) {
        this.workFlow = workFlow;
        return this;
    }

    OpenSessionResponse access(Access access) {
        this.access = access;
        return this;
    }

    OpenSessionResponse currency(Currency currency) {
        this.currency = currency;
        return this;
    }

    OpenSessionResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    OpenSessionResponse readerList(List<Reader> readerList) {
        this.readerList = readerList;
        return this;
    }

    OpenSessionResponse serverTime(String serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    OpenSessionResponse syncTimeOut(Integer syncTimeOut) {
        this.syncTimeOut = syncTimeOut;
        return this;
    }

    OpenSessionResponse commission(String commission) {
        this.commission = commission;
        return this;
    }
}
