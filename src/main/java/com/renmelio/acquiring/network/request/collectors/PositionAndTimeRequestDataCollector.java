/*
 * Groups the phone time, server time, geo coordinates and GMT of a transaction, all strings
 * written as given with no format check.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class PositionAndTimeRequestDataCollector {

    @Element(name = "TransPhoneTime", required = false)
    protected String transactionPhoneTime;

    @Element(name = "TransServerTime", required = false)
    protected String transactionServerTime;

    @Element(name = "TransGeoCoord", required = false)
    protected String geoCoordinates;

    @Element(name = "GMT", required = false)
    protected String gmt;

    /**
     * Argument order matches the field order; the reversal request passes null for server time, so
     * TransServerTime is left out there.
     */
    public PositionAndTimeRequestDataCollector(String transactionPhoneTime, String transactionServerTime, String geoCoordinates, String gmt) {
        this.transactionPhoneTime = transactionPhoneTime;
        this.transactionServerTime = transactionServerTime;
        this.geoCoordinates = geoCoordinates;
        this.gmt = gmt;
    }

}
