/*
 * Lists the contactless kernel kinds, each with a two-character kernel identifier string and a
 * display name. UNKNOWN is the default kind used by ContactLessDto's builder.
 */
package ru.fenvavo.util.spirelib.firmware.data.contactless;

/**
 * Типы бесконтактных платежных систем/обработчиков
 */
public enum ContactlessIdPaymentSystem {
    PAYPASS("02", "MasterCard"),
    PAYWAVE("03", "VISA"),

    UNKNOWN("00", "Another");

    private String kernelId;
    private String paymentSystemName;

    ContactlessIdPaymentSystem(String kernelId, String paymentSystemName) {
        this.kernelId = kernelId;
        this.paymentSystemName = paymentSystemName;
    }

    public String getKernelId() {
        return kernelId;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }
}
