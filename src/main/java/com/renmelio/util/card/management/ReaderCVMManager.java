/*
 * Decision contract, implemented per reader kind, that CVMManagementUtil chooses from.
 */
package com.renmelio.util.card.management;

public interface ReaderCVMManager {
    CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement, boolean cardMandatoryPin);
}
