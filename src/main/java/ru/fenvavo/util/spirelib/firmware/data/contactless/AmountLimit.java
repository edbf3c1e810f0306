/*
 * Holds contactless amount limits and the transaction kinds they allow, created through the nested
 * Builder and read back by getters. Every field uses a wrapper type, so null can stand for a value
 * that was never set. The builder starts with cards and refunds allowed and everything else null.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

public class AmountLimit extends ContactlessBaseDto {

    /**
     * Each permission is a Boolean that may be null. Unboxing a null getter result into boolean
     * throws NullPointerException, so callers need to test for null first.
     */
    private Boolean allowMobileDevices;
    private Boolean allowCards;
    private Boolean allowSale;
    private Boolean allowCash;
    private Boolean allowCashback;
    private Boolean allowRefund;
    /**
     * The five limits are Long values that may be null. Nothing here orders them against each
     * other, so values such as floorLimit 5000 with transactionLimit 1000 are stored as given.
     */
    private Long floorLimit;
    private Long transactionLimit;
    private Long cvmRequiredLimit;
    private Long onDeviceCvmTransactionLimit;
    private Long terminalFloorLimit;

    /**
     * Copies every field from the builder. Because Boolean and Long are immutable, reusing or
     * changing the builder afterwards leaves this object untouched, and one builder can produce
     * several limits.
     */
    private AmountLimit(Builder builder) {
        this.allowMobileDevices = builder.allowMobileDevices;
        this.allowCards = builder.allowCards;
        this.allowSale = builder.allowSale;
        this.allowCash = builder.allowCash;
        this.allowCashback = builder.allowCashback;
        this.allowRefund = builder.allowRefund;
        this.floorLimit = builder.floorLimit;
        this.transactionLimit = builder.transactionLimit;
        this.cvmRequiredLimit = builder.cvmRequiredLimit;
        this.onDeviceCvmTransactionLimit = builder.onDeviceCvmTransactionLimit;
        this.terminalFloorLimit = builder.terminalFloorLimit;
    }

    public Boolean getAllowMobileDevices() {
        return allowMobileDevices;
    }

    public Boolean getAllowCards() {
        return allowCards;
    }

    public Boolean getAllowSale() {
        return allowSale;
    }

    public Boolean getAllowCash() {
        return allowCash;
    }

    public Boolean getAllowCashback() {
        return allowCashback;
    }

    public Boolean getAllowRefund() {
        return allowRefund;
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

    public Long getOnDeviceCvmTransactionLimit() {
        return onDeviceCvmTransactionLimit;
    }

    public Long getTerminalFloorLimit() {
        return terminalFloorLimit;
    }

    public static class Builder {
        private Boolean allowMobileDevices = null;
        /**
         * allowCards and allowRefund start as true and the other fields as null. Passing null to
         * allowCards() or allowRefund() replaces that default with null.
         */
        private Boolean allowCards = true;
        private Boolean allowSale = null;
        private Boolean allowCash = null;
        private Boolean allowCashback = null;
        private Boolean allowRefund = true;
        private Long floorLimit = null;
        private Long transactionLimit = null;
        private Long cvmRequiredLimit = null;
        private Long onDeviceCvmTransactionLimit = null;
        private Long terminalFloorLimit = null;

        /**
         * Each setter stores its argument unchanged, including null, and returns the same builder,
         * so calls can be chained in any order before build(). For a repeated field, the last call
         * wins.
         */
        public Builder allowMobileDevices(Boolean allowMobileDevices) {
            this.allowMobileDevices = allowMobileDevices;
            return this;
        }

        public Builder allowCards(Boolean allowCards) {
            this.allowCards = allowCards;
            return this;
        }

        public Builder allowSale(Boolean allowSale) {
            this.allowSale = allowSale;
            return this;
        }

        public Builder allowCash(Boolean allowCash) {
            this.allowCash = allowCash;
            return this;
        }

        public Builder allowCashback(Boolean allowCashback) {
            this.allowCashback = allowCashback;
            return this;
        }

        public Builder allowRefund(Boolean allowRefund) {
            this.allowRefund = allowRefund;
            return this;
        }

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

        public Builder onDeviceCvmTransactionLimit(Long onDeviceCvmTransactionLimit) {
            this.onDeviceCvmTransactionLimit = onDeviceCvmTransactionLimit;
            return this;
        }

        public Builder terminalFloorLimit(Long terminalFloorLimit) {
            this.terminalFloorLimit = terminalFloorLimit;
            return this;
        }

        public AmountLimit build() {
            return new AmountLimit(this);
        }
    }

}
