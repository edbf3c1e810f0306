/*
 * Extracts the application id from a transaction-and-application data response and wraps it with
 * the sequence as GET_TRANSACTION_AND_APPLICATION_DATA data.
 */
package ru.fenvavo.util.spirelib.parsing.icc;

import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

public class GetTransactionAndApplicationResponseMessageParser
        implements SpireResponseMessageParser<GetTransactionAndApplicationResponseData> {
    @Override
    public GetTransactionAndApplicationResponseData parse(final int sequence, final String data) {
        // The id is everything after the first three characters, taken whole without delimiter
        // splitting, so any delimiters in the rest stay inside it.
        String applicationId = data.substring(3);
        return new GetTransactionAndApplicationResponseData(
                SpireMessageType.GET_TRANSACTION_AND_APPLICATION_DATA, sequence,
                applicationId
        );
    }
}
