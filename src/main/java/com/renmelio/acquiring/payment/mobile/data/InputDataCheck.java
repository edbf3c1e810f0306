/*
 * Plain mutable holder for five transaction inputs: four strings that start as null and an int
 * operation that starts at 0. The setters store values as given, with no parsing or validation.
 */
package com.renmelio.acquiring.payment.mobile.data;

public class InputDataCheck {
    private String amount;
    private String geoCoordinates;
    private String tramounttime;
    private String gmt;
    /**
     * Stays 0 until setOperation is called, since an int field cannot be null.
     */
    private int operation;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGeoCoordinates() {
        return geoCoordinates;
    }

    public void setGeoCoordinates(String geoCoordinates) {
        this.geoCoordinates = geoCoordinates;
    }

    public String getTramounttime() {
        return tramounttime;
    }

    public void setTramounttime(String tramounttime) {
        this.tramounttime = tramounttime;
    }

    public String getGmt() {
        return gmt;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
