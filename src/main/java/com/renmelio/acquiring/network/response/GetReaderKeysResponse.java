/*
 * Maps a GetReaderKeys reply carrying an optional phone IMEI and three key strings: PK, DK and MK,
 * held in the PIN encryption, data encryption and MAC generation fields. Each key stays as the raw
 * text of its element, and nothing here decodes it.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetReaderKeys", strict = false)
public class GetReaderKeysResponse extends BaseResponse {

    @Element(name = "PhoneIMEI", required = false)
    private String phoneIMEI;
    /**
     * Each key getter returns null when its element is missing, so callers must check before using
     * a key.
     */
    @Element(name = "PK", required = false)
    private String pinEncryptionKey;
    @Element(name = "DK", required = false)
    private String dataEncryptionKey;
    @Element(name = "MK", required = false)
    private String macGenerationKey;

    public String getPhoneIMEI() {
        return phoneIMEI;
    }

    public String getPinEncryptionKey() {
        return pinEncryptionKey;
    }

    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public String getMacGenerationKey() {
        return macGenerationKey;
    }

    GetReaderKeysResponse phoneIMEI(String phoneIMEI) {
        this.phoneIMEI = phoneIMEI;
        return this;
    }

    GetReaderKeysResponse pinEncryptionKey(String pinEncryptionKey) {
        this.pinEncryptionKey = pinEncryptionKey;
        return this;
    }

    GetReaderKeysResponse dataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = dataEncryptionKey;
        return this;
    }

    GetReaderKeysResponse macGenerationKey(String macGenerationKey) {
        this.macGenerationKey = macGenerationKey;
        return this;
    }



}
