/*
 * Turns a card-reader information result into the next step of a flow through the caller's
 * callback handler. A non-empty device list asks the caller to pick a device. Otherwise the mapped
 * result is reported, and on success the reader serial, key serial and firmware are saved into the
 * shared ProcessDataHolder. The callback's runtime type picks the next step: a registration
 * callback is asked for login and password, and an add-reader callback triggers the final
 * add-reader request built from holder data. On failure the holder is cleared, the client is
 * cancelled and the flow completes.
 */
package ru.fenvavo.mpos.library.handling;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.GetCardReaderInformationCallbackHandler;
import ru.fenvavo.mpos.library.external.authorization.RegisterCallbackHandler;
import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.library.handling.cardreader.AddAdditionalCardReaderFinalRequestHandlerImpl;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.library.internal.mapping.SelectReaderResultMapper;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.GetCardReaderInformationHandler;
import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.result.Result;

public class GetCardReaderInformationHandlerImpl implements GetCardReaderInformationHandler {

    private final GetCardReaderInformationCallbackHandler callbackHandler;
    private final ProcessDataHolder processDataHolder;
    private final ServiceDispatcher serviceDispatcher;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public GetCardReaderInformationHandlerImpl(ServiceDispatcher serviceDispatcher, GetCardReaderInformationCallbackHandler callbackHandler, ProcessDataHolder processDataHolder, M4BankMposClientInterface m4BankMposClientInterface) {
        this.serviceDispatcher = serviceDispatcher;
        this.callbackHandler = callbackHandler;
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(GetCardReaderInformationResult result) {
        // The mapped result is what the callback sees in the no-device branch, and its result
        // type, not the raw one, decides success below.
        Result res = new SelectReaderResultMapper().transform(result);
        // Null and empty lists both fall through to the completion branch; a list with one or more
        // entries stops here and waits for the caller's selection, storing nothing in the holder.
        if (result.getDeviceList() != null && !result.getDeviceList().isEmpty()) {
            callbackHandler.onDeviceToConnectSelectionRequested(result.getDeviceList());
        } else {
            callbackHandler.onGettingCardReaderInformationCompleted(res);
            if (res.getResultType() == ResultType.SUCCESSFUL) {
                processDataHolder.setCardReaderSerialNumber(result.getSerialNumber());
                processDataHolder.setCardReaderKeySerialNumber(result.getKeySerialNumber());
                processDataHolder.setCardReaderFirmwareInformation(result.getFirmwareInformation());
                // Checked in this order, so a callback implementing both interfaces only gets the
                // login and password request; one implementing neither gets nothing more after the
                // completion notice.
                if (callbackHandler instanceof RegisterCallbackHandler) {
                    ((RegisterCallbackHandler) callbackHandler).onLoginAndPasswordRequested();
                } else if (callbackHandler instanceof AddAdditionalCardReaderCallbackHandler) {
                    // Reads back the three reader values stored just above, so those setters must
                    // run before this builder; code, pin, login and session are taken from the
                    // holder as it stands.
                    CardReaderInformationDto data = new CardReaderInformationDto()
                            .code(processDataHolder.getCardReaderCode())
                            .pin(processDataHolder.getCardReaderPin())
                            .login(processDataHolder.getLogin())
                            .session(processDataHolder.getSession())
                            .serialNumber(processDataHolder.getCardReaderSerialNumber())
                            .keySerialNumber(processDataHolder.getCardReaderKeySerialNumber())
                            .firmwareInformation(processDataHolder.getCardReaderFirmwareInformation());
                    // The new handler shares this holder and callback, so the final add-reader
                    // response continues with the same flow state.
                    serviceDispatcher.sendFinalDataInAddAdditionalCardReader(
                            data,
                            new AddAdditionalCardReaderFinalRequestHandlerImpl((AddAdditionalCardReaderCallbackHandler) callbackHandler, processDataHolder)
                    );
                }
            } else {
                // Order on failure is clear the shared data, cancel the client, then report; the
                // callback hears about this result twice, first through
                // onGettingCardReaderInformationCompleted and then through onCompleted.
                processDataHolder.clearAllData();
                m4BankMposClientInterface.cancel();
                callbackHandler.onCompleted(res);
            }
        }
    }
}
