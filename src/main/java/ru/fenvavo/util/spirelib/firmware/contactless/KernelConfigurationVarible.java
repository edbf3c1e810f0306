/*
 * Defines the key prefixes for kernel configuration settings. Each constant holds a header that
 * already ends in '='. KernelConfigurationAppender writes that header verbatim in front of the
 * matching KernelConfiguration value, then ends the line with the END_OF_THE_LINE service value.
 * The enum supplies only the text; the order in which settings are emitted is set by the
 * appender's statements, not by the order of the constants.
 */
package ru.fenvavo.util.spirelib.firmware.contactless;

/**
 * Константы для {@link ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration}
 *
 * @see ru.fenvavo.util.spirelib.firmware.contactless.appender.KernelConfigurationAppender
 */
public enum KernelConfigurationVarible {
    /**
     * Declaration order has no effect on the output, because the appender names each constant
     * explicitly rather than iterating values(). Reordering or inserting constants here leaves the
     * generated text unchanged unless the appender is edited too.
     */
    PRIORITY_INDICATOR("PriorityIndicator="),
    PERFORM_STATUS_CHECK("PerformStatusCheck="),
    ALLOW_STATUS_CHECK("AllowStatusCheck="),
    PERFORM_ZERO_AMOUNT_CHECK("PerformZeroAmountCheck="),
    ALLOW_ZERO_AMOUNT("AllowZeroAmount="),
    ONLINE_CRYPTOGRAM_ON_ZERO_AMOUNT("OnlineCryptogramOnZeroAmount="),
    PERFORM_FLOOR_LIMIT_CHECK("PerformFloorLimitCheck="),
    PERFORM_TRANSACTION_LIMIT_CHECK("PerformTransactionLimitCheck="),
    PERFORM_CVM_REQUIRED_LIMIT_CHECK("PerformCvmRequiredLimitCheck="),
    EMV_SUPPORTED("EmvSupported="),
    MSD_SUPPORTED("MsdSupported="),
    ALLOW_PARTIAL_MATCH("AllowPartialMatch="),
    ON_DEVICE_CVM_SUPPORTED("OnDeviceCvmSupported="),
    VISA_TTQ_PRESENT("VisaTTQPresent="),
    VISA_PRE_PROCESSING_REQUIRED("VisaPreProcessingRequired="),
    /**
     * The header string is emitted exactly as written, so changing any character in it changes the
     * key in every generated configuration.
     */
    AMEX_PROCESSING_REQUIRED("AmexProcessingRrequired="),
    MASTERCARD_PROCESSING_REQUIRED("MasterCardProcessingRequired="),
    REBOOT_AFTER_GPO("RebootAfterGPO="),
    NO_CARDHOLDER_CONFIRMATION("NoCardholderConfirmation="),
    ALLOW_LOA("AllowLOA="),
    TERMINAL_CAPABILITIES("TerminalCapabilities="),
    TERMINAL_CAPABILITIES_NO_CVM("TerminalCapabilitiesNoCvm="),
    MASTERCARD_MAG_STRIPE_CVM_CAPABILITY("MasterCardMagStripeCvmCapability="),
    MASTERCARD_MAG_STRIPE_NO_CVM_CAPABILITY("MasterCardMagStripeNoCvmCapability="),
    ADDITIONAL_TERMINAL_CAPABILITIES("AdditionalTerminalCapabilities="),
    EMV_APPLICATION_VERSION_LIST("EmvApplicationVersionList="),
    MSD_APPLICATION_VERSION_LIST("MsdApplicationVersionList="),
    TERMINAL_TRANSACTION_QUALIFIER("TerminalTransactionQualifier="),
    TERMINAL_TRANSACTION_QUALIFIER_CASH("TerminalTransactionQualifierCash="),
    TERMINAL_TRANSACTION_QUALIFIER_REFUND("TerminalTransactionQualifierRefund="),
    TERMINAL_TRANSACTION_QUALIFIER_CASHBACK("TerminalTransactionQualifierCashback="),
    TERMINAL_ACTION_CODE_ONLINE("TerminalActionCodeOnline="),
    TERMINAL_ACTION_CODE_DEFAULT("TerminalActionCodeDefault="),
    TERMINAL_ACTION_CODE_DENIAL("TerminalActionCodeDenial="),
    ADDITIONAL_TAGS("AdditionalTags="),
    DEFAULT_TDOL("DefaultTDOL="),
    DEFAULT_DDOL("DefaultDDOL="),
    DEFAULT_UDOL("DefaultUDOL="),
    EXPRESS_PAY_TERMINAL_CAPABILITIES("ExpressPayTerminalCapabilities="),
    EXPRESS_PAY_RANDOM_NUMBER_SCOPE("ExpressPayRandomNumberScope="),
    EXPRESS_PAY_TERMINAL_TRANSACTION_CAPABILITIES("ExpressPayTerminalTransactionCapabilities=");

    /**
     * Заголовок в настройки ядра, например: PriorityIndicator=1
     * (PriorityIndicator= - заголовок)
     */
    private String header;

    /**
     * Соответствующая данной настройке числовая константа
     */
    private int varible;

    /**
     * Every constant above uses this constructor, so varible keeps its default of 0 for all of
     * them.
     */
    KernelConfigurationVarible(String header) {
        this.header = header;
    }

    KernelConfigurationVarible(String header, int varible) {
        this.header = header;
        this.varible = varible;
    }

    /**
     * Returns 0 for each constant declared here, since none of them supplies a number.
     */
    public int getVarible() {
        return varible;
    }

    public String getHeader() {
        return header;
    }
}
