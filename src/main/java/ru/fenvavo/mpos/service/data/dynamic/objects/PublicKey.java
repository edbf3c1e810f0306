/*
 * Holds one public key entry as four strings: application id, key index, key and exponent. Gson
 * reads them from "@"-prefixed keys and Simple XML from optional attributes, so missing values
 * stay null; Reader collects these from its aid children.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Serializable with its own fixed serialVersionUID.
 */
public class PublicKey implements Serializable {
    private static final long serialVersionUID = 9014727989033375223L;

    @SerializedName("@id")
    @Expose
    @Attribute(name = "id", required = false)
    private String applicationId;

    @SerializedName("@capki")
    @Expose
    @Attribute(name = "capki", required = false)
    private String keyIndex;

    @SerializedName("@pk")
    @Expose
    @Attribute(name = "pk", required = false)
    private String key;

    @SerializedName("@expn")
    @Expose
    @Attribute(name = "expn", required = false)
    private String keyExponent;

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
}
