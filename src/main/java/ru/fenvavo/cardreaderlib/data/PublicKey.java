package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

/**
 * Открытый ключ для EMV транзакций.
 * Открытые ключи используются для выполнения Offline Data Authentication (ODA).
 */
public class PublicKey implements Serializable {
    /**
     * Fixed so serialized keys stay readable across builds while the fields match.
     */
    private static final long serialVersionUID = 9014727989033375223L;

    /**
     * RID для открытого ключа
     */
    private String applicationId;

    /**
     * Индекс открытого ключа в EMV транзакции для RID
     */
    private String index;

    /**
     * Содержание открытого ключа.
     */
    private String key;

    /**
     * Экспонента открытого ключа.
     */
    private String exponent;

    /**
     * Создает {@link PublicKey}, предоставляя обязательные поля.
     *
     * @param applicationId Идентификатор приложения
     * @param index         Индекс открытого ключа
     * @param key           Содержание открытого ключа
     * @param exponent      Экспонента открытого ключа
     */
    public PublicKey(String applicationId, String index, String key, String exponent) {
        this.applicationId = applicationId;
        this.index = index;
        this.key = key;
        this.exponent = exponent;
    }

    /**
     * Fluent setters return this so calls can be chained after construction.
     */
    public PublicKey applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public PublicKey keyIndex(String keyIndex) {
        this.index = keyIndex;
        return this;
    }

    public PublicKey key(String key) {
        this.key = key;
        return this;
    }

    public PublicKey keyExponent(String keyExponent) {
        this.exponent = keyExponent;
        return this;
    }

    /**
     * @return RID для открытого ключа
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * @return индекс открытого ключа в EMV транзакции для этого RID.
     */
    public String getIndex() {
        return index;
    }

    /**
     * @return содержание открытого ключа
     */
    public String getKey() {
        return key;
    }

    /**
     * @return экспонента открытого ключа.
     */
    public String getExponent() {
        return exponent;
    }

    /**
     * Equality covers all four string fields, and two nulls count as equal, so keys can be used in
     * sets and as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses exact class comparison, so a subclass instance never equals a PublicKey.
        if (o == null || getClass() != o.getClass()) return false;

        PublicKey publicKey = (PublicKey) o;

        return (applicationId != null ? applicationId.equals(publicKey.applicationId) : publicKey.applicationId == null)
                && (index != null ? index.equals(publicKey.index) : publicKey.index == null)
                && (key != null ? key.equals(publicKey.key) : publicKey.key == null)
                && (exponent != null ? exponent.equals(publicKey.exponent) : publicKey.exponent == null);
    }

    /**
     * Built from the same four fields as equals, with null counted as 0, so equal keys hash alike.
     */
    @Override
    public int hashCode() {
        int result = applicationId != null ? applicationId.hashCode() : 0;
        result = 31 * result + (index != null ? index.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (exponent != null ? exponent.hashCode() : 0);
        return result;
    }

}
