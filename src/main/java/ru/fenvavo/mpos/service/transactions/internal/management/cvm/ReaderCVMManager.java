/*
 * Strategy contract that turns the system CVM requirement and the card's mandatory-PIN flag into a
 * result.
 */
package ru.fenvavo.mpos.service.transactions.internal.management.cvm;

import ru.fenvavo.mpos.service.transactions.data.SystemCVMRequirement;

public interface ReaderCVMManager {

    CVMManagementResult manage(SystemCVMRequirement systemCVMRequirement, boolean cardMandatoryPin);

}
