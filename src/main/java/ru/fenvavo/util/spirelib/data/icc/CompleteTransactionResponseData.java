/*
 * Carries the parsed result of a transaction completion response: application id, transaction
 * result, completion action, card-check requirement and gratuity amount. The message type and
 * sequence number are handed to the superclass constructor. Each field is final and assigned only
 * in the constructor, and the getters return it unchanged.
 */
package ru.fenvavo.util.spirelib.data.icc;

import ru.fenvavo.util.spirelib.data.AbstractParsedSpireResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCardChecks;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireTransactionResult;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class CompleteTransactionResponseData extends AbstractParsedSpireResponseData {

    private final String applicationId;
    private final SpireTransactionResult transactionResult;
    /**
     * The enum getByCode methods map unmatched codes to UNKNOWN rather than null. If the parser
     * built these values through them, callers should branch on UNKNOWN, though the constructor
     * itself accepts any value, null included.
     */
    private final SpireCompletionAction completionAction;
    private final SpireCardChecks cardChecks;
    private final long gratuityAmount;

    public CompleteTransactionResponseData(SpireMessageType messageType, int sequenceNumber, String applicationId, SpireTransactionResult transactionResult, SpireCompletionAction completionAction, SpireCardChecks cardChecks, long gratuityAmount) {
        super(messageType, sequenceNumber);
        this.applicationId = applicationId;
        this.transactionResult = transactionResult;
        this.completionAction = completionAction;
        this.cardChecks = cardChecks;
        this.gratuityAmount = gratuityAmount;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public SpireTransactionResult getTransactionResult() {
        return transactionResult;
    }

    public SpireCompletionAction getCompletionAction() {
        return completionAction;
    }

    public SpireCardChecks getCardChecks() {
        return cardChecks;
    }

    public long getGratuityAmount() {
        return gratuityAmount;
    }

}
