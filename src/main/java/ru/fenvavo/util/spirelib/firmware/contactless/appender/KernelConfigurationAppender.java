/*
 * Turns a KernelConfiguration into configuration text. For each non-null setting, add appends the
 * KernelConfigurationVarible header (which already ends in '='), the value as StringBuilder
 * renders it, and the END_OF_THE_LINE service value. Settings go out one line each, in the fixed
 * order of the if-blocks, into a builder that the caller owns and gets back. A setting appears in
 * the output only once it has both an enum constant and a block here; the enum's declaration order
 * plays no part.
 */
package ru.fenvavo.util.spirelib.firmware.contactless.appender;

import ru.fenvavo.util.spirelib.firmware.ServiceVarible;
import ru.fenvavo.util.spirelib.firmware.contactless.KernelConfigurationVarible;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

/**
 * Составитель данных {@link KernelConfiguration} для firmware конфигурации.
 *
 * @param <T> тип обрабатываемой сущности
 * @see ContactlessAppender
 */
public class KernelConfigurationAppender<T extends KernelConfiguration> implements ContactlessAppender<T> {

    /**
     * {@inheritDoc}
     */
    @Override
    public StringBuilder add(T contactlessDto, StringBuilder builder) {
        // A null builder or DTO skips the whole body, so nothing is written and the builder
        // argument is returned as it came, including null.
        if (builder != null && contactlessDto != null) {
            // Worked example: with only the priority indicator set to a value whose text is 1 and
            // every other getter returning null, the builder gains exactly PriorityIndicator=1
            // followed by the END_OF_THE_LINE value, and nothing else.
            if (contactlessDto.getPriorityIndicator() != null) {
                // Lines are added after any existing content with no separator in front. The
                // builder should therefore already end at a line boundary, or this first header
                // joins the last line already in it.
                builder.append(KernelConfigurationVarible.PRIORITY_INDICATOR.getHeader());
                builder.append(contactlessDto.getPriorityIndicator());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // The two status check settings are tested independently, so either one may appear
            // without the other when only one of them is null.
            if (contactlessDto.getPerformStatusCheck() != null) {
                builder.append(KernelConfigurationVarible.PERFORM_STATUS_CHECK.getHeader());
                builder.append(contactlessDto.getPerformStatusCheck());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowStatusCheck() != null) {
                builder.append(KernelConfigurationVarible.ALLOW_STATUS_CHECK.getHeader());
                builder.append(contactlessDto.getAllowStatusCheck());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // The three zero-amount settings follow as separate lines. No block looks at any other
            // field, so no combination of them is rejected or adjusted here.
            if (contactlessDto.getPerformZeroAmountCheck() != null) {
                builder.append(KernelConfigurationVarible.PERFORM_ZERO_AMOUNT_CHECK.getHeader());
                builder.append(contactlessDto.getPerformZeroAmountCheck());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowZeroAmount() != null) {
                builder.append(KernelConfigurationVarible.ALLOW_ZERO_AMOUNT.getHeader());
                builder.append(contactlessDto.getAllowZeroAmount());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getOnlineCryptogramOnZeroAmount() != null) {
                builder.append(KernelConfigurationVarible.ONLINE_CRYPTOGRAM_ON_ZERO_AMOUNT.getHeader());
                builder.append(contactlessDto.getOnlineCryptogramOnZeroAmount());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // These three settings only hold the check switches. The floor, transaction and CVM
            // required limit amounts themselves are written by AmountLimitAppender from an
            // AmountLimit, not by this class.
            if (contactlessDto.getPerformFloorLimitCheck() != null) {
                builder.append(KernelConfigurationVarible.PERFORM_FLOOR_LIMIT_CHECK.getHeader());
                builder.append(contactlessDto.getPerformFloorLimitCheck());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getPerformTransactionLimitCheck() != null) {
                builder.append(KernelConfigurationVarible.PERFORM_TRANSACTION_LIMIT_CHECK.getHeader());
                builder.append(contactlessDto.getPerformTransactionLimitCheck());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getPerformCvmRequiredLimitCheck() != null) {
                builder.append(KernelConfigurationVarible.PERFORM_CVM_REQUIRED_LIMIT_CHECK.getHeader());
                builder.append(contactlessDto.getPerformCvmRequiredLimitCheck());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // Values are rendered through StringBuilder.append. If a getter returns a Boolean, its
            // line therefore ends in true or false; any other type contributes whatever text it
            // produces.
            if (contactlessDto.getEmvSupported() != null) {
                builder.append(KernelConfigurationVarible.EMV_SUPPORTED.getHeader());
                builder.append(contactlessDto.getEmvSupported());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getMsdSupported() != null) {
                builder.append(KernelConfigurationVarible.MSD_SUPPORTED.getHeader());
                builder.append(contactlessDto.getMsdSupported());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowPartialMatch() != null) {
                builder.append(KernelConfigurationVarible.ALLOW_PARTIAL_MATCH.getHeader());
                builder.append(contactlessDto.getAllowPartialMatch());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getOnDeviceCvmSupported() != null) {
                builder.append(KernelConfigurationVarible.ON_DEVICE_CVM_SUPPORTED.getHeader());
                builder.append(contactlessDto.getOnDeviceCvmSupported());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // Each per-scheme flag has its own header, so the output holds one line for each
            // scheme flag that is set, in Visa, Amex, MasterCard order.
            if (contactlessDto.getVisaTTQPresent() != null) {
                builder.append(KernelConfigurationVarible.VISA_TTQ_PRESENT.getHeader());
                builder.append(contactlessDto.getVisaTTQPresent());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getVisaPreProcessingRequired() != null) {
                builder.append(KernelConfigurationVarible.VISA_PRE_PROCESSING_REQUIRED.getHeader());
                builder.append(contactlessDto.getVisaPreProcessingRequired());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAmexProcessingRrequired() != null) {
                builder.append(KernelConfigurationVarible.AMEX_PROCESSING_REQUIRED.getHeader());
                builder.append(contactlessDto.getAmexProcessingRrequired());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getMasterCardProcessingRequired() != null) {
                builder.append(KernelConfigurationVarible.MASTERCARD_PROCESSING_REQUIRED.getHeader());
                builder.append(contactlessDto.getMasterCardProcessingRequired());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // RebootAfterGPO, NoCardholderConfirmation and AllowLOA are written at this point
            // whether or not any of the scheme flags above were present.
            if (contactlessDto.getRebootAfterGPO() != null) {
                builder.append(KernelConfigurationVarible.REBOOT_AFTER_GPO.getHeader());
                builder.append(contactlessDto.getRebootAfterGPO());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getNoCardholderConfirmation() != null) {
                builder.append(KernelConfigurationVarible.NO_CARDHOLDER_CONFIRMATION.getHeader());
                builder.append(contactlessDto.getNoCardholderConfirmation());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowLOA() != null) {
                builder.append(KernelConfigurationVarible.ALLOW_LOA.getHeader());
                builder.append(contactlessDto.getAllowLOA());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // Capability values are appended as whatever text the field holds. No length or format
            // check is done, so a malformed value reaches the output unchanged.
            if (contactlessDto.getTerminalCapabilities() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_CAPABILITIES.getHeader());
                builder.append(contactlessDto.getTerminalCapabilities());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalCapabilitiesNoCvm() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_CAPABILITIES_NO_CVM.getHeader());
                builder.append(contactlessDto.getTerminalCapabilitiesNoCvm());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // The mag-stripe capabilities come as a CVM and no-CVM pair, like TerminalCapabilities
            // and TerminalCapabilitiesNoCvm above, yet each line still depends only on its own
            // null check.
            if (contactlessDto.getMasterCardMagStripeCvmCapability() != null) {
                builder.append(KernelConfigurationVarible.MASTERCARD_MAG_STRIPE_CVM_CAPABILITY.getHeader());
                builder.append(contactlessDto.getMasterCardMagStripeCvmCapability());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getMasterCardMagStripeNoCvmCapability() != null) {
                builder.append(KernelConfigurationVarible.MASTERCARD_MAG_STRIPE_NO_CVM_CAPABILITY.getHeader());
                builder.append(contactlessDto.getMasterCardMagStripeNoCvmCapability());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAdditionalTerminalCapabilities() != null) {
                builder.append(KernelConfigurationVarible.ADDITIONAL_TERMINAL_CAPABILITIES.getHeader());
                builder.append(contactlessDto.getAdditionalTerminalCapabilities());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // Each version list is appended in a single call after its header, so it lands on one
            // line in whatever text form its type gives, with no splitting into several lines.
            if (contactlessDto.getEmvApplicationVersionList() != null) {
                builder.append(KernelConfigurationVarible.EMV_APPLICATION_VERSION_LIST.getHeader());
                builder.append(contactlessDto.getEmvApplicationVersionList());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getMsdApplicationVersionList() != null) {
                builder.append(KernelConfigurationVarible.MSD_APPLICATION_VERSION_LIST.getHeader());
                builder.append(contactlessDto.getMsdApplicationVersionList());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // Four transaction qualifier variants follow: the plain one, then cash, refund and
            // cashback. Each has a distinct header, so their lines stay separate in the output.
            if (contactlessDto.getTerminalTransactionQualifier() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_TRANSACTION_QUALIFIER.getHeader());
                builder.append(contactlessDto.getTerminalTransactionQualifier());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalTransactionQualifierCash() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_TRANSACTION_QUALIFIER_CASH.getHeader());
                builder.append(contactlessDto.getTerminalTransactionQualifierCash());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalTransactionQualifierRefund() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_TRANSACTION_QUALIFIER_REFUND.getHeader());
                builder.append(contactlessDto.getTerminalTransactionQualifierRefund());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalTransactionQualifierCashback() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_TRANSACTION_QUALIFIER_CASHBACK.getHeader());
                builder.append(contactlessDto.getTerminalTransactionQualifierCashback());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // The three action codes do not depend on one another. For example, setting only the
            // denial code yields just the TerminalActionCodeDenial line among them.
            if (contactlessDto.getTerminalActionCodeOnline() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_ACTION_CODE_ONLINE.getHeader());
                builder.append(contactlessDto.getTerminalActionCodeOnline());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalActionCodeDefault() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_ACTION_CODE_DEFAULT.getHeader());
                builder.append(contactlessDto.getTerminalActionCodeDefault());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalActionCodeDenial() != null) {
                builder.append(KernelConfigurationVarible.TERMINAL_ACTION_CODE_DENIAL.getHeader());
                builder.append(contactlessDto.getTerminalActionCodeDenial());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // AdditionalTags is passed through as one value after its header, and any structure
            // inside it is kept exactly as the DTO holds it.
            if (contactlessDto.getAdditionalTags() != null) {
                builder.append(KernelConfigurationVarible.ADDITIONAL_TAGS.getHeader());
                builder.append(contactlessDto.getAdditionalTags());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // Each non-null default DOL value is written under its own header, and TDOL, DDOL,
            // UDOL keep that relative order in the output.
            if (contactlessDto.getDefaultTDOL() != null) {
                builder.append(KernelConfigurationVarible.DEFAULT_TDOL.getHeader());
                builder.append(contactlessDto.getDefaultTDOL());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getDefaultDDOL() != null) {
                builder.append(KernelConfigurationVarible.DEFAULT_DDOL.getHeader());
                builder.append(contactlessDto.getDefaultDDOL());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getDefaultUDOL() != null) {
                builder.append(KernelConfigurationVarible.DEFAULT_UDOL.getHeader());
                builder.append(contactlessDto.getDefaultUDOL());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // The ExpressPay settings are the last three blocks, so when present their lines are
            // always the final ones this method adds.
            if (contactlessDto.getExpressPayTerminalCapabilities() != null) {
                builder.append(KernelConfigurationVarible.EXPRESS_PAY_TERMINAL_CAPABILITIES.getHeader());
                builder.append(contactlessDto.getExpressPayTerminalCapabilities());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getExpressPayRandomNumberScope() != null) {
                builder.append(KernelConfigurationVarible.EXPRESS_PAY_RANDOM_NUMBER_SCOPE.getHeader());
                builder.append(contactlessDto.getExpressPayRandomNumberScope());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getExpressPayTerminalTransactionCapabilities() != null) {
                builder.append(KernelConfigurationVarible.EXPRESS_PAY_TERMINAL_TRANSACTION_CAPABILITIES.getHeader());
                builder.append(contactlessDto.getExpressPayTerminalTransactionCapabilities());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
        }
        // Returns the caller's builder itself, now holding the new lines. Repeated calls on the
        // same builder append duplicate settings, since nothing checks for keys already present.
        return builder;
    }
}
