/*
 * Exposes card-reader operations by passing each call to the one HardwareModule given at
 * construction. The two query methods wrap the caller's handler in an internal handler before
 * passing it down, so the module's reply reaches the caller through that wrapper. Selecting and
 * reconnecting a reader pass their arguments straight through and report nothing back.
 */
package ru.fenvavo.mpos.service.internal.impl;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.handling.GetCardReaderForTransactionHandler;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.hardware.HardwareModule;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;
import ru.fenvavo.mpos.service.internal.HardwareService;
import ru.fenvavo.mpos.service.internal.impl.handling.GetCardReaderForTransactionInternalHandlerImpl;
import ru.fenvavo.mpos.service.internal.impl.handling.GetCardReaderInformationInternalHandlerImpl;

public class HardwareServiceImpl implements HardwareService {

    /**
     * Set once in the constructor and never replaced, so every call in this class reaches the same
     * module.
     */
    private final HardwareModule hardwareModule;

    public HardwareServiceImpl(HardwareModule hardwareModule) {
        this.hardwareModule = hardwareModule;
    }

    @Override
    public void getCardReaderInformation(CardReaderType cardReaderType,
                                         GetCardReaderInformationHandler getCardReaderInformationHandler,
                                         DynamicDataHolder dynamicDataHolder) {
        // The module replies through the wrapper created here, which takes the caller's handler as
        // its target.
        hardwareModule.getCardReaderInformation(cardReaderType,
                new GetCardReaderInformationInternalHandlerImpl(getCardReaderInformationHandler));
    }

    @Override
    public void selectCardReader(SelectCardReaderDto selectCardReaderDto) {
        hardwareModule.selectCardReader(selectCardReaderDto);
    }

    @Override
    public void getCardReaderForTransaction(CardReaderType cardReaderType,
                                            GetCardReaderForTransactionHandler transactionHandler) {
        // Uses the same wrapping as the information lookup, with the transaction-specific internal
        // handler.
        hardwareModule.getCardReaderForTransaction(cardReaderType,
                new GetCardReaderForTransactionInternalHandlerImpl(transactionHandler));
    }

    @Override
    public void reconnectToCardReader(CardReader cardReader, String cardReaderAddress) {
        hardwareModule.reconnectToCardReader(cardReader, cardReaderAddress);
    }

}
