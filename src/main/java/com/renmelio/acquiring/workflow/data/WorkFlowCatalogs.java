/*
 * Data holder for five lists of WorkFlow.Catalog, named for payment, refund, reversal,
 * reconciliation and register. Setters store the given list reference as is and getters return it,
 * or null if it was never set. It mirrors WorkFlowManager's catalog fields but uses the nested
 * WorkFlow.Catalog type and has no confirm list.
 */
package com.renmelio.acquiring.workflow.data;

import com.renmelio.acquiring.network.response.objects.WorkFlow;

import java.util.List;

public class WorkFlowCatalogs {
    /**
     * Fields are independent: setting one list leaves the other four unchanged, and nothing here
     * checks for null, empty or duplicate catalogs.
     */
    private List<WorkFlow.Catalog> paymentCatalogs;
    private List<WorkFlow.Catalog> refundCatalogs;
    private List<WorkFlow.Catalog> reversalCatalogs;
    private List<WorkFlow.Catalog> reconciliationCatalogs;
    private List<WorkFlow.Catalog> registerCatalogs;

    public List<WorkFlow.Catalog> getPaymentCatalogs() {
        return paymentCatalogs;
    }

    public void setPaymentCatalogs(List<WorkFlow.Catalog> paymentCatalogs) {
        this.paymentCatalogs = paymentCatalogs;
    }

    public List<WorkFlow.Catalog> getRefundCatalogs() {
        return refundCatalogs;
    }

    public void setRefundCatalogs(List<WorkFlow.Catalog> refundCatalogs) {
        this.refundCatalogs = refundCatalogs;
    }

    public List<WorkFlow.Catalog> getReversalCatalogs() {
        return reversalCatalogs;
    }

    public void setReversalCatalogs(List<WorkFlow.Catalog> reversalCatalogs) {
        this.reversalCatalogs = reversalCatalogs;
    }

    public List<WorkFlow.Catalog> getReconciliationCatalogs() {
        return reconciliationCatalogs;
    }

    public void setReconciliationCatalogs(List<WorkFlow.Catalog> reconciliationCatalogs) {
        this.reconciliationCatalogs = reconciliationCatalogs;
    }

    public List<WorkFlow.Catalog> getRegisterCatalogs() {
        return registerCatalogs;
    }

    public void setRegisterCatalogs(List<WorkFlow.Catalog> registerCatalogs) {
        this.registerCatalogs = registerCatalogs;
    }

}
