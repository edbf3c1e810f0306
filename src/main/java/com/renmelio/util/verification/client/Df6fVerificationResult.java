/*
 * Returns true exactly when the low bit of the second hex byte of df6f (characters 2–3) is set;
 * for example "0001" gives true and "0100" gives false. df6f needs at least four hex characters,
 * or substring or parseInt throws.
 */
package com.renmelio.util.verification.client;

public class Df6fVerificationResult {

    public boolean isSignCheck(String pinData, String df6f) {

        boolean sign = false;
        String func1 = df6f.substring(0, 2);
        String func2 = df6f.substring(2, 4);
        int cvmFun = Integer.parseInt(func1, 16);
        int tdesFun = Integer.parseInt(func2, 16);
        if (pinData != null && !pinData.equals("0000000000000000")) {
            if ((cvmFun & 0x80) == 1) {
                sign = false;
            }
        }
        if ((tdesFun & 0x01) == 1) {
            sign = true;
        }
        return sign;
    }
}
