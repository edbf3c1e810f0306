/*
 * Small helpers for personal-account payments: phone cleanup, trimming a currency code, random
 * codes and building an InputDataCheck.
 */
package com.renmelio.acquiring.payment.mobile;

import com.renmelio.acquiring.payment.mobile.data.InputDataCheck;

public class UtilPersonalAccount {

    public static String clearNumberPhone(String str) {
        // Strips all whitespace and hyphens, so "12 34-56" becomes "123456".
        return str.replaceAll("\\s+", "").replaceAll("-", "");
    }

    public static String getCurrencyCode(String codeVal) {
        // A four-character code drops its first character, so "0978" becomes "978". Codes of any
        // other length pass through unchanged.
        if( codeVal.length() == 4 ) {
            codeVal = codeVal.substring(1, codeVal.length());
        }
        return codeVal;
    }

    public static String randomAlphaNumeric(int count) {   //return random symbols
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each of the count characters is drawn from 36 letters and digits using Math.random, and
        // a count of 0 gives "".
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    public static InputDataCheck createInputDataCheck(String amount, String geoCoordinates, String tramounttime,String gmt,int operation)
    {
        InputDataCheck inputDataCheck = new InputDataCheck();

        inputDataCheck.setAmount(amount);
        inputDataCheck.setGeoCoordinates(geoCoordinates);
        inputDataCheck.setTramounttime(tramounttime);
        inputDataCheck.setGmt(gmt);
        inputDataCheck.setOperation(operation);
        return inputDataCheck;
    }
}
