/*
 * Lists the stages a transaction run can report; the enum itself enforces no order between them.
 */
package ru.fenvavo.mpos.service.transactions.data;

public enum TransactionExecutionStatus {
    STARTED,
    WAITING_FOR_CARD,
    REGISTERING_OPERATION,
    WORKING_WITH_HOST,
    SENDING_STATUS,
    WAITING_FOR_CONFIRM,
    CARD_DATA_PROCESSING,
    GO_ONLINE,
    ABORTED,
    CONFIRMING
}
