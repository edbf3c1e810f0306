/*
 * Reads the answer to registering an operation that the terminal then carries out, holding the
 * merchant's receipt details. Only Gson annotations are present, so it is read from json only.
 * Deserialization fills the fields, getters expose them, and any key missing from the answer
 * leaves its field null.
 */
package ru.fenvavo.mpos.service.transactions.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

/**
 * Answer to the registration of an operation that the terminal then carries out (json): the merchant's receipt data.
 */
public class RegisterTransactionResponse extends BaseSessionResponse {

    @Expose
    @SerializedName("MerchantID")
    private String merchantId;

    @Expose
    @SerializedName("MerchantName")
    private String merchantName;

    @Expose
    @SerializedName("MerchantAddress")
    private String merchantAddress;

    @Expose
    @SerializedName("MerchantPhone")
    private String merchantPhone;

    @Expose
    @SerializedName("MerchantWeb")
    private String merchantWeb;

    /**
     * Unlike AbstractTransactionResponse, this class has the merchant INN, but it lacks
     * MerchantJName and the host result fields.
     */
    @Expose
    @SerializedName("MerchantINN")
    private String merchantInn;

    @Expose
    @SerializedName("TransGeoLocation")
    private String transactionGeoLocation;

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

    public String getMerchantInn() {
        return merchantInn;
    }

    public String getTransactionGeoLocation() {
        return transactionGeoLocation;
    }
}
