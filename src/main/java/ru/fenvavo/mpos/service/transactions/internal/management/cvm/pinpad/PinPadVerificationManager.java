/*
 * Holds one small strategy per system requirement, each mapping the card's mandatory-PIN flag to a
 * CVMManagementResult with operationAllowed true. PinPadCVMManager picks one per call, and none of
 * them keeps state. The flag matters only for PinSignManager, PinByPassManager and DefaultManager:
 * true yields PIN and false leaves the method UNDEFINED. The others return fixed results.
 */
package ru.fenvavo.mpos.service.transactions.internal.management.cvm.pinpad;

import ru.fenvavo.mpos.service.transactions.internal.management.cvm.CVMManagementResult;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.PinByPass;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.VerificationMethod;

public interface PinPadVerificationManager {

    CVMManagementResult manage(boolean cardMandatoryPin);

    /**
     * Ignores the flag and always returns SIGN, leaving the bypass state UNDEFINED.
     */
    class PinPadVerificationSignManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return new CVMManagementResult(VerificationMethod.SIGN, PinByPass.UNDEFINED);
        }

    }

    /**
     * Bypass is always BANNED. With the flag false the method is UNDEFINED, and with the flag true
     * it is PIN.
     */
    class PinSignManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return cardMandatoryPin ?
                    new CVMManagementResult(VerificationMethod.PIN, PinByPass.BANNED) :
                    new CVMManagementResult(VerificationMethod.UNDEFINED, PinByPass.BANNED);
        }

    }

    /**
     * Always returns PIN with bypass ALLOWED, whatever the card flag is.
     */
    class PinPinByPassManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return new CVMManagementResult(VerificationMethod.PIN, PinByPass.ALLOWED);
        }

    }

    /**
     * Always returns PIN with bypass BANNED, whatever the card flag is.
     */
    class PinManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return new CVMManagementResult(VerificationMethod.PIN, PinByPass.BANNED);
        }

    }

    class PinByPassManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return cardMandatoryPin ?
                    new CVMManagementResult(VerificationMethod.PIN, PinByPass.ALLOWED) :
                    new CVMManagementResult(VerificationMethod.UNDEFINED, PinByPass.ALLOWED);
        }

    }

    /**
     * Returns exactly what PinByPassManager returns, for both flag values.
     */
    class DefaultManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return cardMandatoryPin ?
                    new CVMManagementResult(VerificationMethod.PIN, PinByPass.ALLOWED) :
                    new CVMManagementResult(VerificationMethod.UNDEFINED, PinByPass.ALLOWED);
        }

    }

}
