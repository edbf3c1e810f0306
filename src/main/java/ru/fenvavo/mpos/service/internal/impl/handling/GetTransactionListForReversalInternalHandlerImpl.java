/*
 * Finds the transactions that can be offered for reversal on a given card. When the
 * current-transactions request succeeds, each ObjectTransaction is converted to a Transaction.
 * Only those whose masked PAN ends with the short PAN given at construction are kept, and the
 * filtered list goes to the SetCardShortPanHandler as a SetShortPanResult. A failed request sends
 * an empty list with the original result type and description.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.commons.ListConverter;
import com.google.common.collect.Lists;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.handling.SetCardShortPanHandler;
import ru.fenvavo.mpos.service.handling.result.SetShortPanResult;
import ru.fenvavo.mpos.service.transactions.data.ObjectTransaction;
import ru.fenvavo.mpos.service.transactions.handling.GetCurrentTransactionsListInternalHandler;
import ru.fenvavo.mpos.service.transactions.internal.GetCurrentTransactionsListOutputData;

public class GetTransactionListForReversalInternalHandlerImpl extends BaseInternalHandler<SetCardShortPanHandler> implements GetCurrentTransactionsListInternalHandler {

    /**
     * The suffix matched against each masked PAN; it is fixed for the life of this handler.
     */
    private final String cardShortPan;

    public GetTransactionListForReversalInternalHandlerImpl(SetCardShortPanHandler handler, String cardShortPan) {
        super(handler);
        this.cardShortPan = cardShortPan;
    }

    @Override
    public void onResult(GetCurrentTransactionsListOutputData data) {
        List<Transaction> transactions;
        if(data.getResultType() == ResultType.SUCCESSFUL) {
            // The whole response is converted before filtering, so an exception from any record
            // propagates even if that record would have been dropped by the filter.
            transactions = new TransactionListFilterForReversal().filter(
                    ListConverter.wrap(new ObjectTransactionConverter()).convertAll(data.getResponse().getTransactions()), cardShortPan);
        } else {
            transactions = Lists.newArrayList();
        }
        handler.handle(new SetShortPanResult(data.getResultType(), data.getDescription(), transactions));
    }

    // Keeps only transactions whose masked PAN ends with the given short PAN
    private class TransactionListFilterForReversal {
        public List<Transaction> filter(List<Transaction> transactions, String cardShortPan) {
            List<Transaction> filtered = Lists.newArrayList();
            for (Transaction t : transactions) {
                // A suffix match: with short PAN "1234", a masked PAN ending in "1234" is kept and
                // one ending in "5678" is dropped. A null masked PAN throws NullPointerException.
                if (t.getMaskedPan().endsWith(cardShortPan)) {
                    filtered.add(t);
                }
            }
            return filtered;
        }
    }

    /**
     * Maps the server's ObjectTransaction fields onto a Transaction, parsing the date and currency
     * code from text.
     */
    private class ObjectTransactionConverter implements Converter<ObjectTransaction, Transaction> {

        /**
         * Uses uppercase "HH", a 0 to 23 hour field, matching the 24-hour times sent by the server.
         */
        private static final String OBJECT_TRANSACTION_DATE_FORMAT = "dd.MM.yy HH:mm:ss";

        @Override
        public Transaction convert(ObjectTransaction in) {
            Transaction transaction = new Transaction();
            try {
                // A new SimpleDateFormat is built on each call. The pattern expects two-digit day,
                // month and year followed by a 24-hour time.
                transaction.setDate(new SimpleDateFormat(OBJECT_TRANSACTION_DATE_FORMAT).parse(in.getTransactionDate()));
            } catch (ParseException e) {
                // An unparsable date falls back to the current time rather than null, so every
                // converted transaction has a non-null date.
                transaction.setDate(new Date());
            }
            transaction.setAmount(in.getAmount());
            transaction.setOperationalDayNumber(in.getOperationalDayNumber());
            transaction.setTransactionNumber(in.getTransactionNumber());
            transaction.setMaskedPan(in.getPan());
            // The currency code arrives as text. Integer.parseInt throws NumberFormatException on
            // a null or non-numeric value, and that exception is not caught here.
            transaction.setCurrency3DigitCode(Integer.parseInt(in.getCurrencyCode()));
            return transaction;
        }
    }

}
