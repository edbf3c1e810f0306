/*
 * Immutable holder of the card short pan, transaction type, limit and offset for a transaction
 * list request; all four are fixed in the constructor and can only be read back through getters.
 */
package ru.fenvavo.mpos.service.dto;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class GetTransactionsListDto extends DataTransferObject
{
    private final String cardShortPan;
    private final TransactionType transactionType;
    private final int limit;
    private final int offset;


    /**
     * Arguments are stored as given without checks, so nulls and negative numbers pass through.
     */
    public GetTransactionsListDto(String cardShortPan, TransactionType transactionType, int limit, int offset)
    {
        this.cardShortPan = cardShortPan;
        this.transactionType = transactionType;
        this.limit = limit;
        this.offset = offset;
    }


    public String getCardShortPan()
    {
        return cardShortPan;
    }

    public TransactionType getTransactionType()
    {
        return transactionType;
    }

    public int getLimit()
    {
        return limit;
    }

    public int getOffset()
    {
        return offset;
    }

}
