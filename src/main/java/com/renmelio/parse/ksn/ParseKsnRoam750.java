/*
 * Static helpers that share no state. The two extractors each create a fresh ParserRawCommandUtil
 * and delegate to it; the other two are pure conversions.
 */
package com.renmelio.parse.ksn;

import com.example.dmitry.roamlib.interfaces.readerroam.util.ParserRawCommandUtil;
import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;

/**
 * Values taken from the raw responses of the Roam RP750 reader and conversions of reader data.
 */
public class ParseKsnRoam750 {

    /**
     * The encrypted EMV TLV that follows the KSN tag in the raw response, or null.
     */
    public static String getTlvComplete(String rawResponse) {
        return new ParserRawCommandUtil().getTlvComplete(rawResponse);
    }

    /**
     * The key serial number in the raw response, as text, or null.
     */
    public static String getKsnEmv(String rawResponse) {
        return new ParserRawCommandUtil().getKsnEmv(rawResponse);
    }

    public static long convertHexToLong(String hex) {
        // Reads base-16 digits, so "FF" gives 255. Null, empty or non-hex input throws
        // NumberFormatException, as does a value above Long.MAX_VALUE, such as 16 digits starting
        // with 8 or higher.
        return Long.parseLong(hex, 16);
    }

    /**
     * Upper-case hex of the text's ASCII bytes, e.g. "KSN" -> "4B534E".
     */
    public static String asciiToHex(String text) {
        // Characters outside ASCII are written as the byte 3F, the code of '?'.
        return BaseEncoding.base16().encode(text.getBytes(StandardCharsets.US_ASCII));
    }
}
