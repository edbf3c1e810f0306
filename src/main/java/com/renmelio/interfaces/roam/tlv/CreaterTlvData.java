package com.renmelio.interfaces.roam.tlv;

public class CreaterTlvData {



    /**
     * This return is string format of concatenated the tag value, length,
     * value from datagram by any specification EMV.
     *
     * @param tag is EMV tag
     * @param entryData is developer defined value for EMV tag
     *
     * @return String format in readable data.
     * */
    public String  create(String tag, String entryData) {

        String createDataTlv = null;

        // Single-character or null data yields null. Length is in bytes: "E0F8C8" gives 6/2 = 3,
        // hex "3", padded to "03", so the result is "9F3303E0F8C8".
        if(entryData != null && entryData.length() > 1) {
            String length = appendZero(Integer.toHexString(entryData.length()/2));
            createDataTlv = tag + length + entryData;
        }

        return createDataTlv;
    }


    /**
     * Pads odd-length hex with one leading zero; an empty string is returned as is.
     */
    private String appendZero(String str) {
        if(str!= null && str.length() > 0 && str.length() % 2 == 1)
            str = '0' + str;
        return str;
    }

}
