/*
 * Turns an AmountLimit into configuration text by appending one line per non-null field to a
 * StringBuilder the caller supplies. Each line is the AmountLimitVarible header, then the field's
 * value as StringBuilder renders it, then the END_OF_THE_LINE service value. Fields are visited in
 * a fixed order, from the allow flags to the limit amounts. The same builder is returned, so the
 * caller can pass it on to another ContactlessAppender such as KernelConfigurationAppender.
 */
package ru.fenvavo.util.spirelib.firmware.contactless.appender;

import ru.fenvavo.util.spirelib.firmware.ServiceVarible;
import ru.fenvavo.util.spirelib.firmware.contactless.AmountLimitVarible;
import ru.fenvavo.util.spirelib.firmware.data.contactless.AmountLimit;

/**
 * Составитель данных {@link AmountLimit} для firmware конфигурации.
 *
 * @param <T> тип обрабатываемой сущности
 * @see ContactlessAppender
 */
public class AmountLimitAppender<T extends AmountLimit> implements ContactlessAppender<T> {

    /**
     * {@inheritDoc}
     */
    @Override
    public StringBuilder add(T contactlessDto, StringBuilder builder) {
        // With a null builder or a null DTO nothing is appended and no exception is thrown. The
        // builder argument is returned as it came, so a null builder comes back as null.
        if (builder != null && contactlessDto != null) {
            // Only null skips a setting. Any non-null field, even one whose text is empty, still
            // produces a line, while a null field leaves no trace, not even a bare header.
            if (contactlessDto.getAllowMobileDevices() != null) {
                builder.append(AmountLimitVarible.ALLOW_MOBILE_DEVICES.getHeader());
                builder.append(contactlessDto.getAllowMobileDevices());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowCards() != null) {
                builder.append(AmountLimitVarible.ALLOW_CARDS.getHeader());
                builder.append(contactlessDto.getAllowCards());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowSale() != null) {
                builder.append(AmountLimitVarible.ALLOW_SALE.getHeader());
                builder.append(contactlessDto.getAllowSale());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowCash() != null) {
                builder.append(AmountLimitVarible.ALLOW_CASH.getHeader());
                builder.append(contactlessDto.getAllowCash());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowCashback() != null) {
                builder.append(AmountLimitVarible.ALLOW_CASH_BACK.getHeader());
                builder.append(contactlessDto.getAllowCashback());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getAllowRefund() != null) {
                builder.append(AmountLimitVarible.ALLOW_REFUND.getHeader());
                builder.append(contactlessDto.getAllowRefund());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            // The amount limits follow the six allow flags, and the line order in the output is
            // exactly the order of these if-blocks.
            if (contactlessDto.getFloorLimit() != null) {
                builder.append(AmountLimitVarible.FLOOR_LIMIT.getHeader());
                builder.append(contactlessDto.getFloorLimit());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTransactionLimit() != null) {
                builder.append(AmountLimitVarible.TRANSACTION_LIMIT.getHeader());
                builder.append(contactlessDto.getTransactionLimit());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getCvmRequiredLimit() != null) {
                builder.append(AmountLimitVarible.CVM_REQUIRED_LIMIT.getHeader());
                builder.append(contactlessDto.getCvmRequiredLimit());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getOnDeviceCvmTransactionLimit() != null) {
                builder.append(AmountLimitVarible.ON_DEVICE_CVM_TRANSACTION_LIMIT.getHeader());
                builder.append(contactlessDto.getOnDeviceCvmTransactionLimit());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
            if (contactlessDto.getTerminalFloorLimit() != null) {
                builder.append(AmountLimitVarible.TERMINAL_FLOOR_LIMIT.getHeader());
                builder.append(contactlessDto.getTerminalFloorLimit());
                builder.append(ServiceVarible.END_OF_THE_LINE.getServiceValue());
            }
        }
        // The method changes and returns the caller's own instance rather than a copy, so calling
        // it twice with the same DTO writes every present setting twice.
        return builder;
    }
}
