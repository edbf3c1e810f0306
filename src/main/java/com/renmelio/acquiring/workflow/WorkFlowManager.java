/*
 * Holds six catalog lists, named for payment, refund, reversal, reconciliation, register and
 * confirm, together with a ScannerManager that tracks barcode screen state. Every member is a
 * plain getter or setter: setters store the passed list reference without copying, and each getter
 * returns null until its setter has been called.
 */
package com.renmelio.acquiring.workflow;

import com.renmelio.acquiring.workflow.data.Catalog;
import com.renmelio.acquiring.workflow.scaner.manager.ScannerManager;

import java.util.List;

public class WorkFlowManager {

    /**
     * Each list holds workflow.data.Catalog, unlike WorkFlowCatalogs, which holds WorkFlow.Catalog
     * lists and has no confirm list.
     */
    private List<Catalog> paymentCatalogs;
    private List<Catalog> refundCatalogs;
    private List<Catalog> reversalCatalogs;
    private List<Catalog> reconciliationCatalogs;
    private List<Catalog> registerCatalogs;
    private List<Catalog> confirmCatalogs;

    /**
     * Kept here so one ScannerManager, with its current screen and stored barcode strings, is
     * reachable through this manager.
     */
    private ScannerManager scannerManager;

    public ScannerManager getScannerManager() {
        return scannerManager;
    }

    public void setScannerManager(ScannerManager scannerManager) {
        this.scannerManager = scannerManager;
    }

    public List<Catalog> getPaymentCatalogs() {
        return paymentCatalogs;
    }

    public void setPaymentCatalogs(List<Catalog> paymentCatalogs) {
        this.paymentCatalogs = paymentCatalogs;
    }

    public List<Catalog> getRefundCatalogs() {
        return refundCatalogs;
    }

    public void setRefundCatalogs(List<Catalog> refundCatalogs) {
        this.refundCatalogs = refundCatalogs;
    }

    public List<Catalog> getReversalCatalogs() {
        return reversalCatalogs;
    }

    public void setReversalCatalogs(List<Catalog> reversalCatalogs) {
        this.reversalCatalogs = reversalCatalogs;
    }

    public List<Catalog> getReconciliationCatalogs() {
        return reconciliationCatalogs;
    }

    public void setReconciliationCatalogs(List<Catalog> reconciliationCatalogs) {
        this.reconciliationCatalogs = reconciliationCatalogs;
    }

    public List<Catalog> getRegisterCatalogs() {
        return registerCatalogs;
    }

    public void setRegisterCatalogs(List<Catalog> registerCatalogs) {
        this.registerCatalogs = registerCatalogs;
    }

    public List<Catalog> getConfirmCatalogs() {
        return confirmCatalogs;
    }

    public void setConfirmCatalogs(List<Catalog> confirmCatalogs) {
        this.confirmCatalogs = confirmCatalogs;
    }
}
