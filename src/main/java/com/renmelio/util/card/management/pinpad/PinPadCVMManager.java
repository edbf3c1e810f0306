/*
 * Turns a system verification requirement into a pin pad result in two steps. The requirement
 * picks one PinPadVerificationManager strategy, and the card's mandatory-PIN flag then picks the
 * variant that strategy returns. A new strategy is created on each call, and none of them holds
 * state.
 */
package com.renmelio.util.card.management.pinpad;

import com.renmelio.util.card.management.CVMManagementResult;
import com.renmelio.util.card.management.ReaderCVMManager;
import com.renmelio.util.card.management.SystemCVMRequirement;

public class PinPadCVMManager implements ReaderCVMManager {
    @Override
    public CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement, boolean cardMandatoryPin) {
        PinPadVerificationManager verificationManager;
        switch (systemCVMRequirement) {
            case PIN: verificationManager = new PinPadVerificationManager.PinManager();
                break;
            case PIN_SIGN: verificationManager = new PinPadVerificationManager.PinSignManager();
                break;
            case SIGN: verificationManager = new PinPadVerificationManager.PinPadVerificationSignManager();
                break;
            case PINBYPASS: verificationManager = new PinPadVerificationManager.PinByPassManager();
                break;
            case PIN_PINBYPASS: verificationManager = new PinPadVerificationManager.PinPinByPassManager();
                break;
            // Any requirement not listed above falls back to DefaultManager, which allows PIN
            // bypass.
            default: verificationManager = new PinPadVerificationManager.DefaultManager();

        }
        return verificationManager.manage(cardMandatoryPin);
    }
}
