/*
 * Names the workflow kinds, where each constant's name string matches the Payment and Register
 * element names used in WorkFlow.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public enum WorkFlowType {

    NONE("None"),
    PAYMENT("Payment"),
    REGISTER("Register");

    private final String name;

    WorkFlowType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares names case-sensitively; null or any unmatched text such as "payment" returns NONE.
     */
    public static WorkFlowType getByName(String name) {
        for (WorkFlowType type : WorkFlowType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return NONE;
    }

}
