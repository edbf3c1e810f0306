/*
 * Copies the fields of a TransactionResponse one by one into a new library Transaction and returns
 * it. Enum fields are copied as their codes and skipped when null. The date string is parsed with
 * a fixed pattern in the response's GMT offset.
 */
package com.renmelio.acquiring.library.check;

import com.renmelio.acquiring.network.response.objects.TransactionResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;

/**
 * Turns a transaction of the operations list into the library's Transaction, so the receipt can
 * be resent through the library (it needs the day, number and terminal id).
 */
public class BuilderTransaction {

    /**
     * Day, month, two-digit year, then 24-hour time with seconds.
     */
    private static final String TRANSACTION_DATE_PATTERN = "dd.MM.yy HH:mm:ss";

    public Transaction build(TransactionResponse response) {
        Transaction transaction = new Transaction();
        transaction.setOperationalDayNumber(response.getOpDay());
        transaction.setTransactionNumber(response.getTransNum());
        transaction.setMobileTerminalId(response.getRgid());
        transaction.setAmount(response.getAmount());
        transaction.setMaskedPan(response.getNumberPan());
        transaction.setCardType(response.getTypePan());
        transaction.setCardExpiryDate(response.getExpd());
        transaction.setCardHolderName(response.getCardHolderName());
        transaction.setEmail(response.getEmail());
        transaction.setPhone(response.getPhone());
        transaction.setFiscalCheckPrinted(response.getFiscalCheck());
        if (response.getTypeOper() != null) {
            transaction.setTransactionType(response.getTypeOper().getCode());
        }
        // Both status lists use the codes 0 to 7.
        if (response.getStatusTrn() != null) {
            transaction.setStatus(response.getStatusTrn().getCode());
        }
        // The time is read in the zone of the transaction's GMT offset; an unreadable time leaves
        // the date unset.
        if (response.getDateOper() != null) {
            try {
                // SimpleDateFormat holds mutable state, so a fresh instance per build keeps
                // concurrent builds from sharing one.
                DateFormat df = new SimpleDateFormat(TRANSACTION_DATE_PATTERN);
                // Builds an id such as "GMT+3" from the offset. Java's TimeZone falls back to GMT
                // for ids it cannot read, so an odd offset, or a null one that gives "GMTnull",
                // yields GMT instead of an error.
                df.setTimeZone(TimeZone.getTimeZone("GMT" + response.getTimeZone()));
                transaction.setDate(df.parse(response.getDateOper()));
            } catch (ParseException e) {
            }
        }
        return transaction;
    }
}
