/*
 * Builds the transaction list for a GetTransactionsListHandler from a response that may carry
 * transactions in one of two shapes. If the textual list is present and non-empty, each
 * TextTransaction's "||"-delimited record is parsed by the inner converter. Otherwise the
 * structured Trans/Trn list is converted with the shared TrnToTransactionConverter, and an empty
 * list is used when that is absent too. Failed requests pass on an empty list with the result type
 * and description.
 */
package ru.fenvavo.mpos.service.internal.impl.handling;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.commons.ListConverter;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.commons.handler.SessionInternalHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.handling.GetTransactionsListHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionsListResult;
import ru.fenvavo.mpos.service.internal.impl.handling.conversion.TrnToTransactionConverter;
import ru.fenvavo.mpos.service.transactions.data.TextTransaction;
import ru.fenvavo.mpos.service.transactions.data.Trans;
import ru.fenvavo.mpos.service.transactions.data.Trn;
import ru.fenvavo.mpos.service.transactions.internal.GetTransactionListForRefundOutputData;

public class GetTransactionListInternalHandlerImpl extends BaseInternalHandler<GetTransactionsListHandler> implements SessionInternalHandler<GetTransactionListForRefundOutputData> {

    private final TrnToTransactionConverter converter;

    public GetTransactionListInternalHandlerImpl(GetTransactionsListHandler handler) {
        super(handler);
        converter = new TrnToTransactionConverter();
    }

    @Override
    public void onResult(GetTransactionListForRefundOutputData data) {
        if (data.getResultType() == ResultType.SUCCESSFUL) {
            List<TextTransaction> textTransactions = data.getResponse().getTransactions();
            List<Transaction> transactions;
            // Text records take priority. The structured Trn list is read only when the text list
            // is null or empty, and the empty ArrayList is kept when neither source holds data.
            if (textTransactions == null || textTransactions.isEmpty()) {
                transactions = new ArrayList<>();
                Trans trans = data.getResponse().getTrans();
                if(trans != null) {
                    List<Trn> trns = trans.getTrn();
                    if (trns != null && !trns.isEmpty()) {
                        // Only a non-null, non-empty Trn list replaces the empty default, so a
                        // Trans object with no records still yields an empty list.
                        transactions = ListConverter.wrap(converter).convertAll(trns);
                    }
                }
            } else {
                transactions = ListConverter.wrap(new TextTransactionConverter()).convertAll(data.getResponse().getTransactions());
            }
            handler.handle(new GetTransactionsListResult(data.getResultType(), data.getDescription(), transactions));
        } else {
            // The failure path sends a fresh empty list rather than null, matching what the
            // success path produces when no records exist.
            handler.handle(new GetTransactionsListResult(data.getResultType(), data.getDescription(), new ArrayList<Transaction>()));
        }
    }

    /**
     * Parses one positional text record into a Transaction. Dates that fail to parse, and numeric
     * fields that fail to parse, become null instead of aborting the conversion.
     */
    private class TextTransactionConverter implements Converter<TextTransaction, Transaction> {

        private static final String TRANSACTION_DATE_PATTERN = "dd.MM.yy HH:mm:ss";

        @Override
        public Transaction convert(TextTransaction in) {
            // Transaction fields arrive as a single "||"-separated record
            String[] tokens = in.getData().split("\\|\\|", -1);
            Transaction res = new Transaction();
            Date transactionDate = null;
            try {
                // An unparsable date leaves the date null, unlike the reversal converter, which
                // substitutes the current time.
                transactionDate = new SimpleDateFormat(TRANSACTION_DATE_PATTERN).parse(tokens[0]);
            } catch (ParseException ignored) {

            }
            res.setDate(transactionDate);
            // Numeric fields go through the lenient helpers, so a malformed token such as "12a"
            // becomes null rather than throwing.
            res.setAmount(parseLongToken(tokens[1]));
            res.setOperationalDayNumber(parseIntegerToken(tokens[2]));
            res.setTransactionNumber(parseIntegerToken(tokens[3]));
            res.setMaskedPan(tokens[4]);
            res.setAuthorizationCode(tokens[5]);
            res.setCurrency3DigitCode(parseIntegerToken(tokens[6]));
            res.setMobileTerminalId(parseIntegerToken(tokens[7]));
            // Position 8 is not read; the mapping jumps from index 7 to index 9.
            res.setAdditionalAuthorizationCode(tokens[9]);
            res.setCheckNumber(tokens[10]);
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other token
            // gives false.
            res.setFiscalCheckPrinted(Boolean.parseBoolean(tokens[11]));
            return res;
        }

        /**
         * Returns null for any token Integer.parseInt rejects, including null. parseLongToken
         * below follows the same rule with Long.parseLong.
         */
        private Integer parseIntegerToken(String token) {
            Integer integer = null;
            try {
                integer = Integer.parseInt(token);
            } catch (NumberFormatException ignored) {

            }
            return integer;
        }

        private Long parseLongToken(String token) {
            Long l = null;
            try {
                l = Long.parseLong(token);
            } catch (NumberFormatException ignored) {

            }
            return l;
        }
    }
}
