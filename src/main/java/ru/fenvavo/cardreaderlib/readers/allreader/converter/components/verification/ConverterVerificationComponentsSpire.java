/*
 * Turns the host's verification result into the Spire library's GoOnlineData. The verification TLV
 * is parsed into a tag map. The authorization response code, issuer authentication data and up to
 * two issuer scripts are then read from that map. Each of these falls back to a fixed default when
 * its tag is absent.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.util.utilHex;
import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.api.enums.SpireIccIssuerResponse;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class ConverterVerificationComponentsSpire extends ConverterVerificationComponents {

    @Override
    public GoOnlineData createPaymentComponents(VerificationComponents verificationComponents){

        GoOnlineData paymentData;
        if (null == verificationComponents) {
            paymentData = null;
        }
        else {
            // Tag lookups below call outTags directly, so the parsed map must be non-null whenever
            // verificationComponents is.
            Map<String, String> outTags = createMapTagsFromTlv(verificationComponents);

            // Defaults used when a tag is missing: "00" as the response code, twenty zero digits
            // as the authentication data, and an empty script.
            String issuerAuthorizationResponseCode = "00";
            String issuerAuthenticationData = "00000000000000000000";
            String issuerScript = "";
            String temp;
            temp = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
            if (null != temp) {
                issuerAuthorizationResponseCode = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
                // A value longer than two characters is taken as hex-encoded ASCII and decoded,
                // e.g. "3030" becomes "00"; if the charset is unsupported, the hex form is kept.
                if (issuerAuthorizationResponseCode.length() > 2) {
                    try {
                        issuerAuthorizationResponseCode = new String(utilHex.fromHexString(issuerAuthorizationResponseCode), "us-ascii");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            temp = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
            if (null != temp) {
                issuerAuthenticationData = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
            }
            temp = outTags.get(BaseEmvTag.IssuerScript1.getTagNumber());
            if (null != temp) {
                // Script values are re-wrapped as TLV under their own tag and appended, script 1
                // before script 2, so the issuer script holds both in that order.
                issuerScript += TagUtils.buildTLVForTag(BaseEmvTag.IssuerScript1.getTagNumber(), temp);
            }
            temp = outTags.get(BaseEmvTag.IssuerScript2.getTagNumber());
            if (null != temp) {
                issuerScript += TagUtils.buildTLVForTag(BaseEmvTag.IssuerScript2.getTagNumber(), temp);
            }

            // The host was reached, so the result is success; the issuer response follows the
            // authorization response code ("00" approves).
            GoOnlineData.Builder paymentDataBuilder = new GoOnlineData.Builder()
                    .goOnlineResult(SpireIccGoOnlineResult.AUTHORIZATION_SUCCESS)
                    .issuerResponse("00".equals(issuerAuthorizationResponseCode)
                            ? SpireIccIssuerResponse.APPROVED : SpireIccIssuerResponse.DECLINED)
                    .issuerAuthorizationResponseCode(issuerAuthorizationResponseCode)
                    .issuerAuthenticationData(issuerAuthenticationData)
                    .issuerScript(issuerScript);
            paymentData = paymentDataBuilder.build();
        }

        return paymentData;
    }
}
