/*
 * Relays reader events to two outside handlers. Card-progress events go to
 * cardReaderRoamProgressHandler, and connection events, including the discovered device list, go
 * to cardReaderRoamConnectionHandler. The inner RoamReaderStatusHandler turns the device manager's
 * status callbacks into these events and updates statusConnect and savedRP750Device, which it
 * shares with the outer instance.
 */
package com.example.dmitry.roamlib.manager;

import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamConnectionHandler;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamProgressHandler;
import com.example.dmitry.roamlib.manager.handler.output.ReadCardDataRoamResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.List;

public class ControllerRoam implements CardReaderRoamProgressHandler, CardReaderRoamConnectionHandler{

    protected boolean statusConnect = false;
    /**
     * While this is non-null, ControllerRoam750 tries to reactivate this device instead of
     * starting a search.
     */
    public Device savedRP750Device = null;
    /**
     * The constructor does not set this, so it must be assigned before any progress callback
     * arrives.
     */
    protected CardReaderRoamProgressHandler cardReaderRoamProgressHandler;
    protected ReadCardDataRoamResponseHandler readCardDataRoamResponseHandler;
    protected CardReaderRoamConnectionHandler cardReaderRoamConnectionHandler;


    public ControllerRoam(CardReaderRoamConnectionHandler cardReaderRoamConnectionHandler){
        this.cardReaderRoamConnectionHandler = cardReaderRoamConnectionHandler;
        statusConnect = false;
    }

    @Override
    public void onRoamPleaseInsertCard() {
        cardReaderRoamProgressHandler.onRoamPleaseInsertCard();
    }

    @Override
    public void onRoamPleaseRemoveCard() {
        cardReaderRoamProgressHandler.onRoamPleaseRemoveCard();
    }

    @Override
    public void onRoamCardInserted() {
        cardReaderRoamProgressHandler.onRoamCardInserted();
    }

    @Override
    public void onRoamICCErrorSwipeCard() {
        cardReaderRoamProgressHandler.onRoamICCErrorSwipeCard();
    }

    @Override
    public void onRoamCardHolderPressedCancelKey() {
        cardReaderRoamProgressHandler.onRoamCardHolderPressedCancelKey();
    }

    @Override
    public void onRoamConnected() {
        cardReaderRoamConnectionHandler.onRoamConnected();
    }

    @Override
    public void onRoamDisconnected() {
        cardReaderRoamConnectionHandler.onRoamDisconnected();
    }

    @Override
    public void onRoamError() {
        cardReaderRoamConnectionHandler.onRoamError();
    }

    /**
     * общий обработчик, ждет состояние "подключено" от устройства
     */
    public class RoamReaderStatusHandler implements DeviceStatusHandler {

        @Override
        public void onConnected() {
            statusConnect = true;
            onRoamConnected();
        }

        @Override
        public void onDisconnected() {
            // The earlier state is read before it is cleared, so a disconnect is reported only
            // after a connect; two disconnect callbacks in a row give one onRoamDisconnected.
            boolean ctemp = statusConnect;
            statusConnect = false;
            if (ctemp == true) {
                onRoamDisconnected();
            }
        }

        @Override
        public void onError(String errorMessage) {
            statusConnect = false;
            // Dropping the saved device makes the next 750 connection attempt search for devices
            // again.
            savedRP750Device = null;
            onRoamError();
        }
    }

    @Override
    public void viewRoamDeviceOfList(List<Device> listDeviceName){
        cardReaderRoamConnectionHandler.viewRoamDeviceOfList(listDeviceName);
    }

}
