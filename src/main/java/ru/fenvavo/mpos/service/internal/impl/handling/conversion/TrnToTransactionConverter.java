/*
 * Converts a transaction record into a Transaction. It copies the fields one to one and parses the
 * record's date text in the record's own GMT offset. Null input yields null.
 */
package ru.fenvavo.mpos.service.internal.impl.handling.conversion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.transactions.data.Trn;

public class TrnToTransactionConverter implements Converter<Trn, Transaction> {

    private static final String TRANSACTION_DATE_PATTERN = "dd.MM.yy HH:mm:ss";

    @Override
    public Transaction convert(Trn input) {

        Transaction res = null;
        if (input != null) {
            res = new Transaction();

            Date transactionDate = null;
            try {
                // The offset is appended to "GMT", so "+03:00" gives the zone GMT+03:00.
                // TimeZone.getTimeZone falls back to plain GMT for an ID it cannot parse.
                TimeZone tz = TimeZone.getTimeZone("GMT" + input.getGmt());
                DateFormat df = new SimpleDateFormat(TRANSACTION_DATE_PATTERN);
                df.setTimeZone(tz);
                // Text that does not match dd.MM.yy HH:mm:ss leaves the date null. The remaining
                // fields are still copied below.
                transactionDate = df.parse(input.getStm());
            } catch (ParseException e) {
            }

            res.setDate(transactionDate);
            res.setAmount(input.getSm());
            res.setMaskedPan(input.getMpan());
            res.setCardType(input.getTpan());
            res.setTransactionType(input.getTp());
            res.setOperationalDayNumber(input.getOpd());
            res.setTransactionNumber(input.getTnm());
            res.setMobileTerminalId(input.getRgid());
            res.setCardExpiryDate(input.getExpd());
            res.setCardHolderName(input.getHnm());
            res.setAmountAvailableToBeRefunded(input.getArsm());
            res.setRrn(input.getRrn());
            res.setAuthorizationCode(input.getAc());
            res.setStatus(input.getSt());
            res.setEmail(input.getEmail());
            res.setPhone(input.getPhone());
            res.setCheck(input.getCheck());
        }

        return res;
    }
}
