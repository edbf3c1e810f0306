/*
 * Base for verification converters. Subclasses supply createPaymentComponents, while the shared
 * helpers parse the verification TLV into a tag map and hex-encode an authorization code.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification;

import java.util.Map;

import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.parser.tlv.ParserTlvInMap;
import ru.fenvavo.utils.emv.taglib.utils.StringUtils;

public class ConverterVerificationComponents<T> {
    /**
     * Fixed TLV string used in place of the input when the verification TLV is the literal "ff".
     */
    private static final String constTlv = "9" + "10A000000000000000000008A023030";


    public T createPaymentComponents(VerificationComponents verificationComponents) {

        return null;
    }

    public Map<String, String> createMapTagsFromTlv(VerificationComponents verificationComponents) {
        ParserTlvInMap parserTlvInMap = new ParserTlvInMap();
        Map<String, String> mapTags = null;

        if (null != verificationComponents) {
            String tlv = verificationComponents.getTlv();
            // The comparison ignores case, so "FF" also selects the fixed TLV; a null tlv is
            // passed on to createMap as is.
            if ("ff".equalsIgnoreCase(tlv)) {
                tlv = constTlv;
            }
            mapTags = parserTlvInMap.createMap(tlv);
        }
        return mapTags;
    }

    /**
     * Encodes each character as two uppercase hex digits of its low byte, e.g. "12" gives "3132";
     * null and empty input are returned unchanged.
     */
    protected String authCodeToHex(String authCode) {
        if (null != authCode) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < authCode.length(); i++) {
                char ch = (char) authCode.charAt(i);
                sb.append(StringUtils.byteToHex((byte) ch).toUpperCase());
            }
            if (sb.length() > 0) {
                authCode = sb.toString();
            }
        }
        return authCode;
    }
}
