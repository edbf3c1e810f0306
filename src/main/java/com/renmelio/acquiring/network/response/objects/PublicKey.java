/*
 * Holds one public key configuration entry from XML, with five optional string attributes kept
 * exactly as delivered. Fluent setters return this for chaining. Without an equals or hashCode
 * override, two entries holding the same values remain distinct and compare only by identity.
 */
package com.renmelio.acquiring.network.response.objects;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * EMV Certificate Authority public key configuration entry.
 */
public class PublicKey implements Serializable {
    /**
     * Fixed explicitly so the serialization identifier stays constant as members change.
     */
    private static final long serialVersionUID = 9014727989033375223L;
    /**
     * Every attribute is optional, so an absent one leaves its field null, and the values are
     * stored as given, without decoding.
     */
    @Attribute(name = "capki", required = false)
    private String keyIndex;
    @Attribute(name = "sha1", required = false)
    private String hash;
    @Attribute(name = "id", required = false)
    private String applicationId;
    @Attribute(name = "pk", required = false)
    private String key;
    @Attribute(name = "expn", required = false)
    private String keyExponent;

    public PublicKey applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public PublicKey keyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
        return this;
    }

    public PublicKey key(String key) {
        this.key = key;
        return this;
    }

    public PublicKey keyExponent(String keyExponent) {
        this.keyExponent = keyExponent;
        return this;
    }

    public PublicKey hash(String hash) {
        this.hash = hash;
        return this;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getKey() {
        return key;
    }

    public String getKeyExponent() {
        return keyExponent;
    }

    public String getHash() {
        return hash;
    }

}
