/*
 * Gson-mapped reply to a reconciliation confirm. It adds the new operational day number
 * (OperDayNum) and the new transaction number (TransNum) to the session response fields.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

public class ReconciliationConfirmResponse extends BaseSessionResponse
{
    /**
     * Boxed Integer fields stay null when the reply omits them.
     */
    @Expose
    @SerializedName("OperDayNum")
    private Integer newOperationalDay;

    @Expose
    @SerializedName("TransNum")
    private Integer newTransactionNumber;

    public Integer getNewOperationalDay()
    {
        return newOperationalDay;
    }

    public Integer getNewTransactionNumber()
    {
        return newTransactionNumber;
    }
}
