/*
 * Holds a signature string and the email and phone given for a transaction confirmation, built
 * through a chained Builder whose build() passes itself to the private constructor.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class TransactionConfirmationDto extends DataTransferObject {
    private final String signature;
    private final String email;
    private final String phone;

    private TransactionConfirmationDto(Builder b) {
        this.signature = b.signature;
        this.email = b.email;
        this.phone = b.phone;
    }

    public String getSignature() {
        return signature;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * No field is required: any setter may be skipped, leaving that value null in the built
     * object, and each build() call returns a new instance.
     */
    public static class Builder {
        private String signature;
        private String email;
        private String phone;

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public TransactionConfirmationDto build() {
            return new TransactionConfirmationDto(this);
        }
    }
}
