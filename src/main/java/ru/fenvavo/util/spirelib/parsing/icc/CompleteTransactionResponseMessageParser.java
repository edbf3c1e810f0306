/*
 * Parses a transaction-completion response into COMPLETE_TRANSACTION data. The application id
 * comes from the first delimited field. A packed second field holds single digits for result,
 * completion action and optional card checks, and an optional third field holds a gratuity amount.
 */
package ru.fenvavo.util.spirelib.parsing.icc;

import ru.fenvavo.util.spirelib.data.icc.CompleteTransactionResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCardChecks;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireTransactionResult;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireSpecialSymbolCode;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class CompleteTransactionResponseMessageParser
        implements SpireResponseMessageParser<CompleteTransactionResponseData> {
    @Override
    public CompleteTransactionResponseData parse(final int sequence, final String data) {
        String[] dataArray = data.split(SpireSpecialSymbolCode.DELIMITERS_REGEXP);
        String applicationId = dataArray[0].substring(3);
        // The second field must hold at least two digits: digit 0 is the transaction result code
        // and digit 1 the completion action code, so "21" gives codes 2 and 1.
        String transactionResultData = dataArray[1];
        SpireTransactionResult transactionResult = SpireTransactionResult.getByCode(
                Integer.parseInt(transactionResultData.substring(0, 1))
        );
        SpireCompletionAction completionAction = SpireCompletionAction.getByCode(
                Integer.parseInt(transactionResultData.substring(1, 2))
        );
        SpireCardChecks cardChecks;
        // A third digit is read as the card-checks code only when the field is exactly three
        // characters long, so "213" gives card-checks code 3; any other length falls back to
        // NO_CHECKS_REQUIRED.
        if (transactionResultData.length() == 3) {
            cardChecks = SpireCardChecks.getByCode(Integer.parseInt(transactionResultData.substring(2)));
        } else {
            cardChecks = SpireCardChecks.NO_CHECKS_REQUIRED;
        }
        long gratuityAmount;
        // Gratuity is parsed only when there are exactly three fields; two fields, or four or
        // more, leave it at 0, and a trailing empty third field is dropped by split rather than
        // reaching parseLong.
        if (dataArray.length == 3) {
            gratuityAmount = Long.parseLong(dataArray[2]);
        } else {
            gratuityAmount = 0;
        }
        return new CompleteTransactionResponseData(
                SpireMessageType.COMPLETE_TRANSACTION, sequence,
                applicationId,
                transactionResult,
                completionAction,
                cardChecks,
                gratuityAmount
        );
    }
}
