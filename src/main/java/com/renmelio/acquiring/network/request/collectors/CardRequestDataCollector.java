/*
 * Simple XML mapped holder whose fields are all set by one constructor and written as child
 * elements of whatever request embeds it.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

/**
 * Card data of a request (holder names, track, TLV, KSN, PAN, expiry, PIN block); a null value
 * omits its element.
 */
public class CardRequestDataCollector {

    @Element(name = "CardHolderName", required = false)
    protected String cardHolder;

    @Element(name = "ScreenHolderName", required = false)
    protected String cardHolderScreen;

    @Element(name = "TrackData", required = false)
    protected String trackData;

    /**
     * Integer rather than int, so the length element can be left out by passing null.
     */
    @Element(name = "TrackLen", required = false)
    protected Integer trackLength;

    @Element(name = "TLV", required = false)
    protected String tlv;

    @Element(name = "KSN", required = false)
    protected String ksn;

    @Element(name = "PAN", required = false)
    protected String pan;

    @Element(name = "ExpDate", required = false)
    protected String expiryDate;

    @Element(name = "PinData", required = false)
    protected String pinData;

    /**
     * Arguments are stored as given, in the order of the parameter list. Nothing is checked or
     * formatted, so callers must pass the final text of each element.
     */
    public CardRequestDataCollector(String cardHolder, String cardHolderScreen, String trackData, Integer trackLength,
                                    String tlv, String ksn, String pan, String expiryDate, String pinData) {
        this.cardHolder = cardHolder;
        this.cardHolderScreen = cardHolderScreen;
        this.trackData = trackData;
        this.trackLength = trackLength;
        this.tlv = tlv;
        this.ksn = ksn;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.pinData = pinData;
    }
}
