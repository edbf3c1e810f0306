/*
 * Picks how a card payment is verified from the entry method, whether a PIN was entered and,
 * optionally, the transaction type.
 */
package ru.fenvavo.mpos.service.transactions.util;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.service.transactions.data.VerificationType;

public class TransactionVerificationTypeDetermination {

    public static VerificationType determinate(CardTransType cardMethod, boolean pinEntered) {
        // An entered PIN always wins; otherwise contactless EMV needs neither signature nor PIN,
        // and any other method falls back to signature.
        return pinEntered ? VerificationType.PIN :
                cardMethod == CardTransType.CONTACTLESS_EMV ? VerificationType.NO_SIGN_NO_PIN : VerificationType.SIGN;
    }

    public static VerificationType determinate(CardTransType cardMethod, boolean pinEntered,
                                               TransactionType transactionType) {
        VerificationType result;
        // Refunds always ask for a signature whatever the card method or PIN; other types use the
        // two-argument rule. A null type makes the switch throw NullPointerException.
        switch (transactionType) {
            case REFUND:
                result = VerificationType.SIGN;
                break;
            default:
                result = determinate(cardMethod, pinEntered);
                break;
        }

        return result;
    }
}
