/*
 * Maps an RID plus index to a contactless kernel family through the library's
 * ApplicationSelection. The three Visa selections map to PAYWAVE and the five listed
 * Mastercard-family selections map to PAYPASS. Every other selection, and a null rid or index,
 * gives UNKNOWN.
 */
package com.renmelio.interfaces.spire.creater.contactless;

import ru.fenvavo.util.spirelib.firmware.data.ApplicationSelection;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactlessIdPaymentSystem;

public class ContactlessIdPaymentSystemCreater {

    public ContactlessIdPaymentSystem addContactlessIdPaymentSystem(String rid, String index) {
        ContactlessIdPaymentSystem result = ContactlessIdPaymentSystem.UNKNOWN;
        if ( rid != null && index != null  ) {
            // The lookup key is the plain concatenation, for example the RID followed directly by
            // the PIX extension.
            ApplicationSelection paymentSystem = ApplicationSelection.getApplicationSelection(rid + index);
            switch (paymentSystem) {

                case VISA_CREDIT_AND_DEBIT :
                case VISA_ELECTRON:
                case VISA_VPAY:
                    result = ContactlessIdPaymentSystem.PAYWAVE;
                    break;

                case MASTERCARD_CREDIT_AND_DEBIT:
                case MASTERCARD:
                case MAESTRO:
                case CIRRUS:
                case MASTERCARD_UK:
                    result = ContactlessIdPaymentSystem.PAYPASS;
                    break;

                default:
                    result = ContactlessIdPaymentSystem.UNKNOWN;
                    break;
            }
        }
        return result;
    }

}
