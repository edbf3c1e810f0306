/*
 * Simple XML mapped holder for a request's transaction fields, set once by the constructor.
 */
package com.renmelio.acquiring.network.request.collectors;

import com.renmelio.acquiring.network.common.conversion.PaymentTypeConverter;
import com.renmelio.acquiring.network.request.enums.PaymentType;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * Amount, cash flag, fallback flag, currency and the original transaction of a request; a null
 * value omits its element.
 */
public class TransactionRequestDataCollector {

    @Element(name = "TransAmount", required = false)
    protected Long amount;

    /**
     * Written through PaymentTypeConverter, so the Cash element's text is whatever that converter
     * makes of the enum, not the enum name.
     */
    @Element(name = "Cash", required = false)
    @Convert(PaymentTypeConverter.class)
    protected PaymentType paymentType;

    /**
     * A Boolean object, so null drops the element; true and false are written as Simple's default
     * text for booleans.
     */
    @Element(name = "FALLBACK", required = false)
    protected Boolean fallback;

    @Element(name = "CodeVal", required = false)
    protected String currencyCode;

    /**
     * Together with OrigOperDayNum, identifies an earlier transaction by its number and
     * operational day.
     */
    @Element(name = "OrigTransNum", required = false)
    protected Integer origTransactionNumber;

    @Element(name = "OrigOperDayNum", required = false)
    protected Integer origOperationalDayNumber;

    public TransactionRequestDataCollector(Long amount, PaymentType paymentType, Boolean fallback, String currencyCode,
                                           Integer origTransactionNumber, Integer origOperationalDayNumber) {
        this.amount = amount;
        this.paymentType = paymentType;
        this.fallback = fallback;
        this.currencyCode = currencyCode;
        this.origTransactionNumber = origTransactionNumber;
        this.origOperationalDayNumber = origOperationalDayNumber;
    }
}
