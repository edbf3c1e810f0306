/*
 * Immutable record of the values returned when a transaction is registered, created only through
 * the nested Builder because the constructor is private. A caller chains Builder setters in any
 * order and then calls build, which copies every builder field into final fields at that moment.
 * No field is validated or required, so anything not set stays null, including sessionTimeout,
 * which is a boxed Integer.
 */
package ru.fenvavo.mpos.service.data;

/**
 * Class of data received from server
 * on registering start of mpos transaction {@link TransactionRegisterResponseData}
 */
public class TransactionRegisterResponseData {

    private final String resultCode;
    private final String resultString;

    private final String merchantId;
    private final String merchantName;
    private final String merchantAddress;
    private final String merchantPhone;
    private final String merchantWeb;

    private final String transactionServerTime;
    private final String transactionGeoLocation;

    private final String gmt;
    /**
     * Boxed so an absent timeout can be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private final Integer sessionTimeout;

    private final String merchantInn;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultString() {
        return resultString;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public String getMerchantWeb() {
        return merchantWeb;
    }

    public String getTransactionServerTime() {
        return transactionServerTime;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }

    public String getGmt() {
        return gmt;
    }

    public String getMerchantInn() {
        return merchantInn;
    }

    /**
     * Returns the boxed value as stored, so callers get null whenever the builder never set a
     * timeout.
     */
    public Integer getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * Constructs new object of {@link TransactionRegisterResponseData}
     * with fill data received from server
     *
     * @param builder contains fill request data
     */
    private TransactionRegisterResponseData(Builder builder) {
        // Values are copied one by one, so changing the builder after build affects only later
        // instances. For example, merchantId("1"), build, merchantId("2"), build yields two
        // objects holding "1" and "2".
        resultCode = builder.resultCode;
        resultString = builder.resultString;
        merchantId = builder.merchantId;
        merchantName = builder.merchantName;
        merchantAddress = builder.merchantAddress;
        merchantPhone = builder.merchantPhone;
        merchantWeb = builder.merchantWeb;
        transactionServerTime = builder.transactionServerTime;
        transactionGeoLocation = builder.transactionGeoLocation;
        gmt = builder.gmt;
        sessionTimeout = builder.sessionTimeout;
        merchantInn = builder.merchantInn;
    }

    /**
     * Mutable, unsynchronized staging area. Each setter overwrites its field and returns the same
     * builder for chaining, so a repeated call keeps only the last value.
     */
    public static class Builder {
        private String resultCode;
        private String resultString;
        private String merchantId;
        private String merchantName;
        private String merchantAddress;
        private String merchantPhone;
        private String merchantWeb;

        private String transactionServerTime;
        private String transactionGeoLocation;

        private String merchantInn;

        private String gmt;
        /**
         * Stays null until sessionTimeout is called; the other staged fields behave the same way.
         */
        private Integer sessionTimeout;

        public Builder() {
        }

        /**
         * For example, new Builder().resultCode("0").gmt("3").build() gives an object where only
         * resultCode and gmt are set and the other ten getters return null.
         */
        public Builder resultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder resultString(String resultString) {
            this.resultString = resultString;
            return this;
        }

        public Builder merchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public Builder merchantName(String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        public Builder merchantAddress(String merchantAddress) {
            this.merchantAddress = merchantAddress;
            return this;
        }

        public Builder merchantPhone(String merchantPhone) {
            this.merchantPhone = merchantPhone;
            return this;
        }

        public Builder merchantWeb(String merchantWeb) {
            this.merchantWeb = merchantWeb;
            return this;
        }

        public Builder transactionServerTime(String transactionServerTime) {
            this.transactionServerTime = transactionServerTime;
            return this;
        }

        public Builder transactionGeoLocation(String transactionGeoLocation) {
            this.transactionGeoLocation = transactionGeoLocation;
            return this;
        }

        public Builder merchantInn(String merchantInn) {
            this.merchantInn = merchantInn;
            return this;
        }

        public Builder gmt(String gmt) {
            this.gmt = gmt;
            return this;
        }

        public Builder sessionTimeout(Integer sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        /**
         * Builds instance of {@link TransactionRegisterResponseData}
         *
         * @return instance of {@link TransactionRegisterResponseData}
         */
        public TransactionRegisterResponseData build() {
            // Can be called more than once; each call creates a separate instance from the
            // builder's current values.
            return new TransactionRegisterResponseData(this);
        }
    }

}
