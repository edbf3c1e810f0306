/*
 * Static helpers for card transactions. They test a backend Transaction for refund eligibility,
 * error status and an attached receipt, and decode that receipt. buildTransaction also converts
 * terminal-side TransactionData into a backend Transaction, trimming the card number and parsing
 * the terminal id on the way.
 */
package com.renmelio.acquiring.library.util;

import android.util.Base64;

import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.transactions.data.TransactionData;

public class TransactionUtils {

    /**
     * True only for a COMPLETED transaction whose refundable amount is non-null and above zero; an
     * amount of 0 gives false.
     */
    public static boolean isRefundAllowed(Transaction transactionDetails) {
        return transactionDetails != null &&
                transactionDetails.getStatus() == Transaction.Status.COMPLETED &&
                transactionDetails.getAmountAvailableToBeRefunded() != null &&
                transactionDetails.getAmountAvailableToBeRefunded() > 0;
    }

    /**
     * Case-insensitive; a null type gives false because equalsIgnoreCase(null) returns false.
     */
    public static boolean isCardTransaction(String transaction_type) {
        return "PAYMENT".equalsIgnoreCase(transaction_type) || "REVERSAL".equalsIgnoreCase(transaction_type) ||
                "REFUND".equalsIgnoreCase(transaction_type);
    }

    /**
     * Starts as true, so a null transaction or a null status counts as an error. Only COMPLETED,
     * AUTO_REVERSED and REVERSED are non-error.
     */
    public static boolean isErrorStatus(Transaction transactionDetails) {
        boolean res = true;
        if(transactionDetails != null) {
            if(transactionDetails.getStatus() != null) {
                switch (transactionDetails.getStatus()) {
                    case COMPLETED:
                    case AUTO_REVERSED:
                    case REVERSED:
                        res = false;
                        break;
                    default:
                        res = true;
                }
            }
        }
        return res;
    }


    public static boolean hasCheck(Transaction transactionDetails) {
        return transactionDetails != null && transactionDetails.getCheck() != null;
    }


    /**
     * Returns null when there is no receipt. Otherwise the receipt is Base64-decoded and turned
     * into text with the platform default charset.
     */
    public static String getCheck(Transaction transactionDetails) {
        String res = null;
        if(transactionDetails != null && transactionDetails.getCheck() != null) {
            byte[] check = Base64.decode(transactionDetails.getCheck(), Base64.DEFAULT);
            res = new String(check);
        }
        return res;
    }

    /**
     * Copies fields one by one; getTransactionCurrency must be non-null, since it is dereferenced
     * without a check.
     */
    public static ru.fenvavo.mpos.service.data.dynamic.objects.Transaction buildTransaction(TransactionData transaction) {
        ru.fenvavo.mpos.service.data.dynamic.objects.Transaction transactionBackend =
                new ru.fenvavo.mpos.service.data.dynamic.objects.Transaction();
        transactionBackend.setDate(transaction.getTransactionDate());
        transactionBackend.setAmount(transaction.getTransactionAmount());
        // The whole amount is marked refundable on the new object.
        transactionBackend.setAmountAvailableToBeRefunded(transaction.getTransactionAmount());
        transactionBackend.setOperationalDayNumber(transaction.getOperationalDayNumber());
        transactionBackend.setTransactionNumber(transaction.getTransactionNumber());
        transactionBackend.setMaskedPan(TransactionUtils.getMaskedPan(transaction.getCardNumber()));
        transactionBackend.setAuthorizationCode(transaction.getAuthorizationCode());
        transactionBackend.setCurrency3DigitCode(transaction.getTransactionCurrency().getCurrency3DigitCode());
        // The parsed terminal id set here is replaced by the later setMobileTerminalId call with
        // transaction.getMobileTerminalId().
        transactionBackend.setMobileTerminalId(TransactionUtils.getMobileTerminalId(transaction.getTerminalId()));
        transactionBackend.setCheckNumber(transaction.getReceiptNumber());
        transactionBackend.setCardType(transaction.getCardPaymentSystemType());
        // Left unset when the type is null, rather than storing the string "null".
        if(transaction.getTransactionType()!=null) {
            transactionBackend.setTransactionType(transaction.getTransactionType().toString());
        }
        transactionBackend.setCardHolderName(transaction.getCardHolderName());
        transactionBackend.setCardExpiryDate(transaction.getCardExpiryDate());
        transactionBackend.setMobileTerminalId(transaction.getMobileTerminalId());
        return transactionBackend;
    }

    /**
     * Keeps only the last four characters: "1234567890123456" becomes "3456", "123" is returned as
     * is, and null stays null.
     */
    private static String getMaskedPan(String mpan) {
        String mPan = null;
        if(mpan != null) {
            if(mpan.length() > 4) {
                mPan = mpan.substring(mpan.length() - 4, mpan.length());
            } else {
                mPan = mpan;
            }

        }
        return mPan;
    }

    /**
     * "12345" gives 12345; a non-numeric value such as "T01" prints the stack trace and returns
     * null.
     */
    private static Integer getMobileTerminalId(String terminal) {
        Integer mTerminalId = null;
        if(terminal != null) {
            try {
                mTerminalId = Integer.parseInt(terminal);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        return mTerminalId;
    }

}
