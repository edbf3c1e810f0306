/*
 * Chooses a CVM manager by reader kind, PinPadCVMManager when isPinPad is true and
 * OldReaderCVMManager otherwise, and returns that manager's decision for the system requirement
 * and the card's mandatory-PIN flag.
 */
package com.renmelio.util.card.management;

import com.renmelio.util.card.management.old.OldReaderCVMManager;
import com.renmelio.util.card.management.pinpad.PinPadCVMManager;

public class CVMManagementUtil {
    public CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement, boolean cardMandatoryPin, boolean isPinPad) {
        ReaderCVMManager readerCVMManager;

        if (isPinPad) {
            readerCVMManager = new PinPadCVMManager();
        } else {
            readerCVMManager = new OldReaderCVMManager();
        }

        return readerCVMManager.manage(systemCVMRequirement, cardMandatoryPin);
    }
}
