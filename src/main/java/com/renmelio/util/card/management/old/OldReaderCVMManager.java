/*
 * Maps a system verification requirement to a result for the old reader: SIGN gives the SIGN
 * method with a signature required, PIN and PIN_PINBYPASS require no signature, and any other
 * requirement requires a signature only when the card does not mandate a PIN.
 */
package com.renmelio.util.card.management.old;

import com.renmelio.util.card.management.CVMManagementResult;
import com.renmelio.util.card.management.PinByPass;
import com.renmelio.util.card.management.ReaderCVMManager;
import com.renmelio.util.card.management.SystemCVMRequirement;
import com.renmelio.util.card.management.VerificationMethod;

public class OldReaderCVMManager implements ReaderCVMManager {

    @Override
    public CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement, boolean cardMandatoryPin) {
        VerificationMethod method = VerificationMethod.UNDEFINED;
        boolean signRequired;
        switch (systemCVMRequirement) {
            case SIGN:
                signRequired = true;
                method = VerificationMethod.SIGN;
                break;
            case PIN:
            case PIN_PINBYPASS:
                signRequired = false;
                break;
            default:
                // For example, PIN_SIGN with cardMandatoryPin false gives signRequired true, with
                // the method left UNDEFINED.
                signRequired = !cardMandatoryPin;

        }
        // PIN bypass is UNDEFINED in every case here.
        return new CVMManagementResult(method, PinByPass.UNDEFINED, signRequired);
    }
}
