/*
 * Immutable value holding the outcome of a CVM decision: the chosen verification method, the PIN
 * bypass state and whether the operation may go on. Both reader managers build it, and each field
 * is final and set once in a constructor.
 */
package ru.fenvavo.mpos.service.transactions.internal.management.cvm;

//Class for aggregate CVM result
public class CVMManagementResult {
    private final VerificationMethod verificationMethod;
    private final PinByPass pinByPass;
    private final boolean operationAllowed;

    /**
     * This form sets operationAllowed to true, and every pin-pad strategy builds its result with
     * it.
     */
    public CVMManagementResult(VerificationMethod verificationMethod, PinByPass pinByPass) {
        this.verificationMethod = verificationMethod;
        this.pinByPass = pinByPass;
        operationAllowed = true;
    }

    public CVMManagementResult(VerificationMethod verificationMethod,
                               PinByPass pinByPass,
                               boolean operationAllowed) {
        this.verificationMethod = verificationMethod;
        this.pinByPass = pinByPass;
        this.operationAllowed = operationAllowed;
    }

    public VerificationMethod getVerificationMethod() {
        return verificationMethod;
    }

    public PinByPass getPinByPass() {
        return pinByPass;
    }

    public boolean isOperationAllowed() {
        return operationAllowed;
    }
}
