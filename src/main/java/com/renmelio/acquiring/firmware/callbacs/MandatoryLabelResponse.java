/*
 * Callback that resumes an interrupted operation with its transaction data.
 */
package com.renmelio.acquiring.firmware.callbacs;

import com.renmelio.acquiring.data.TransactionData;

public interface MandatoryLabelResponse {
    void continueOperation(TransactionData transactionData);
}
