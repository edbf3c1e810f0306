/*
 * Holds phone time, server time, geographic coordinates and GMT offset as strings, stored by the
 * constructor exactly as passed and written as optional XML elements.
 */
package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные для библиотеки {@link org.simpleframework.xml simpleframework-xml} о xml-тегах,
 * соответствующих полям класса, необходимых для отправки местоположения телефона.
 */
public class PositionAndTimeRequestDataCollector {

    @Element(name = "TransPhoneTime", required = false)
    @Expose
    @SerializedName("TransPhoneTime")
    protected String transactionPhoneTime;

    @Element(name = "TransServerTime", required = false)
    protected String transactionServerTime;

    @Element(name = "TransGeoCoord", required = false)
    @Expose
    @SerializedName("TransGeoCoord")
    protected String geoCoordinates;

    @Element(name = "GMT", required = false)
    @Expose
    @SerializedName("GMT")
    protected String gmt;

    public PositionAndTimeRequestDataCollector(String transactionPhoneTime, String transactionServerTime, String geoCoordinates, String gmt) {
        this.transactionPhoneTime = transactionPhoneTime;
        this.transactionServerTime = transactionServerTime;
        this.geoCoordinates = geoCoordinates;
        this.gmt = gmt;
    }
}
