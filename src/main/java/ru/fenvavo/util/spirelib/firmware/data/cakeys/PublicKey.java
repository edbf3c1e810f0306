/*
 * Holds one public key record (registered identifier, index, checksum, exponent and key text), set
 * once through the nested Builder and exposed only by getters.
 */
package ru.fenvavo.util.spirelib.firmware.data.cakeys;

public class PublicKey {

    private String rid;
    private String index;
    private String checkSum;
    private int exponent;
    private String key;


    private PublicKey(Builder builder) {
        this.rid = builder.rid;
        this.index = builder.index;
        this.checkSum = builder.checkSum;
        this.exponent = builder.exponent;
        this.key = builder.key;
    }

    public String getRid() {
        return rid;
    }

    public String getIndex() {
        return index;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public int getExponent() {
        return exponent;
    }

    public String getKey() {
        return key;
    }

    /**
     * Collects the five values in any order. build() copies them into a new PublicKey, so one
     * builder can produce several records, and later setter calls do not alter records already
     * built.
     */
    public static class Builder {
        private String rid;
        private String index;
        private String checkSum;
        /**
         * Stays 0 when exponent() is never called, while unset string fields stay null. build()
         * checks none of them.
         */
        private int exponent;
        private String key;

        public Builder rid (String rid) {
            this.rid = rid;
            return this;
        }

        public Builder index(String index) {
            this.index = index;
            return this;
        }

        public Builder checkSum(String checkSum) {
            this.checkSum = checkSum;
            return this;
        }

        public Builder exponent(int exponent) {
            this.exponent = exponent;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public PublicKey build() {
            return new PublicKey(this);
        }
    }

}
