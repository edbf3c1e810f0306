/*
 * Defines one pin pad strategy per system requirement, each turning the card's mandatory-PIN flag
 * into a verification method and a PIN bypass setting. PinManager and PinPinByPassManager return
 * PIN whatever the flag. The sign manager returns SIGN with bypass UNDEFINED. PinSignManager,
 * PinByPassManager and DefaultManager return PIN only when the card mandates it, otherwise
 * UNDEFINED. Bypass is BANNED for the PIN and PIN/sign cases and ALLOWED for the bypass,
 * PIN/bypass and default cases.
 */
package com.renmelio.util.card.management.pinpad;

import com.renmelio.util.card.management.CVMManagementResult;
import com.renmelio.util.card.management.PinByPass;
import com.renmelio.util.card.management.VerificationMethod;

public interface PinPadVerificationManager {

    /**
     * Implementations keep no state, so one instance could serve any number of calls.
     */
    CVMManagementResult manage(boolean cardMandatoryPin);

    class PinManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return new CVMManagementResult(VerificationMethod.PIN, PinByPass.BANNED);
        }
    }

    class PinSignManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return cardMandatoryPin ? new CVMManagementResult(VerificationMethod.PIN, PinByPass.BANNED)
                    : new CVMManagementResult(VerificationMethod.UNDEFINED, PinByPass.BANNED);
        }
    }

    class PinByPassManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return cardMandatoryPin ? new CVMManagementResult(VerificationMethod.PIN, PinByPass.ALLOWED)
                    : new CVMManagementResult(VerificationMethod.UNDEFINED, PinByPass.ALLOWED);
        }
    }

    class PinPinByPassManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return new CVMManagementResult(VerificationMethod.PIN, PinByPass.ALLOWED);
        }
    }

    class PinPadVerificationSignManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            return new CVMManagementResult(VerificationMethod.SIGN, PinByPass.UNDEFINED);
        }
    }

    class DefaultManager implements PinPadVerificationManager {

        @Override
        public CVMManagementResult manage(boolean cardMandatoryPin) {
            // Gives the same results as PinByPassManager for both flag values.
            return cardMandatoryPin ? new CVMManagementResult(VerificationMethod.PIN, PinByPass.ALLOWED)
                    : new CVMManagementResult(VerificationMethod.UNDEFINED, PinByPass.ALLOWED);
        }
    }

}
