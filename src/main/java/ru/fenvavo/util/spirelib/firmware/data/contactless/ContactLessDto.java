/*
 * Groups one contactless configuration record: amount limits, dynamic limits, kernel
 * configuration, the contactless payment system, and a registered identifier with its index.
 * Values are set through the nested Builder and read back through getters, and the record has no
 * setters.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

/**
 * Данные бесконтактных обработчиков для Paypass, Paywave....
 */
public class ContactLessDto {

        /**
         * The three nested parts are null until set on the builder, so their getters can return
         * null.
         */
        private AmountLimit amountLimit = null;
        private DynamicLimit dynamicLimit = null;
        private KernelConfiguration kernelConfiguration = null;

        // main data
        private ContactlessIdPaymentSystem contactlessIdPaymentSystem =
                ContactlessIdPaymentSystem.UNKNOWN;
        /**
         * Neither setRid nor setIndex checks the length or characters noted beside these fields.
         * The values are stored as passed, and are null when never set.
         */
        private String rid = null;      // 10 hex
        private String index = null;    // 02 hex

        public AmountLimit getAmountLimit() {
                return amountLimit;
        }

        public DynamicLimit getDynamicLimit() {
                return dynamicLimit;
        }

        public KernelConfiguration getKernelConfiguration() {
                return kernelConfiguration;
        }

        public ContactlessIdPaymentSystem getContactlessIdPaymentSystem() {
                return contactlessIdPaymentSystem;
        }

        public String getRid() {
                return rid;
        }

        public String getIndex() {
                return index;
        }

        /**
         * Copies each builder field, so the builder can be reused for the next record without
         * changing this one. Nested objects such as the AmountLimit are shared by reference, not
         * copied.
         */
        private ContactLessDto(Builder builder) {
                this.amountLimit = builder.amountLimit;
                this.dynamicLimit = builder.dynamicLimit;
                this.kernelConfiguration = builder.kernelConfiguration;
                this.contactlessIdPaymentSystem = builder.contactlessIdPaymentSystem;
                this.rid = builder.rid;
                this.index = builder.index;
        }


        public static class Builder {
                private AmountLimit amountLimit = null;
                private DynamicLimit dynamicLimit = null;
                private KernelConfiguration kernelConfiguration = null;
                /**
                 * The payment system defaults to UNKNOWN rather than null, so
                 * getContactlessIdPaymentSystem() returns UNKNOWN when the setter is never called.
                 * Passing null to the setter still yields null.
                 */
                private ContactlessIdPaymentSystem contactlessIdPaymentSystem = ContactlessIdPaymentSystem.UNKNOWN;
                private String rid = null;
                private String index = null;

                public Builder setAmountLimit(AmountLimit amountLimit) {
                        this.amountLimit = amountLimit;
                        return this;
                }

                public Builder setDynamicLimit(DynamicLimit dynamicLimit) {
                        this.dynamicLimit = dynamicLimit;
                        return this;
                }

                public Builder setKernelConfiguration(KernelConfiguration kernelConfiguration) {
                        this.kernelConfiguration = kernelConfiguration;
                        return this;
                }

                public Builder setContactlessIdPaymentSystem(ContactlessIdPaymentSystem contactlessIdPaymentSystem) {
                        this.contactlessIdPaymentSystem = contactlessIdPaymentSystem;
                        return this;
                }

                public Builder setRid(String rid) {
                        this.rid = rid;
                        return this;
                }

                public Builder setIndex(String index) {
                        this.index = index;
                        return this;
                }


                /**
                 * Performs no validation, so a record with every field unset builds successfully.
                 */
                public ContactLessDto build() {
                        return new ContactLessDto(this);
                }
        }

}
