/*
 * Holds one card's data for a request, and each field maps to the same name in xml through Simple
 * and in json through Gson. Every xml element is optional, so a field left null is omitted from
 * the xml. The fields are protected and set once by the constructor.
 */
package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные карты (дорожка, TLV, KSN, PAN, срок действия, PIN-блок, способ считывания) для
 * xml и json.
 */
public class CardRequestDataCollector {

    @Element(name = "CardHolderName", required = false)
    @Expose
    @SerializedName("CardHolderName")
    protected String cardHolderName;

    @Element(name = "ScreenHolderName", required = false)
    @Expose
    @SerializedName("ScreenHolderName")
    protected String screenHolderName;

    @Element(name = "TrackData", required = false)
    @Expose
    @SerializedName("TrackData")
    protected String trackData;

    /**
     * An Integer, so the length can be absent rather than 0.
     */
    @Element(name = "TrackLen", required = false)
    @Expose
    @SerializedName("TrackLen")
    protected Integer trackLength;

    @Element(name = "TLV", required = false)
    @Expose
    @SerializedName("TLV")
    protected String tlv;

    @Element(name = "KSN", required = false)
    @Expose
    @SerializedName("KSN")
    protected String keySerialNumber;

    @Element(name = "PAN", required = false)
    @Expose
    @SerializedName("PAN")
    protected String pan;

    @Element(name = "ExpDate", required = false)
    @Expose
    @SerializedName("ExpDate")
    protected String expiryDate;

    @Element(name = "PinData", required = false)
    @Expose
    @SerializedName("PinData")
    protected String pinData;

    @Element(name = "CardMethod", required = false)
    @Expose
    @SerializedName("CardMethod")
    protected String cardMethod;

    /**
     * Ten parameters, eight of them Strings. The compiler cannot catch swapped String arguments,
     * so callers must keep exactly this order.
     */
    public CardRequestDataCollector(String cardHolderName, String screenHolderName, String trackData,
                                    Integer trackLength, String tlv, String keySerialNumber, String pan,
                                    String expiryDate, String pinData, String cardMethod) {
        this.cardHolderName = cardHolderName;
        this.screenHolderName = screenHolderName;
        this.trackData = trackData;
        this.trackLength = trackLength;
        this.tlv = tlv;
        this.keySerialNumber = keySerialNumber;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.pinData = pinData;
        this.cardMethod = cardMethod;
    }
}
