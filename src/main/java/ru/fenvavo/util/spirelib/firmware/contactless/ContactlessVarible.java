/*
 * Text pieces for contactless.cfg: CTL_ is the line prefix, and the other three name the block
 * kinds, used both in numbered block headers and before '=' in reference lines.
 */
package ru.fenvavo.util.spirelib.firmware.contactless;

public enum ContactlessVarible {
    CTL_DYNAMIC_LIMIT("DynamicLimit"),
    CTL_AMOUNT_LIMIT("AmountLimit"),
    CTL_KERNEL_CONFIGURATION("KernelConfiguration"),
    CTL_("#CTL_");

    private String header;
    private int varible;

    ContactlessVarible(String enumValue) {
        this.header = enumValue;
    }

    ContactlessVarible(String header, int varible) {
        this.header = header;
        this.varible = varible;
    }

    public int getVarible() {
        return varible;
    }

    public String getHeader() {
        return header;
    }
}
