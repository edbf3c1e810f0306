/*
 * Keeps one card reader connection for the app: it creates a reader for a chosen type, connects
 * it, and turns the reader's callbacks into calls on the ConnectionReader listener. The public
 * calls and the callbacks share cardReader, connectedDevice and startNewReader. Switching type
 * while connected sets startNewReader and disconnects, so the later disconnect callback connects
 * the new reader instead of reporting a disconnect. The listener must be set before
 * activateReader, since the error and disconnect paths call it without a null check.
 */
package ru.fenvavo.connectionreaders.activate;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;

public class ManagerStateReader implements CardReaderConnectionHandler {

    private Context context;
    private ConnectionReader connectionReader;
    private ReaderType readerType;

    /**
     * Only ACL_DISCONNECTED is registered in onReaderConnected, but a disconnect request is
     * handled the same way: both stop the reader.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d("123", "Device " + device.getName() + ", received " + action + " event.");
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
                    || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                stopReader();
            }
        }
    };

    private CardReader cardReader = null;
    private boolean connectedDevice = false;
    private boolean startNewReader = false;

    public ManagerStateReader(Context context) {
        this.context = context;
    }

    public ManagerStateReader(Context context, ConnectionReader connectionReader) {
        this(context);
        setConnectionReader(connectionReader);
    }

    /**
     * Слушатель состояний ридера
     *
     * @param connectionReader
     */
    public void setConnectionReader(ConnectionReader connectionReader) {
        this.connectionReader = connectionReader;
    }

    /**
     * Adopts a reader built elsewhere and selects the device by serial number only if it is not
     * already connected; the state flags are left unchanged.
     */
    public CardReader activateReader(CardReader cardReader, String serialNumber) {
        this.cardReader = cardReader;
        if(!cardReader.isConnected()) {
            cardReader.selectedReader(serialNumber);
        }
        return cardReader;
    }

    /**
     * Запускатель ридера по определенному типу устройстава, переподключаемся
     *
     * @param readerType
     */
    public CardReader activateReader(ReaderType readerType) {
        this.readerType = readerType;
        // While connected, the old reader is disconnected and the new one built without connecting
        // it; launchNewReader connects it later, reached from the disconnect callback with
        // startNewReader set.
        if (cardReader != null && connectedDevice) {
            startNewReader = true;
            cardReader.disconnect();
            connectedDevice = false;
            initCardReader(readerType, context);
        } else {
            startNewReader = false;
            initCardReader(readerType, context);
            // With no connected reader, the new one connects at once; if create returned null for
            // this type, the listener gets a connection error and null is returned.
            if (cardReader != null) {
                cardReader.connect();
            } else {
                connectionReader.onConnectedError(null);
            }
        }
        return cardReader;
    }

    public void selectReaderFromList(String selectReader) {
        cardReader.selectedReader(selectReader);
    }

    public void stopReader() {
        // Clearing the flag first makes the following disconnect callback report onDisconnected
        // rather than connect a pending reader.
        startNewReader = false;
        if (cardReader != null) {
            cardReader.disconnect();
        }
    }

    public boolean getConnectedDevice() {
        return connectedDevice;
    }

    private void initCardReader(ReaderType readerType, Context context) {
        SelectCardReaderManager selectReaderManager = new SelectCardReaderManager(readerType);
        cardReader = selectReaderManager.create(context, this);
    }

    /**
     * With a switch pending, it connects the reader now held in cardReader; otherwise it drops the
     * reader and tells the listener, which receives null because the field was just cleared.
     */
    private void launchNewReader() {
        if (startNewReader) {
            cardReader.connect();
        } else {
            cardReader = null;
            connectionReader.onDisconnected(cardReader);

        }
    }

    @Override
    public void onReaderConnected() {
        connectedDevice = true;
        //Следим за разрывом Bluetooth-соединения
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered on each connect and removed in both disconnect callbacks.
        context.registerReceiver(mBluetoothReceiver, filter);
        connectionReader.onConnected(cardReader);
    }

    @Override
    public void onReaderDisconnected() {
        connectedDevice = false;
        unregisterReceiver();
        launchNewReader();
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        // Clears the same state as onReaderDisconnected but neither notifies the listener nor
        // connects a pending reader.
        unregisterReceiver();
        connectedDevice = false;
    }

    @Override
    public void onReaderError() {
        connectedDevice = false;
        connectionReader.onConnectedError(cardReader);
    }

    @Override
    public void viewDeviceOfList(List<String> devicesList) {
        connectionReader.onDeviceList(devicesList);
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }


    /**
     * UnRegistered Receiver
     */
    private void unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example on a disconnect with no prior connect; it is swallowed here.
            context.unregisterReceiver(mBluetoothReceiver);
        } catch (Exception e){
            //Receiver could be unregistered
        }
    }

}
