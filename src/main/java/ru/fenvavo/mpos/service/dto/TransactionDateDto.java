/*
 * Immutable wrapper for a single transaction date, set once in the constructor and read back
 * through its getter.
 */
package ru.fenvavo.mpos.service.dto;

import java.util.Date;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class TransactionDateDto extends DataTransferObject
{
    private final Date transactionDate;

    public TransactionDateDto(Date transactionDate)
    {
        this.transactionDate = transactionDate;
    }


    public Date getTransactionDate()
    {
        return transactionDate;
    }

}
