/*
 * Builds a new online card data object from a transaction, copying currency, amount, payment
 * system, expiry date and holder name, and storing the card number only in masked form.
 */
package ru.fenvavo.mpos.service.transactions.util;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;
import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

public class OnlineCardDataFiller
        implements Converter<TransactionDto, OnlineCardDataDto> {

    @Override
    public OnlineCardDataDto convert(TransactionDto in) {
        OnlineCardDataDto out = new OnlineCardDataDto();
        out.setTransactionCurrency(in.getTransactionCurrency());
        out.setTransactionAmount(in.getTransactionAmount());
        out.setCardPaymentSystemType(in.getCardPaymentSystemType());
        // Masking goes through CardUtils, so a null or very short number passes through as is.
        out.setMaskedCardNumber(CardUtils.maskPan(in.getCardNumber()));
        out.setCardExpiryDate(in.getCardExpiryDate());
        out.setCardHolderName(in.getCardHolderName());
        return out;
    }
}
