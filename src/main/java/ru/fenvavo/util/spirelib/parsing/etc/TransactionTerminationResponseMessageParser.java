/*
 * Builds a TERMINATE_TRANSACTION response from a termination message, taking a reason code when
 * the message carries one and falling back to UNKNOWN otherwise.
 */
package ru.fenvavo.util.spirelib.parsing.etc;

import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireTransactionTerminationReason;
import ru.fenvavo.util.spirelib.parsing.SpireResponseMessageParser;

import timber.log.Timber;

public class TransactionTerminationResponseMessageParser
        implements SpireResponseMessageParser<TransactionTerminationResponseData> {
    @Override
    public TransactionTerminationResponseData parse(final int sequence, final String data) {

        Timber.d("TransactionTerminationResponseMessageParser + quitTransactionMode");
        // The length check guards the substring at indexes 3 and 4. A message of length 5 or more
        // yields a reason code; for example, length 5 reads exactly indexes 3 and 4. A message of
        // length 4 or less gives UNKNOWN instead of throwing.
        return data.length() > 4
                ? new TransactionTerminationResponseData(
                SpireMessageType.TERMINATE_TRANSACTION, sequence,
                SpireTransactionTerminationReason.getByCode(data.substring(3, 5))
        )
                : new TransactionTerminationResponseData(
                SpireMessageType.TERMINATE_TRANSACTION, sequence,
                SpireTransactionTerminationReason.UNKNOWN
        );
    }
}
