/*
 * Immutable parsed notice that a transaction ended, holding the termination reason and an
 * immediate-disconnect flag on top of the parent's message type and sequence number. The
 * three-argument constructor delegates to the four-argument one with the flag set to true. The
 * nested subclass records a status report code in place of a real reason, passing UNKNOWN as the
 * reason and so always getting the flag true.
 */
package ru.fenvavo.util.spirelib.data.etc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireReportStatusCode;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;
import ru.fenvavo.util.spirelib.enums.SpireTransactionTerminationReason;

public class TransactionTerminationResponseData extends AbstractParsedSpireResponseData {
    private final SpireTransactionTerminationReason transactionTerminationReason;
    /**
     * Set only at construction; true unless the four-argument constructor was given false.
     */
    private final boolean shouldBeDisconnectedRightNow;

    public TransactionTerminationResponseData(final SpireMessageType messageType,
                                              final int sequenceNumber,
                                              final SpireTransactionTerminationReason transactionTerminationReason) {
        // Defaults the disconnect flag to true, so a caller wanting the connection kept must use
        // the four-argument form.
        this(messageType, sequenceNumber, transactionTerminationReason, true);
    }

    public TransactionTerminationResponseData(final SpireMessageType messageType,
                                              final int sequenceNumber,
                                              final SpireTransactionTerminationReason transactionTerminationReason,
                                              final boolean shouldBeDisconnectedRightNow) {
        super(messageType, sequenceNumber);
        this.transactionTerminationReason = transactionTerminationReason;
        this.shouldBeDisconnectedRightNow = shouldBeDisconnectedRightNow;
    }

    public SpireTransactionTerminationReason getTransactionTerminationReason() {
        return transactionTerminationReason;
    }

    public boolean isShouldBeDisconnectedRightNow() {
        return shouldBeDisconnectedRightNow;
    }

    public static final class SpecialTransactionTerminationResponseData extends TransactionTerminationResponseData {
        private final SpireReportStatusCode spireReportStatusCode;

        public SpecialTransactionTerminationResponseData(final SpireMessageType messageType,
                                                         final int sequenceNumber,
                                                         final SpireReportStatusCode spireReportStatusCode) {
            // The reason is always UNKNOWN here, so the status report code is the only detail this
            // subclass adds about the termination.
            super(messageType,
                    sequenceNumber,
                    SpireTransactionTerminationReason.UNKNOWN);
            this.spireReportStatusCode = spireReportStatusCode;
        }

        public SpireReportStatusCode getSpireReportStatusCode() {
            return spireReportStatusCode;
        }
    }
}
