/*
 * Holds a result code, a payment advice type, a sync timeout, a server time string and a WorkFlow
 * object. Each has one getter and one setter under the object lock, and a value stays until it is
 * overwritten or cleared.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow;

public class TempDataHolder {
    private String ServerTime;
    private Integer SyncTimeout;
    /**
     * Null until clearData first runs.
     */
    private PaymentAdviceType paymentAdviceType;
    private String resultCode;
    private WorkFlow workFlow;

    public synchronized String getResultCode() {
        return resultCode;
    }

    public synchronized void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public synchronized PaymentAdviceType getPaymentAdviceType() {
        return paymentAdviceType;
    }

    public synchronized void setPaymentAdviceType(PaymentAdviceType paymentAdviceType) {
        this.paymentAdviceType = paymentAdviceType;
    }

    public synchronized Integer getSyncTimeout() {
        return SyncTimeout;
    }

    /**
     * The parameter name differs from the capitalised field, so plain assignment writes the field
     * without needing this.
     */
    public synchronized void setSyncTimeout(Integer syncTimeout) {
        SyncTimeout = syncTimeout;
    }

    public synchronized String getServerTime() {
        return ServerTime;
    }

    public synchronized void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public synchronized WorkFlow getWorkFlow() {
        return workFlow;
    }

    public synchronized void setWorkFlow(WorkFlow workFlow) {
        this.workFlow = workFlow;
    }

    /**
     * Every field returns to null except paymentAdviceType, which becomes NEVER, so a read after a
     * clear gets that value instead of null.
     */
    synchronized void clearData() {
        resultCode = null;
        paymentAdviceType = PaymentAdviceType.NEVER;
        SyncTimeout = null;
        ServerTime = null;
        workFlow = null;
    }

}
