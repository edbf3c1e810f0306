/*
 * Builds SignatureVerifiedResponseData from a raw response. Everything after the first three
 * characters is parsed as a decimal integer and mapped to a verification result by code. Data of
 * three characters or fewer, or a non-numeric tail, throws a runtime exception.
 */
package ru.fenvavo.util.spirelib.parsing;

import ru.fenvavo.util.spirelib.data.SignatureVerifiedResponseData;
import ru.fenvavo.util.spirelib.data.enums.SpireSignatureVerificationResult;
import ru.fenvavo.util.spirelib.enums.SpireMessageType;

public class SignatureVerifiedResponseMessageParser implements SpireResponseMessageParser<SignatureVerifiedResponseData> {
    @Override
    public SignatureVerifiedResponseData parse(int messageSequence, String data) {
        SignatureVerifiedResponseData responseData = new SignatureVerifiedResponseData(SpireMessageType.SIGNATURE_VERIFIED, messageSequence,
                SpireSignatureVerificationResult.getByCode(Integer.parseInt(data.substring(3))));
        return responseData;
    }
}
