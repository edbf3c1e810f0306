/*
 * Holds a ksn string and a track string set in the constructor; no method changes them afterwards.
 */
package com.renmelio.interfaces.roam;

public class AdditionalEmvData {


    private String ksn;
    private String track;

    public AdditionalEmvData(String ksn, String track) {
        this.ksn = ksn;
        this.track = track;
    }

    public String getKsn() {
        return ksn;
    }

    public String getTrack() {
        return track;
    }
}
