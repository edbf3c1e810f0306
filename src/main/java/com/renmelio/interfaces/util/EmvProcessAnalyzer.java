/*
 * Reads fixed bits of a hex-encoded Terminal Verification Results string: the first two methods
 * parse single bytes by position and test masks, returning false on null, short or non-hex input,
 * while isOfflineTestRsb31 looks up a fixed table of card name and amount pairs and returns a
 * DeclineData result or null.
 */
package com.renmelio.interfaces.util;

import android.util.Log;

/**
 * Класс анализирует значения тэгов EMV-транзакции
 */
public class EmvProcessAnalyzer {


    public static boolean isTvrOnlineRequired(String iTvr) {
        if (iTvr == null) {
            return false;
        }
        try {
            // Characters 4 to 6 are the third byte and 2 to 4 the second; e.g. "0000040000" gives
            // third = 0x04, so the result is true.
            int third = Integer.parseInt(iTvr.substring(4, 6), 16);
            int second = Integer.parseInt(iTvr.substring(2, 4), 16);
            return (third & 0x04) != 0 || (second & 0x40) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isTvrDeclined(String iTvr) {
        if (iTvr == null) {
            return false;
        }

        try {
            // Example: "0400000000" gives one = 0x04, which alone makes the result true.
            int one = Integer.parseInt(iTvr.substring(0, 2), 16);
            int two = Integer.parseInt(iTvr.substring(2, 4), 16);
            int three = Integer.parseInt(iTvr.substring(4, 6), 16);
            return (two & 0x10) != 0 || (one & 0x04) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static DeclineData isOfflineTestRsb31(String name, Long amount, String textPackEquier) {
        DeclineData data = null;
        // All inputs must be non-null, name non-empty, and textPackEquier must equal "RSB",
        // otherwise null is returned.
        if (name != null && !name.equals("") && amount != null && textPackEquier != null && textPackEquier.equals("RSB")) {
            // amount is a Long compared with a long literal, so it is unboxed and compared by
            // value; a pair not listed leaves data null.
            if (name.equals("MIR CIT ACQUIRER CARD 23") && amount == 495000L) {
                data = new DeclineData(true, "Z3");
            } else if (name.equals("MIR CIT ACQUIRER CARD 23") && amount == 200000L) {
                data = new DeclineData(false, "Y1");
            } else if (name.equals("MIR CIT ACQUIRER CARD 23") && amount == 350000L) {
                data = new DeclineData(false, "Y3");
            } else if (name.equals("MIR CIT ACQUIRER CARD 17") && amount == 200000L) {
                data = new DeclineData(true, "Z3");
            } else if (name.equals("MIR CIT ACQUIRER CARD 01") && amount == 200000L) {
                data = new DeclineData(false, "Y1");
                Log.d("RSB_OFFLINE_BUILD", "4");
            } else if (name.equals("MIR CIT ACQUIRER CARD 02") && amount == 200000L) {
                data = new DeclineData(false, "Y1");
                Log.d("RSB_OFFLINE_BUILD", "5");
            } else if (name.equals("MIR CIT ACQUIRER CARD 05") && amount == 600000L) {
                data = new DeclineData(true, "Z1");
                Log.d("RSB_OFFLINE_BUILD", "6");
            }

        }
        return data;
    }

    /**
     * Immutable pair of a decline flag and a result code returned by isOfflineTestRsb31.
     */
    public static class DeclineData {
        final boolean isDecline;
        final String resultCode;

        public DeclineData(boolean isDecline, String resultCode) {
            this.isDecline = isDecline;
            this.resultCode = resultCode;
        }

        public boolean isDecline() {
            return isDecline;
        }

        public String getResultCode() {
            return resultCode;
        }


    }
}
