/*
 * Callback pair: one method receives a list of TransactionResponse objects, and the other reports
 * failure with no details.
 */
package com.renmelio.acquiring.transaction;

import com.renmelio.acquiring.network.response.objects.TransactionResponse;

import java.util.List;

public interface ResponseTransaction {
    void successListOfTrans(List<TransactionResponse> transactionResponses);

    void errorListOfTrans();
}
