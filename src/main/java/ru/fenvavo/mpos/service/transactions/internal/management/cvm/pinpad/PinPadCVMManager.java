/*
 * Decides CVM on the pin-pad path by mapping each system requirement to one
 * PinPadVerificationManager, which then weighs the card's mandatory-PIN flag. Every strategy it
 * can pick uses the two-argument result constructor, so operationAllowed is always true on this
 * path and only the method and bypass state vary.
 */
package ru.fenvavo.mpos.service.transactions.internal.management.cvm.pinpad;

import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.CVMManagementResult;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.ReaderCVMManager;

//Reader has PINpad, device is an EXTENDED version
public class PinPadCVMManager implements ReaderCVMManager {

    @Override
    public CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement,
                                      boolean cardMandatoryPin) {

        PinPadVerificationManager pinPadVerificationManager;

        // A null requirement throws NullPointerException at this switch.
        switch (systemCVMRequirement) {
            case PIN:
                pinPadVerificationManager = new PinPadVerificationManager.PinManager();
                break;
            case PIN_SIGN:
                pinPadVerificationManager = new PinPadVerificationManager.PinSignManager();
                break;
            case SIGN:
                pinPadVerificationManager = new PinPadVerificationManager.PinPadVerificationSignManager();
                break;
            case PINBYPASS:
                pinPadVerificationManager = new PinPadVerificationManager.PinByPassManager();
                break;
            case PIN_PINBYPASS:
                pinPadVerificationManager = new PinPadVerificationManager.PinPinByPassManager();
                break;
            // Values without their own case get the same outcome as PINBYPASS: PIN only when the
            // card demands it, with bypass allowed.
            default:
                pinPadVerificationManager = new PinPadVerificationManager.DefaultManager();
                break;
        }

        return pinPadVerificationManager.manage(cardMandatoryPin);
    }

}
