/*
 * Holds three key strings; each setter passes its value through formatKey, so the getters return
 * the formatted form.
 */
package ru.fenvavo.cardreaderlib.data;

public class EncryptionKeys {

    private String pinEncryptionKey;

    private String dataEncryptionKey;

    private String macGenerationKey;

    public String getPinEncryptionKey() {
        return pinEncryptionKey;
    }

    public void setPinEncryptionKey(String pinEncryptionKey) {
        this.pinEncryptionKey = formatKey(pinEncryptionKey);
    }

    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    public void setDataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = formatKey(dataEncryptionKey);
    }

    public String getMacGenerationKey() {
        return macGenerationKey;
    }

    public void setMacGenerationKey(String macGenerationKey) {
        this.macGenerationKey = formatKey(macGenerationKey);
    }

    /**
     * Only a key of exactly 32 characters changes: its first 16 characters are appended, giving
     * 48. A null key or a key of any other length is returned unchanged.
     */
    private String formatKey(String key) {
        if (key != null && key.length() == 32) {
            key += key.substring(0, 16);
        }

        return key;
    }

}
