/*
 * Maps the Parser XML reply, which carries card data, card-acceptance flags, a CVM type and three
 * TAC strings. Unlike the other fields, the acceptance flags and the CVM type start with defaults,
 * so an absent element yields that default instead of null. The chip flag is held as text, and its
 * getter reports the opposite meaning: whether only magnetic cards are accepted. The
 * package-private setters each set one field and return this.
 */
package com.renmelio.acquiring.network.response;

import com.renmelio.acquiring.network.common.conversion.CVMTypeConverter;
import com.renmelio.acquiring.network.response.enums.CVMType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "Parser", strict = false)
public class ParserResponse extends BaseResponse {
    @Element(name = "PAN", required = false) private String pan;
    @Element(name = "ExpDate", required = false) private String expDate;
    @Element(name = "CardHolderName", required = false) private String cardHolderName;
    @Element(name = "SessionTimeout", required = false) private Integer sessionTimeout;
    @Element(name = "TypeCard", required = false) private String cardType;
    
    /**
     * The FALSE default means that a reply without EXPD reports expired magnetic cards as not
     * accepted.
     */
    @Element(name = "EXPD", required = false) private Boolean acceptExpiredMagneticCards = Boolean.FALSE;
    /**
     * Stored as a string rather than a Boolean and defaulting to "true"; only the exact text
     * "false" turns on magnetic-only mode in the getter below.
     */
    @Element(name = "EMV", required = false) private String acceptChipCards = Boolean.TRUE.toString();
    
    @Element(name = "MandatoryCHIP", required = false) private Boolean acceptOnlyChipCards = Boolean.FALSE;
    @Element(name = "MandatoryPIN", required = false) private Boolean pinRequired = Boolean.FALSE;
    
    /**
     * The CVM text is converted by CVMTypeConverter instead of the default enum mapping; without
     * the element, the value stays UNKNOWN.
     */
    @Element(name = "CVM", required = false)
    @Convert(CVMTypeConverter.class)
    private CVMType cvmType = CVMType.UNKNOWN;
    
    @Element(name = "TACDefault", required = false) private String tacDefault;
    @Element(name = "TACDenial", required = false) private String tacDenial;
    @Element(name = "TACOnline", required = false) private String tacOnline;

    public String getPan() {
        return pan;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public Integer getSessionTimeout() {
        return sessionTimeout;
    }


    public String getCardType() {
        return cardType;
    }
    
    /**
     * Unboxes the stored Boolean, so the setter must not be given null, or this call throws
     * NullPointerException; the same holds for the other two boolean getters.
     */
    public boolean getAcceptExpiredMagneticCards() {
        return acceptExpiredMagneticCards;
    }
    
    /**
     * Compares case-sensitively: "false" gives true, while "true", "FALSE", null or any other text
     * gives false. An absent element therefore means chip cards are accepted.
     */
    public boolean getAcceptOnlyMagneticCards() {
        return "false".equals(acceptChipCards);
    }
    
    public boolean getPinRequired() {
        return pinRequired;
    }
    
    public boolean getAcceptOnlyChipCards() {
        return acceptOnlyChipCards;
    }
    
    public CVMType getCvmType() {
        return cvmType;
    }
    
    public String getTacDefault() {
        return tacDefault;
    }

    public String getTacDenial() {
        return tacDenial;
    }

    public String getTacOnline() {
        return tacOnline;
    }

    ParserResponse sessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
        return this;
    }

    ParserResponse pan(String pan) {
        this.pan = pan;
        return this;
    }

    ParserResponse expDate(String expDate) {
        this.expDate = expDate;
        return this;
    }

    ParserResponse cardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
        return this;
    }

    ParserResponse cardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    ParserResponse pinRequired(Boolean pinRequired) {
        this.pinRequired = pinRequired;
        return this;
    }

    ParserResponse acceptOnlyChipCards(Boolean acceptOnlyChipCards) {
        this.acceptOnlyChipCards = acceptOnlyChipCards;
        return this;
    }
    
    /**
     * Inverts its argument into the stored text: true writes "false" and false writes "true", so
     * getAcceptOnlyMagneticCards afterwards returns the value that was passed in.
     */
    ParserResponse acceptOnlyMagneticCards(boolean acceptOnlyMagneticCards) {
        this.acceptChipCards = acceptOnlyMagneticCards ? "false" : "true";
        return this;
    }

    ParserResponse cvmType(CVMType cvmType) {
        this.cvmType = cvmType;
        return this;
    }

    ParserResponse acceptExpiredMagneticCards(Boolean acceptExpiredMagneticCards) {
        this.acceptExpiredMagneticCards = acceptExpiredMagneticCards;
        return this;
    }
    
    /**
     * Writes the raw text without normalising it, so any value other than exactly "false" reads
     * back as not magnetic-only.
     */
    ParserResponse acceptChipCards(String acceptChipCards) {
        this.acceptChipCards = acceptChipCards;
        return this;
    }

    ParserResponse tacDefault(String tacDefault) {
        this.tacDefault = tacDefault;
        return this;
    }

    ParserResponse tacDenial(String tacDenial) {
        this.tacDenial = tacDenial;
        return this;
    }

    ParserResponse tacOnline(String tacOnline) {
        this.tacOnline = tacOnline;
        return this;
    }
}
