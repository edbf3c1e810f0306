/*
 * Builds Roam PaymentData from VerificationComponents, using the base-class helpers to fill both
 * of its fields.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.components.verification;

import com.example.dmitry.roamlib.data.external.PaymentData;

import ru.fenvavo.cardreaderlib.data.VerificationComponents;

public class ConverterVerificationComponentsRoam extends ConverterVerificationComponents<PaymentData> {

    @Override
    public PaymentData createPaymentComponents(VerificationComponents verificationComponents) {

        PaymentData paymentData;

        if (null == verificationComponents) {
            paymentData = null;
        } else {
            paymentData = new PaymentData();
            // The auth code is sent as hex of its characters, e.g. "AB" as "4142", while the TLV
            // goes in as a parsed tag map rather than a string.
            paymentData.setAuthCode(authCodeToHex(verificationComponents.getAuthCode()));
            paymentData.setTlvTags(createMapTagsFromTlv(verificationComponents));
        }
        return paymentData;
    }
}
