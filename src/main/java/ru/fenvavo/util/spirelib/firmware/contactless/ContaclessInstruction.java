/*
 * Writes contactless.cfg from a list of ContactLessDto entries in six passes over the same list:
 * first the dynamic-limit, amount-limit and kernel-configuration blocks, each numbered, then the
 * per-application lines that refer to those blocks by number. An entry's number is its 1-based
 * position in the list and counts skipped entries too, so an entry gets the same number in every
 * pass. The block passes store that number on the input objects through setId, and the reference
 * passes read it back with getId, so the block passes must run first. Entries with no known
 * payment system or with an empty rid or index are skipped in every pass. Appender objects write
 * each block's body into the shared builder and return it.
 */
package ru.fenvavo.util.spirelib.firmware.contactless;

import ru.fenvavo.util.spirelib.enums.FirmwareKernelConfigurationType;
import ru.fenvavo.util.spirelib.firmware.Instruction;
import ru.fenvavo.util.spirelib.firmware.ServiceVarible;
import ru.fenvavo.util.spirelib.firmware.contactless.appender.AmountLimitAppender;
import ru.fenvavo.util.spirelib.firmware.contactless.appender.ContactlessAppender;
import ru.fenvavo.util.spirelib.firmware.contactless.appender.DynamicLimitAppender;
import ru.fenvavo.util.spirelib.firmware.contactless.appender.KernelConfigurationAppender;
import ru.fenvavo.util.spirelib.firmware.data.contactless.AmountLimit;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessArrayDto;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessDto;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactlessIdPaymentSystem;
import ru.fenvavo.util.spirelib.firmware.data.contactless.DynamicLimit;
import ru.fenvavo.util.spirelib.firmware.data.contactless.KernelConfiguration;

public class ContaclessInstruction<T extends ContactLessArrayDto> extends Instruction<T> {


    /**
     * Replaced with a new appender of the matching kind before each block is written.
     */
    private ContactlessAppender contactlessAppender;

    public ContaclessInstruction() {
        this.fileName = "contactless.cfg";
    }


    @Override
    public byte[] create(T contactlessArrayDto) {
        // Fresh builder per call; a null or empty list leaves it empty, so getResultData returns
        // null.
        this.builder = new StringBuilder();
        if (contactlessArrayDto != null && contactlessArrayDto != null && contactlessArrayDto.getArray() != null && !contactlessArrayDto.getArray().isEmpty() && contactlessArrayDto.getArray().size() > 0) {
            addBodySpireStructure(contactlessArrayDto);
        }
        return getResultData();
    }

    /**
     * Writes a #CTL_DynamicLimit<id>; header, the appender's fields and a blank line, then stores
     * the id on the limit. The caller's flag limits this to entries that also have a kernel
     * configuration; returns whether a block was written.
     */
    private boolean addDynamicLimit(DynamicLimit dynamicLimit, Integer id, boolean isKernelConfiguration) {
        boolean isDynamicLimit = false;
        if (dynamicLimit != null && isKernelConfiguration) {
            this.builder.append(ContactlessVarible.CTL_.getHeader());
            this.builder.append(ContactlessVarible.CTL_DYNAMIC_LIMIT.getHeader());
            this.builder.append(id);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            contactlessAppender = new DynamicLimitAppender();
            // The appender returns the builder to continue with, and this.builder is set to that
            // returned object.
            this.builder = contactlessAppender.add(dynamicLimit, this.builder);
            addEnter();
            isDynamicLimit = true;
            // The DYNAMIC_LIMIT_TYPE_ID pass later checks this id with getId() > 0; ids start at
            // 1, so any stored id passes that check.
            dynamicLimit.setId(id);

        }
        return isDynamicLimit;
    }

    /**
     * Same layout as addDynamicLimit, under a #CTL_AmountLimit<id>; header, and also written only
     * when the entry has a kernel configuration.
     */
    private boolean addAmountLimit(AmountLimit amountLimit, Integer id, boolean isKernelConfiguration) {
        boolean isAmountLimit = false;
        if (amountLimit != null && isKernelConfiguration) {
            this.builder.append(ContactlessVarible.CTL_.getHeader());
            this.builder.append(ContactlessVarible.CTL_AMOUNT_LIMIT.getHeader());
            this.builder.append(id);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            contactlessAppender = new AmountLimitAppender();
            this.builder = contactlessAppender.add(amountLimit, this.builder);
            addEnter();
            isAmountLimit = true;
            amountLimit.setId(id);
        }
        return isAmountLimit;
    }

    /**
     * Written whenever the configuration is non-null; unlike the two limit blocks, it does not
     * depend on any other block being present.
     */
    private boolean addKernelConfiguration(KernelConfiguration kernelConfiguration, Integer id) {
        boolean isKernelConfiguration = false;
        if (kernelConfiguration != null) {
            this.builder.append(ContactlessVarible.CTL_.getHeader());
            this.builder.append(ContactlessVarible.CTL_KERNEL_CONFIGURATION.getHeader());
            this.builder.append(id);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            contactlessAppender = new KernelConfigurationAppender();
            this.builder = contactlessAppender.add(kernelConfiguration, this.builder);
            addEnter();
            isKernelConfiguration = true;
            kernelConfiguration.setId(id);
        }
        return isKernelConfiguration;
    }

    /**
     * Writes the application line #CTL_<applicationId>; then DynamicLimit=<id>; and a blank line,
     * so the application points at block number id.
     */
    private void addDynamicLimitId(String apllicationId, Integer id, boolean isDynamicLimit) {
        if (isDynamicLimit) {
            this.builder.append(ContactlessVarible.CTL_.getHeader());
            this.builder.append(apllicationId);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            this.builder.append(ContactlessVarible.CTL_DYNAMIC_LIMIT.getHeader());
            this.builder.append(ServiceVarible.EASY_EQUALITY.getServiceValue());
            this.builder.append(id);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            addEnter();
        }
    }

    private void addAmountLimitId(String apllicationId, Integer id, boolean isAmountLimit) {
        if (isAmountLimit) {
            this.builder.append(ContactlessVarible.CTL_.getHeader());
            this.builder.append(apllicationId);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            this.builder.append(ContactlessVarible.CTL_AMOUNT_LIMIT.getHeader());
            this.builder.append(ServiceVarible.EASY_EQUALITY.getServiceValue());
            this.builder.append(id);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            addEnter();

        }
    }

    /**
     * Unlike the limit references, the application line here adds an underscore and the payment
     * system's kernel id: #CTL_<applicationId>_<kernelId>; then KernelConfiguration=<id>;.
     */
    private void addKernelConfigurationId(String apllicationId, Integer id, ContactlessIdPaymentSystem contactlessIdPaymentSystem, boolean isKernelConfiguration) {
        if (isKernelConfiguration) {
            this.builder.append(ContactlessVarible.CTL_.getHeader());
            this.builder.append(apllicationId);
            this.builder.append(ServiceVarible.UNDER_SCORE.getServiceValue());
            this.builder.append(contactlessIdPaymentSystem.getKernelId());
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            this.builder.append(ContactlessVarible.CTL_KERNEL_CONFIGURATION.getHeader());
            this.builder.append(ServiceVarible.EASY_EQUALITY.getServiceValue());
            this.builder.append(id);
            this.builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            addEnter();

        }
    }

    /**
     * The three block passes must come before the three reference passes, because the reference
     * passes read the ids that the block passes store. The reference passes run in the order
     * kernel configuration, amount limit, dynamic limit.
     */
    private void addBodySpireStructure(ContactLessArrayDto contactLessArrayDto) {

        addAbstractBody(contactLessArrayDto, FirmwareKernelConfigurationType.DYNAMIC_LIMIT_TYPE);
        addAbstractBody(contactLessArrayDto, FirmwareKernelConfigurationType.AMOUNT_LIMIT_TYPE);
        addAbstractBody(contactLessArrayDto, FirmwareKernelConfigurationType.KERNEL_CONFIGURATION_TYPE);

        addAbstractBody(contactLessArrayDto, FirmwareKernelConfigurationType.KERNEL_CONFIGURATION_TYPE_ID);
        addAbstractBody(contactLessArrayDto, FirmwareKernelConfigurationType.AMOUNT_LIMIT_TYPE_ID);
        addAbstractBody(contactLessArrayDto, FirmwareKernelConfigurationType.DYNAMIC_LIMIT_TYPE_ID);
    }

    private void addAbstractBody(ContactLessArrayDto contactLessArrayDto, FirmwareKernelConfigurationType firmwareKernelConfigurationType) {
        // Starts again at 1 in each pass, so the number a reference line writes matches the number
        // on its block header.
        Integer id = 1;
        String s;

        for (ContactLessDto contactLessDto : contactLessArrayDto.getArray()) {

            if (contactLessDto != null) {
                ContactlessIdPaymentSystem contactlessIdPaymentSystem = contactLessDto.getContactlessIdPaymentSystem();
                String rid = contactLessDto.getRid();
                String index = contactLessDto.getIndex();

                if (rid != null && index != null && rid.length() > 0 && index.length() > 0) {
                    // The application id is rid followed by index: rid "AB" and index "12" give
                    // "AB12".
                    s = rid + index;
                } else {
                    s = null;
                }
                if (contactlessIdPaymentSystem != null && contactlessIdPaymentSystem != ContactlessIdPaymentSystem.UNKNOWN && s != null && s.length() > 0) {
                    selectAbstractStrategy(firmwareKernelConfigurationType, contactLessDto, id, s, contactlessIdPaymentSystem);
                }
            }
            // Incremented for null and skipped entries as well, so if the second entry is skipped
            // the third is still numbered 3.
            id++;
        }
    }

    /**
     * Sends one entry to the writer for the current pass. Block writers get a flag saying the
     * entry has a kernel configuration; reference writers get a flag saying the matching block
     * carries a positive id.
     */
    private void selectAbstractStrategy(FirmwareKernelConfigurationType firmwareKernelConfigurationType, ContactLessDto contactLessDto, Integer id, String applicationId, ContactlessIdPaymentSystem contactlessIdPaymentSystem) {
        if (firmwareKernelConfigurationType != null) {
            switch (firmwareKernelConfigurationType) {
                case DYNAMIC_LIMIT_TYPE:
                    addDynamicLimit(contactLessDto.getDynamicLimit(), id, contactLessDto.getKernelConfiguration() != null);
                    break;
                case AMOUNT_LIMIT_TYPE:
                    addAmountLimit(contactLessDto.getAmountLimit(), id, contactLessDto.getKernelConfiguration() != null);
                    break;
                case KERNEL_CONFIGURATION_TYPE:
                    addKernelConfiguration(contactLessDto.getKernelConfiguration(), id);
                    break;
                case DYNAMIC_LIMIT_TYPE_ID:
                    // Tests the id stored by the block pass, which stores one only when the entry
                    // also has a kernel configuration.
                    addDynamicLimitId(applicationId, id, contactLessDto.getDynamicLimit() != null && contactLessDto.getDynamicLimit().getId() > 0);
                    break;
                case AMOUNT_LIMIT_TYPE_ID:
                    addAmountLimitId(applicationId, id, contactLessDto.getAmountLimit() != null && contactLessDto.getAmountLimit().getId() > 0);
                    break;
                case KERNEL_CONFIGURATION_TYPE_ID:
                    addKernelConfigurationId(applicationId, id, contactlessIdPaymentSystem, contactLessDto.getKernelConfiguration() != null && contactLessDto.getKernelConfiguration().getId() > 0);
                    break;
                default:
                    break;
            }
        }
    }
}
