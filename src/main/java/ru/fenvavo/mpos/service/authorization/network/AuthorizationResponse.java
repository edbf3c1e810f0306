/*
 * Login reply read from XML (root OpenSession2, non-strict, so unknown elements are skipped) or
 * JSON. It holds the session, currency, readers, firmwares, operational day and transaction
 * counters, password rules, payment advice, workflow and access rights. Most fields carry both
 * Simple XML and Gson mappings, but reader types, merchant id and full name are Gson-only, so an
 * XML reply leaves them null. Fields with initializers keep that value when the reply omits them.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderTypes;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmwares;
import ru.fenvavo.mpos.service.data.dynamic.objects.Readers;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

@Root(name = "OpenSession2", strict = false)
public class AuthorizationResponse extends BaseSessionResponse {

    /**
     * Every element here has required = false, so a reply missing any of them still parses and the
     * field stays null or at its default.
     */
    @Element(name = "Session", required = false)
    @SerializedName("Session")
    @Expose
    private String session;

    @Element(name = "Currency", required = false)
    @SerializedName("Currency")
    @Expose
    private Currency currency;

    @Element(name = "Readers", required = false)
    @SerializedName("Readers")
    @Expose
    private Readers readers;

    /**
     * Defaults to 0, so a reply without OperDayNum gives 0 rather than null.
     */
    @Element(name = "OperDayNum", required = false)
    @SerializedName("OperDayNum")
    @Expose
    private Integer operationalDayNumber = 0;

    /**
     * No default, so null when absent, which callers must tell apart from false.
     */
    @Element(name = "ForceCloseOperDay", required = false)
    @SerializedName("ForceCloseOperDay")
    @Expose
    private Boolean forceCloseOperationalDayFlag;

    @Element(name = "ServerTime", required = false)
    @SerializedName("ServerTime")
    @Expose
    private String serverTime;

    /**
     * Defaults to 0 when TransNum is missing.
     */
    @Element(name = "TransNum", required = false)
    @SerializedName("TransNum")
    @Expose
    private Integer transactionNumber = 0;

    @Element(name = "Pwd_complexity_reg", required = false)
    @SerializedName("Pwd_complexity_reg")
    @Expose
    private String passwordRegexp;

    /**
     * Defaults to NEVER when the reply omits PaymentAdvice.
     */
    @Element(name = "PaymentAdvice", required = false)
    @SerializedName("PaymentAdvice")
    @Expose
    private PaymentAdviceType paymentAdvice = PaymentAdviceType.NEVER;

    @Element(name = "SyncTimeOut", required = false)
    @SerializedName("SyncTimeOut")
    @Expose
    private Integer synchronizedModeTimeout;

    @Element(name = "Pwd_complexity_info", required = false)
    @SerializedName("Pwd_complexity_info")
    @Expose
    private String passwordHint;

    /**
     * The JSON key is "Workflow" while the XML element is "WorkFlow"; keep both spellings if
     * either one changes.
     */
    @Element(name = "WorkFlow", required = false)
    @SerializedName("Workflow")
    @Expose
    private WorkFlow workFlow;

    @Element(name = "Firmwares", required = false)
    @SerializedName("Firmwares")
    @Expose
    private ReaderFirmwares readerFirmwares;

    @Element(name = "Access", required = false)
    @SerializedName("Access")
    @Expose
    private Access access;

    @SerializedName("ReaderTypes")
    @Expose
    private CardReaderTypes cardReaderTypes;

    @SerializedName("MerchantId")
    @Expose
    private Long merchantId;

    @SerializedName("FullName")
    @Expose
    private String fullName;

    public Readers getReaders() {
        return readers;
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

    public Currency getCurrency() { return currency; }

    public Boolean getForceCloseOperationalDayFlag() { return forceCloseOperationalDayFlag; }

    public String getPasswordRegexp() { return passwordRegexp; }

    public String getPasswordHint() { return passwordHint; }

    public String getServerTime() { return serverTime; }

    public ReaderFirmwares getReaderFirmwares() { return readerFirmwares; }

    public Integer getSynchronizedModeTimeout() { return synchronizedModeTimeout; }

    public CardReaderTypes getCardReaderTypes() { return cardReaderTypes; }

    public Long getMerchantId() { return merchantId; }

    public String getFullName() { return fullName; }
}
