/*
 * Holds a dynamic limit set for contactless processing: a program identifier, switches for which
 * checks to perform or allow, and three amount limits. Values come only from the nested Builder,
 * which starts the three limit-check switches at true and everything else at null. build() copies
 * the builder's current values into a new object without validating them, and the getters return
 * the stored wrappers unchanged.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

public class DynamicLimit extends ContactlessBaseDto {

    /**
     * Stored as passed, with no format or length check, and null when programId() is never called.
     */
    private String programId;
    /**
     * Every switch is a Boolean wrapper, so a getter may return null. Unboxing that null into
     * boolean throws NullPointerException, so test for null before using a switch in a condition.
     */
    private Boolean performStatusCheck;
    private Boolean allowStatusCheck;
    private Boolean performZeroAmountCheck;
    private Boolean allowZeroAmount;
    private Boolean onlineCryptogramOnZeroAmount;
    private Boolean performFloorLimitCheck;
    private Boolean performTransactionLimitCheck;
    private Boolean performCvmRequiredLimitCheck;
    /**
     * By name, these limits pair with performFloorLimitCheck, performTransactionLimitCheck and
     * performCvmRequiredLimitCheck, but nothing links them. With the default builder, each check
     * switch is true while its limit is still null.
     */
    private Long floorLimit;
    private Long transactionLimit;
    private Long cvmRequiredLimit;

    public String getProgramId() {
        return programId;
    }

    public Boolean getPerformStatusCheck() {
        return performStatusCheck;
    }

    public Boolean getAllowStatusCheck() {
        return allowStatusCheck;
    }

    public Boolean getPerformZeroAmountCheck() {
        return performZeroAmountCheck;
    }

    public Boolean getAllowZeroAmount() {
        return allowZeroAmount;
    }

    public Boolean getOnlineCryptogramOnZeroAmount() {
        return onlineCryptogramOnZeroAmount;
    }

    public Boolean getPerformFloorLimitCheck() {
        return performFloorLimitCheck;
    }

    public Boolean getPerformTransactionLimitCheck() {
        return performTransactionLimitCheck;
    }

    public Boolean getPerformCvmRequiredLimitCheck() {
        return performCvmRequiredLimitCheck;
    }

    public Long getFloorLimit() {
        return floorLimit;
    }

    public Long getTransactionLimit() {
        return transactionLimit;
    }

    public Long getCvmRequiredLimit() {
        return cvmRequiredLimit;
    }

    /**
     * Copies every builder field one by one. Boolean, Long and String are immutable, so changing
     * or reusing the builder afterwards does not affect this instance.
     */
    private DynamicLimit(Builder builder) {
        this.programId = builder.programId;
        this.performStatusCheck = builder.performStatusCheck;
        this.allowStatusCheck = builder.allowStatusCheck;
        this.performZeroAmountCheck = builder.performZeroAmountCheck;
        this.allowZeroAmount = builder.allowZeroAmount;
        this.onlineCryptogramOnZeroAmount = builder.onlineCryptogramOnZeroAmount;
        this.performFloorLimitCheck = builder.performFloorLimitCheck;
        this.performTransactionLimitCheck = builder.performTransactionLimitCheck;
        this.performCvmRequiredLimitCheck = builder.performCvmRequiredLimitCheck;
        this.floorLimit = builder.floorLimit;
        this.transactionLimit = builder.transactionLimit;
        this.cvmRequiredLimit = builder.cvmRequiredLimit;
    }

    public static class Builder {

        private String programId = null;
        private Boolean performStatusCheck = null;
        private Boolean allowStatusCheck = null;
        private Boolean performZeroAmountCheck = null;
        private Boolean allowZeroAmount = null;
        private Boolean onlineCryptogramOnZeroAmount = null;
        /**
         * Unlike the other flags, these three switches default to true. Calling a setter with
         * false or null overrides that default.
         */
        private Boolean performFloorLimitCheck = true;
        private Boolean performTransactionLimitCheck = true;
        private Boolean performCvmRequiredLimitCheck = true;
        private Long floorLimit = null;
        private Long transactionLimit = null;
        private Long cvmRequiredLimit = null;

        /**
         * Like every setter here, stores the argument unchanged, including null, and returns the
         * builder itself for chaining. The last call for a field wins.
         */
        public Builder programId(String programId) {
            this.programId = programId;
            return this;
        }

        public Builder performStatusCheck(Boolean performStatusCheck) {
            this.performStatusCheck = performStatusCheck;
            return this;
        }

        public Builder allowStatusCheck(Boolean allowStatusCheck) {
            this.allowStatusCheck = allowStatusCheck;
            return this;
        }

        public Builder performZeroAmountCheck(Boolean performZeroAmountCheck) {
            this.performZeroAmountCheck = performZeroAmountCheck;
            return this;
        }

        public Builder allowZeroAmount(Boolean allowZeroAmount) {
            this.allowZeroAmount = allowZeroAmount;
            return this;
        }

        public Builder onlineCryptogramOnZeroAmount(Boolean onlineCryptogramOnZeroAmount) {
            this.onlineCryptogramOnZeroAmount = onlineCryptogramOnZeroAmount;
            return this;
        }

        public Builder performFloorLimitCheck(Boolean performFloorLimitCheck) {
            this.performFloorLimitCheck = performFloorLimitCheck;
            return this;
        }

        public Builder performTransactionLimitCheck(Boolean performTransactionLimitCheck) {
            this.performTransactionLimitCheck = performTransactionLimitCheck;
            return this;
        }

        public Builder performCvmRequiredLimitCheck(Boolean performCvmRequiredLimitCheck) {
            this.performCvmRequiredLimitCheck = performCvmRequiredLimitCheck;
            return this;
        }

        /**
         * Limit values are accepted as any Long, including negative numbers or null; for example,
         * floorLimit(-1L) is kept as -1.
         */
        public Builder floorLimit(Long floorLimit) {
            this.floorLimit = floorLimit;
            return this;
        }

        public Builder transactionLimit(Long transactionLimit) {
            this.transactionLimit = transactionLimit;
            return this;
        }

        public Builder cvmRequiredLimit(Long cvmRequiredLimit) {
            this.cvmRequiredLimit = cvmRequiredLimit;
            return this;
        }

        /**
         * Each call creates a new DynamicLimit from the current builder state, so two build()
         * calls in a row give two separate objects with the same values.
         */
        public DynamicLimit build() {
            return new DynamicLimit(this);
        }
    }

}
