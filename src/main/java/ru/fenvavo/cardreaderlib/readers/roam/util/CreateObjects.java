/*
 * Builds a string by concatenating a fixed header, the working PIN key, its check value or eight
 * zeros when that is null, and a fixed zero tail; returns null for a null or empty key.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

public class CreateObjects {

    public static String createTpk(String wkeyValuePIN, String wkeyCheckSumPIN){

        if(wkeyValuePIN == null || "".equals(wkeyValuePIN)){return null;};
        String tpk = "FF870101002800010101000000000001010100000000";
        //WORKING TPK
        tpk = tpk + wkeyValuePIN;
        if(wkeyCheckSumPIN !=null) {
            tpk = tpk + wkeyCheckSumPIN; // 4
        } else {
            tpk = tpk + "00000000"; // 4
        }
        tpk = tpk + "0000000000";//5
        return tpk;
    }
}
