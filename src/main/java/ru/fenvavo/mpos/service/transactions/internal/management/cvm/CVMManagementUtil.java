/*
 * Picks a reader CVM strategy from the pinPad flag and hands it the decision: true selects
 * PinPadCVMManager and false selects OldReaderCVMManager.
 */
package ru.fenvavo.mpos.service.transactions.internal.management.cvm;

import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.old.OldReaderCVMManager;
import ru.fenvavo.mpos.service.transactions.internal.management.cvm.pinpad.PinPadCVMManager;

public class CVMManagementUtil {

    public CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement,
                                      boolean cardMandatoryPin,
                                      boolean pinPad) {

        // A new manager is created on every call, and neither implementation has fields, so
        // nothing carries over between calls.
        ReaderCVMManager readerCVMManager;

        if (pinPad) {
            readerCVMManager = new PinPadCVMManager();
        } else {
            readerCVMManager = new OldReaderCVMManager();
        }

        return readerCVMManager.manage(systemCVMRequirement, cardMandatoryPin);
    }

}
