/*
 * Maps the attributes of one XML element onto a flat set of optional fields, each a nullable
 * wrapper, enum or String that stays null when its attribute is missing. Fluent setters each
 * assign one field and return the same instance, so a response can also be built by chaining. All
 * twenty-seven fields take part in equals and hashCode, so any single differing or absent
 * attribute makes two responses unequal and usually changes the hash.
 */
package com.renmelio.acquiring.network.response.objects;

import com.renmelio.acquiring.network.response.enums.OperationsType;
import com.renmelio.acquiring.network.response.enums.StatusTransactionType;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class TransactionResponse implements Serializable {
    /**
     * As an Integer, this stays null when opd is absent, which a primitive zero could not show;
     * unboxing it without a null check throws a NullPointerException. The same applies to
     * transNum, amount and rgid.
     */
    @Attribute(name = "opd", required = false)
    private Integer opDay;
    @Attribute(name = "tnm", required = false)
    private Integer transNum;
    /**
     * Simple XML converts the tp text into an enum constant; an absent tp leaves null here,
     * whereas Reader's enums start at UNKNOWN.
     */
    @Attribute(name = "tp", required = false)
    private OperationsType typeOper;
    /**
     * Held as a Long and never scaled or rounded in this class; currencyCode is kept apart as a
     * plain string.
     */
    @Attribute(name = "sm", required = false)
    private Long amount;
    /**
     * Both stm and gmt stay raw strings: nothing here parses or checks their format.
     */
    @Attribute(name = "stm", required = false)
    private String dateOper;
    @Attribute(name = "gmt", required = false)
    private String timeZone;
    /**
     * The rc/rs pair and the hrc/hrs pair are stored independently; nothing requires a code to
     * come with its text or checks that they agree.
     */
    @Attribute(name = "rc", required = false)
    private String resultCode;
    @Attribute(name = "rs", required = false)
    private String resultString;
    @Attribute(name = "hrc", required = false)
    private String hostResultCode;
    @Attribute(name = "hrs", required = false)
    private String hostResultString;
    @Attribute(name = "cr", required = false)
    private String currencyCode;
    @Attribute(name = "mpan", required = false)
    private String numberPan;
    @Attribute(name = "expd", required = false)
    private String expd;
    @Attribute(name = "tpan", required = false)
    private String typePan;
    @Attribute(name = "email", required = false)
    private String email;
    @Attribute(name = "phone", required = false)
    private String phone;
    @Attribute(name = "hnm", required = false)
    private String cardHolderName;
    /**
     * The st enum and the sts text are filled separately, so either can be present without the
     * other.
     */
    @Attribute(name = "st", required = false)
    private StatusTransactionType statusTrn;
    @Attribute(name = "sts", required = false)
    private String statusTrnString;
    /**
     * Three states: true, false, or null when apch is absent. Auto-unboxing null in a condition
     * throws, whereas Boolean.TRUE.equals(getAccessPrintCheck()) treats null as false.
     */
    @Attribute(name = "apch", required = false)
    private Boolean accessPrintCheck;
    @Attribute(name = "fch", required = false)
    private Boolean fiscalCheck;
    @Attribute(name = "psn", required = false)
    private String serialNumberPrinter;
    @Attribute(name = "chdn", required = false)
    private String numberDoc;
    @Attribute(name = "inn", required = false)
    private String inn;
    @Attribute(name = "chnm", required = false)
    private String numberCheck;
    @Attribute(name = "gnm", required = false)
    private String nameCheck;
    /**
     * Only the fluent method nameRgid writes this field.
     */
    @Attribute(name = "rgid", required = false)
    private Integer rgid;

    /**
     * Every getter returns the stored value as is, so each may return null for a response that
     * lacked the attribute.
     */
    public Integer getOpDay() {
        return opDay;
    }

    public Integer getTransNum() {
        return transNum;
    }

    public OperationsType getTypeOper() {
        return typeOper;
    }

    public Long getAmount() {
        return amount;
    }

    public String getDateOper() {
        return dateOper;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultString() {
        return resultString;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getHostResultString() {
        return hostResultString;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getNumberPan() {
        return numberPan;
    }

    public String getExpd() {
        return expd;
    }

    public String getTypePan() {
        return typePan;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public StatusTransactionType getStatusTrn() {
        return statusTrn;
    }

    public String getStatusTrnString() {
        return statusTrnString;
    }

    public Boolean getAccessPrintCheck() {
        return accessPrintCheck;
    }

    public Boolean getFiscalCheck() {
        return fiscalCheck;
    }

    public String getSerialNumberPrinter() {
        return serialNumberPrinter;
    }

    public String getNumberDoc() {
        return numberDoc;
    }

    public String getInn() {
        return inn;
    }

    public String getNumberCheck() {
        return numberCheck;
    }

    public String getNameCheck() {
        return nameCheck;
    }

    public Integer getRgid() {
        return rgid;
    }




    /**
     * Parameter names follow the XML attribute names rather than the fields; each setter stores
     * its argument unchanged, null included, and returns this. Note that the method for opDay is
     * named operDay.
     */
    public TransactionResponse operDay(Integer opd) {
        this.opDay = opd;
        return this;
    }

    public TransactionResponse transNum(Integer tnm) {
        this.transNum = tnm;
        return this;
    }

    public TransactionResponse typeOper(OperationsType tp) {
        this.typeOper = tp;
        return this;
    }

    public TransactionResponse amount(Long sm) {
        this.amount = sm;
        return this;
    }

    public TransactionResponse dateOper(String stm) {
        this.dateOper = stm;
        return this;
    }

    public TransactionResponse timeZone(String gmt) {
        this.timeZone = gmt;
        return this;
    }

    public TransactionResponse resultCode(String rc) {
        this.resultCode = rc;
        return this;
    }

    public TransactionResponse resultString(String rs) {
        this.resultString = rs;
        return this;
    }

    public TransactionResponse hostResultCode(String hrc) {
        this.hostResultCode = hrc;
        return this;
    }

    public TransactionResponse hostResultString(String hrs) {
        this.hostResultString = hrs;
        return this;
    }

    public TransactionResponse currencyCode(String cr) {
        this.currencyCode = cr;
        return this;
    }

    public TransactionResponse numberPan(String mpan) {
        this.numberPan = mpan;
        return this;
    }

    public TransactionResponse expd(String expd) {
        this.expd = expd;
        return this;
    }

    public TransactionResponse typePan(String tpan) {
        this.typePan = tpan;
        return this;
    }

    public TransactionResponse email(String email) {
        this.email = email;
        return this;
    }

    public TransactionResponse phone(String phone) {
        this.phone = phone;
        return this;
    }

    public TransactionResponse cardHolderName(String hnm) {
        this.cardHolderName = hnm;
        return this;
    }

    public TransactionResponse statusTrn(StatusTransactionType st) {
        this.statusTrn = st;
        return this;
    }

    public TransactionResponse statusTrnString(String sts) {
        this.statusTrnString = sts;
        return this;
    }

    public TransactionResponse accessPrintCheck(Boolean accessPrintCheck) {
        this.accessPrintCheck = accessPrintCheck;
        return this;
    }

    public TransactionResponse fiscalCheck(Boolean fiscalCheck) {
        this.fiscalCheck = fiscalCheck;
        return this;
    }

    public TransactionResponse serialNumberPrinter(String serialNumberPrinter) {
        this.serialNumberPrinter = serialNumberPrinter;
        return this;
    }

    public TransactionResponse numberDoc(String numberDoc) {
        this.numberDoc = numberDoc;
        return this;
    }

    public TransactionResponse inn(String inn) {
        this.inn = inn;
        return this;
    }

    public TransactionResponse numberCheck(String numberCheck) {
        this.numberCheck = numberCheck;
        return this;
    }

    public TransactionResponse nameCheck(String nameCheck) {
        this.nameCheck = nameCheck;
        return this;
    }

    /**
     * Despite its name, this stores into rgid and does not touch nameCheck.
     */
    public TransactionResponse nameRgid(Integer rgid) {
        this.rgid = rgid;
        return this;
    }

    /**
     * Requires the exact same class, then checks fields in declaration order and returns false at
     * the first difference. Wrappers and Strings use null-safe equals, and the two enums use !=
     * because each constant exists once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransactionResponse that = (TransactionResponse) o;

        if (opDay != null ? !opDay.equals(that.opDay) : that.opDay != null) return false;
        if (transNum != null ? !transNum.equals(that.transNum) : that.transNum != null) return false;
        if (typeOper != that.typeOper) return false;
        // Long.equals compares values, so two separately boxed amounts of 1500 are equal.
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (dateOper != null ? !dateOper.equals(that.dateOper) : that.dateOper != null) return false;
        if (timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null) return false;
        if (resultCode != null ? !resultCode.equals(that.resultCode) : that.resultCode != null) return false;
        if (resultString != null ? !resultString.equals(that.resultString) : that.resultString != null) return false;
        if (hostResultCode != null ? !hostResultCode.equals(that.hostResultCode) : that.hostResultCode != null)
            return false;
        if (hostResultString != null ? !hostResultString.equals(that.hostResultString) : that.hostResultString != null)
            return false;
        if (currencyCode != null ? !currencyCode.equals(that.currencyCode) : that.currencyCode != null) return false;
        if (numberPan != null ? !numberPan.equals(that.numberPan) : that.numberPan != null) return false;
        if (expd != null ? !expd.equals(that.expd) : that.expd != null) return false;
        if (typePan != null ? !typePan.equals(that.typePan) : that.typePan != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (cardHolderName != null ? !cardHolderName.equals(that.cardHolderName) : that.cardHolderName != null)
            return false;
        if (statusTrn != that.statusTrn) return false;
        if (statusTrnString != null ? !statusTrnString.equals(that.statusTrnString) : that.statusTrnString != null)
            return false;
        // null and false count as different, so a response lacking apch does not equal one where
        // apch is false; fch behaves the same.
        if (accessPrintCheck != null ? !accessPrintCheck.equals(that.accessPrintCheck) : that.accessPrintCheck != null)
            return false;
        if (fiscalCheck != null ? !fiscalCheck.equals(that.fiscalCheck) : that.fiscalCheck != null) return false;
        if (serialNumberPrinter != null ? !serialNumberPrinter.equals(that.serialNumberPrinter) : that.serialNumberPrinter != null)
            return false;
        if (numberDoc != null ? !numberDoc.equals(that.numberDoc) : that.numberDoc != null) return false;
        if (inn != null ? !inn.equals(that.inn) : that.inn != null) return false;
        if (numberCheck != null ? !numberCheck.equals(that.numberCheck) : that.numberCheck != null) return false;
        if (nameCheck != null ? !nameCheck.equals(that.nameCheck) : that.nameCheck != null) return false;
        // The final field's comparison is returned directly, which ends the chain once all earlier
        // fields have matched.
        return rgid != null ? rgid.equals(that.rgid) : that.rgid == null;

    }

    /**
     * Mirrors equals over the same 27 fields in the same order, so equal responses hash alike. It
     * starts with opDay's hash; then, for each later field, it multiplies by 31 and adds that
     * field's hash, or 0 for null, wrapping on int overflow. With opDay 3, transNum 10 and all
     * else null, the first steps give 3, then 31*3+10 = 103, and the 25 remaining fields only
     * multiply by 31.
     */
    @Override
    public int hashCode() {
        int result = opDay != null ? opDay.hashCode() : 0;
        result = 31 * result + (transNum != null ? transNum.hashCode() : 0);
        result = 31 * result + (typeOper != null ? typeOper.hashCode() : 0);
        // Long.hashCode XORs the high and low 32 bits, so an amount of 1500 contributes 1500,
        // while 1L<<32 contributes 1.
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (dateOper != null ? dateOper.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (resultCode != null ? resultCode.hashCode() : 0);
        result = 31 * result + (resultString != null ? resultString.hashCode() : 0);
        result = 31 * result + (hostResultCode != null ? hostResultCode.hashCode() : 0);
        result = 31 * result + (hostResultString != null ? hostResultString.hashCode() : 0);
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        result = 31 * result + (numberPan != null ? numberPan.hashCode() : 0);
        result = 31 * result + (expd != null ? expd.hashCode() : 0);
        result = 31 * result + (typePan != null ? typePan.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (cardHolderName != null ? cardHolderName.hashCode() : 0);
        // Enum hash codes come from object identity and differ between JVM runs, so this hash is
        // stable only within one process.
        result = 31 * result + (statusTrn != null ? statusTrn.hashCode() : 0);
        result = 31 * result + (statusTrnString != null ? statusTrnString.hashCode() : 0);
        // A Boolean hashes to 1231 for true and 1237 for false, so null (0), false and true each
        // add a different term.
        result = 31 * result + (accessPrintCheck != null ? accessPrintCheck.hashCode() : 0);
        result = 31 * result + (fiscalCheck != null ? fiscalCheck.hashCode() : 0);
        result = 31 * result + (serialNumberPrinter != null ? serialNumberPrinter.hashCode() : 0);
        result = 31 * result + (numberDoc != null ? numberDoc.hashCode() : 0);
        result = 31 * result + (inn != null ? inn.hashCode() : 0);
        result = 31 * result + (numberCheck != null ? numberCheck.hashCode() : 0);
        result = 31 * result + (nameCheck != null ? nameCheck.hashCode() : 0);
        result = 31 * result + (rgid != null ? rgid.hashCode() : 0);
        return result;
    }
}
