/*
 * Outcome of a CVM decision: the verification method, the PIN bypass state, and whether the
 * operation may proceed.
 */
package com.renmelio.util.card.management;

public class CVMManagementResult {
    /**
     * All fields are final and set only in the constructors, so a result never changes after
     * creation.
     */
    private final VerificationMethod verificationMethod;

    private final PinByPass pinByPass;
    private final boolean operationAllowed;

    /**
     * This two-argument form always marks the operation as allowed.
     */
    public CVMManagementResult(VerificationMethod verificationMethod, PinByPass pinByPass) {
        this.verificationMethod = verificationMethod;
        this.pinByPass = pinByPass;

        this.operationAllowed = true;
    }

    public CVMManagementResult(VerificationMethod verificationMethod, PinByPass pinByPass, boolean operationAllowed) {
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
