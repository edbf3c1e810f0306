/*
 * Each character becomes one Cp866 byte, and Guava's base16 writes two upper-case hex digits per
 * byte, so "A" gives "41". A missing charset throws UnsupportedEncodingException.
 */
package com.renmelio.interfaces.util;

import com.google.common.io.BaseEncoding;

import java.io.UnsupportedEncodingException;

/**
 * Text for the reader's display: the hex of its bytes in code page 866.
 */
public class DecodeCp866ToHex {

    public String stringToHex(String text) throws UnsupportedEncodingException {
        return BaseEncoding.base16().encode(text.getBytes("Cp866"));
    }
}
