/*
 * Decides CVM on the non-pin-pad path. It never picks PIN, and the bypass state is always
 * UNDEFINED. Requirements that demand PIN are refused, signature is accepted, and anything else is
 * allowed only when the card does not insist on PIN.
 */
package ru.fenvavo.mpos.service.transactions.internal.management.cvm.old;

import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.CVMManagementResult;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.PinByPass;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.ReaderCVMManager;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.VerificationMethod;

//Reader does NOT have PINpad, device is an OLD REGULAR reader
public class OldReaderCVMManager implements ReaderCVMManager {

    @Override
    public CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement,
                                      boolean cardMandatoryPin) {

        VerificationMethod verificationMethod = VerificationMethod.UNDEFINED;
        boolean operationAllowed;

        // A null requirement throws NullPointerException here, as switching on a null enum always
        // does.
        switch (systemCVMRequirement) {
            case PIN:
            case PIN_PINBYPASS:
                operationAllowed = false;
                break;
            case SIGN:
                operationAllowed = true;
                verificationMethod = VerificationMethod.SIGN;
                break;
            // Covers PIN_SIGN, PINBYPASS and any other value. For example, PIN_SIGN with
            // cardMandatoryPin true gives method UNDEFINED and operationAllowed false.
            default:
                operationAllowed = !cardMandatoryPin;
                break;
        }

        return new CVMManagementResult(verificationMethod, PinByPass.UNDEFINED, operationAllowed);
    }

}
