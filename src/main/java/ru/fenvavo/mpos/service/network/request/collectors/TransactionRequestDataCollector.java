/*
 * Carries the money part of an operation request: the amount, payment type, fallback flag and
 * currency code. For an operation that refers back to an earlier one, it also carries that
 * operation's transaction and day numbers. One set of names serves both xml and json, and every
 * field is optional. The object is filled once through the constructor and has no setters.
 */
package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

import ru.fenvavo.mpos.service.network.request.PaymentTypeConverter;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Класс, содержащий данные о сумме, виде оплаты, валюте и исходной операции для xml и json.
 */
public class TransactionRequestDataCollector {

    @Element(name = "TransAmount", required = false)
    @Expose
    @SerializedName("TransAmount")
    protected Long transactionAmount; // в минимальных единицах валюты

    @Element(name = "Cash", required = false)
    @Convert(PaymentTypeConverter.class)
    @Expose
    @SerializedName("Cash")
    protected PaymentType paymentType;

    /**
     * A boxed Boolean, so null leaves the element out and is distinct from an explicit false.
     */
    @Element(name = "FALLBACK", required = false)
    @Expose
    @SerializedName("FALLBACK")
    protected Boolean fallback;

    @Element(name = "CodeVal", required = false)
    @Expose
    @SerializedName("CodeVal")
    protected Integer currencyCode;

    @Element(name = "OrigTransNum", required = false)
    @Expose
    @SerializedName("OrigTransNum")
    protected Integer originalTransactionNumber;

    @Element(name = "OrigOperDayNum", required = false)
    @Expose
    @SerializedName("OrigOperDayNum")
    protected Integer originalOperationalDayNumber;

    public TransactionRequestDataCollector(Long transactionAmount, PaymentType paymentType, Boolean fallback,
                                           Integer currencyCode, Integer originalTransactionNumber,
                                           Integer originalOperationalDayNumber) {
        this.transactionAmount = transactionAmount;
        this.paymentType = paymentType;
        this.fallback = fallback;
        this.currencyCode = currencyCode;
        this.originalTransactionNumber = originalTransactionNumber;
        this.originalOperationalDayNumber = originalOperationalDayNumber;
    }
}
