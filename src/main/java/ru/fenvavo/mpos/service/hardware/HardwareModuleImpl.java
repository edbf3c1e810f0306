/*
 * Implements the hardware module over one shared ManagerStateReader. Each information or
 * transaction request installs a fresh callback adapter on it, then activates a reader of the
 * converted type. The adapter is shared state, so starting one request replaces the callback of
 * any request still pending. Device selection and reconnection set no adapter of their own.
 */
package ru.fenvavo.mpos.service.hardware;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.connectionreaders.activate.ManagerStateReader;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.hardware.dto.SelectCardReaderDto;

public class HardwareModuleImpl implements HardwareModule {

    private ManagerStateReader managerStateReader;


    public HardwareModuleImpl(Context context) {

        BluetoothAdapter.getDefaultAdapter();

        managerStateReader = new ManagerStateReader(context);
    }

    @Override
    public void getCardReaderInformation(CardReaderType deviceType, GetCardReaderInformationInternalHandler handler) {
        // The adapter is installed before activateReader so that the events of this activation
        // reach this request's handler.
        managerStateReader.setConnectionReader(new GetCardReaderInformationDeviceCallbackHandler(handler));
        managerStateReader.activateReader(new CardReaderTypeConverter().convert(deviceType));
    }

    @Override
    public void selectCardReader(SelectCardReaderDto data) {
        // A reader from the DTO is adopted only when the manager holds none, so an existing reader
        // is never replaced here.
        if (managerStateReader.getCardReader() == null && data.getCardReader() != null) {
            managerStateReader.setCardReader(data.getCardReader());
        }
        managerStateReader.selectReaderFromList(data.getDevice());
    }

    @Override
    public void getCardReaderForTransaction(CardReaderType deviceType, GetCardReaderForTransactionInternalHandler handler) {
        managerStateReader.setConnectionReader(new GetCardReaderForTransactionDeviceCallbackHandler(handler));
        managerStateReader.activateReader(new CardReaderTypeConverter().convert(deviceType));
    }

    @Override
    public void reconnectToCardReader(CardReader cardRedaer, String deviceName) {
        // This call installs no callback adapter.
        managerStateReader.activateReader(cardRedaer, deviceName);
    }
}
