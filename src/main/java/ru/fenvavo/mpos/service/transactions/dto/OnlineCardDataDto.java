/*
 * Mutable bean for the card details shown after a card is read. It is filled by setters and read
 * by getters, with no checks or conversion in between. Every reference field starts as null and
 * the amount starts at 0 until set.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;

/**
 * Card data shown to the caller once the card is read (the card number is masked).
 */
public class OnlineCardDataDto extends DataTransferObject {

    private Currency transactionCurrency;

    /**
     * A primitive long, so an amount that was never set cannot be told apart from 0.
     */
    private long transactionAmount;

    private String cardPaymentSystemType;

    private String maskedCardNumber;

    private String cardExpiryDate;

    private String cardHolderName;

    public Currency getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(Currency transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public long getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(long transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCardPaymentSystemType() {
        return cardPaymentSystemType;
    }

    public void setCardPaymentSystemType(String cardPaymentSystemType) {
        this.cardPaymentSystemType = cardPaymentSystemType;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    /**
     * Stores the value exactly as given. No masking happens here, so the caller must pass a number
     * that is already masked.
     */
    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }
}
