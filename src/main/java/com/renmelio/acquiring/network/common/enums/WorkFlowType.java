/*
 * Names the workflow kinds with their text names. getByName resolves a name back to a constant.
 */
package com.renmelio.acquiring.network.common.enums;

public enum WorkFlowType {

    PAYMENT("Payment"),
    REGISTER("Register"),
    CONFIRM("Confirm"),
    NONE("None");

    private String name;

    public String getName() {
        return name;
    }

    WorkFlowType(String name) {
        this.name = name;
    }

    public static WorkFlowType getByName(String name) {

        // A name that matches none, null included, gives PAYMENT, so an unrecognised value is read
        // as a payment flow.
        for (WorkFlowType workFlowType : values()) {
            if (workFlowType.getName().equals(name)) return workFlowType;
        }

        return PAYMENT;
    }

}
