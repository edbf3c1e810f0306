/*
 * Holds three counters in AtomicInteger fields, so each single read, set or increment is atomic
 * without the object lock. A sequence of calls is not atomic as a whole.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import java.util.concurrent.atomic.AtomicInteger;

public class CountersDataHolder {
    private AtomicInteger transactionNumber = new AtomicInteger();
    private AtomicInteger operationalDayNumber = new AtomicInteger();
    private AtomicInteger lastSuccessfulTransactionNumber = new AtomicInteger();

    /**
     * Unboxing a null argument throws NullPointerException here, and the same happens in the other
     * two setters.
     */
    public void setTransactionNumber(final Integer transactionNumber) {
        this.transactionNumber.set(transactionNumber);
    }

    public void setOperationalDayNumber(final Integer operationalDayNumber) {
        this.operationalDayNumber.set(operationalDayNumber);
    }

    public void setLastSuccessfulTransactionNumber(final Integer lastSuccessfulTransactionNumber) {
        this.lastSuccessfulTransactionNumber.set(lastSuccessfulTransactionNumber);
    }

    public void increaseTransactionNumber() {
        this.transactionNumber.incrementAndGet();
    }

    /**
     * Starts a new count at 1, while clearData sets it to 0. For example, reset followed by
     * increaseTransactionNumber gives 2. The two sets are separate atomic steps, so another thread
     * can read between them.
     */
    public void resetTransactionNumber() {
        this.transactionNumber.set(1);
        this.lastSuccessfulTransactionNumber.set(0);
    }

    public void increaseOperationalDayNumber() {
        this.operationalDayNumber.incrementAndGet();
    }

    public Integer getTransactionNumber() {
        return this.transactionNumber.get();
    }

    public Integer getOperationalDayNumber() {
        return this.operationalDayNumber.get();
    }

    public Integer getLastSuccessfulTransactionNumber() {
        return this.lastSuccessfulTransactionNumber.get();
    }

    /**
     * Package-private, so code outside the package reaches it through DynamicDataHolder.clearData.
     */
    void clearData() {
        this.transactionNumber.set(0);
        this.operationalDayNumber.set(0);
        this.lastSuccessfulTransactionNumber.set(0);
    }

}
