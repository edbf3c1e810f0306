/*
 * Holds three key strings, for PIN encryption, data encryption and MAC generation, as a
 * serializable value object. An instance is built either empty, with all three null, or with all
 * three at once, and any key can be replaced later through its setter. Equality and the hash code
 * are both derived from all three fields.
 */
package com.renmelio.acquiring.data;

import java.io.Serializable;

public class TransactionData implements Serializable{

    /**
     * The fixed value keeps serialized instances readable across builds for as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 9094362689139373863L;


    private String pinEncryptionKey = null;
    private String dataEncryptionKey = null;
    private String macGenerationKey = null;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * This leaves all three keys null, the same state the field initializers already give.
     */
    public TransactionData() {
        pinEncryptionKey = null;
        dataEncryptionKey =null;
        macGenerationKey = null;
    }

    public TransactionData(String pinEncryptionKey, String dataEncryptionKey, String macGenerationKey) {
        this.pinEncryptionKey = pinEncryptionKey;
        this.dataEncryptionKey = dataEncryptionKey;
        this.macGenerationKey = macGenerationKey;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(this == o){
            result = true;
        } else {
            // getClass is used rather than instanceof, so a subclass instance never equals a plain
            // TransactionData.
            if(o == null || getClass() != o.getClass()){
                result = false;
            } else {
                TransactionData that = (TransactionData) o;
                // Each field is compared null-safely: two nulls count as equal, while a null
                // against a non-null value does not.
                if((this.pinEncryptionKey != null ? this.pinEncryptionKey.equals(that.pinEncryptionKey) : that.pinEncryptionKey == null)
                        &&(this.dataEncryptionKey != null ? this.dataEncryptionKey.equals(that.dataEncryptionKey) : that.dataEncryptionKey == null)
                        &&(this.macGenerationKey != null ? this.macGenerationKey.equals(that.macGenerationKey) : that.macGenerationKey == null)){
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result;
        int nullHash = 0;
        // A null field adds 0, so an instance with all keys null hashes to 0. Otherwise the result
        // is 31*(31*h(pin)+h(data))+h(mac). The same three fields drive equals, which keeps the
        // two consistent.
        result = this.pinEncryptionKey != null ? this.pinEncryptionKey.hashCode() : nullHash;
        result = 31 * result + (this.dataEncryptionKey != null ? this.dataEncryptionKey.hashCode() : nullHash);
        result = 31 * result + (this.macGenerationKey != null ? this.macGenerationKey.hashCode() : nullHash);
        return result;
    }

    public String getPinEncryptionKey() {return pinEncryptionKey;}

    public void setPinEncryptionKey(String pinEncryptionKey) {
        this.pinEncryptionKey = pinEncryptionKey;
    }

    public String getDataEncryptionKey() {return dataEncryptionKey;}

    public void setDataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = dataEncryptionKey;
    }

    public String getMacGenerationKey() {return macGenerationKey;}

    public void setMacGenerationKey(String macGenerationKey) {
        this.macGenerationKey = macGenerationKey;
    }
}
