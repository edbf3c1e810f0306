/*
 * Sets up an RP750x reader, which must be found or reactivated before use. Each
 * currentDeviceManager call makes a new DeviceList and a new device manager. If a saved device is
 * present and activates, initialization is scheduled two seconds later. Otherwise a device search
 * starts, and its filtered results reach viewRoamDeviceOfList through the DeviceList, which gets
 * this controller as its handler. getDevice then picks from the newest search results.
 */
package com.example.dmitry.roamlib.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.GetParameterMap;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.GetParameterMap750;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.InitCommandList;
import com.example.dmitry.roamlib.interfaces.readerroam.list.initialization.InitCommandList750;
import com.example.dmitry.roamlib.interfaces.readerroam.response.command.DeviceList;
import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamConnectionHandler;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.concurrent.TimeUnit;

public class ControllerRoam750 extends ControllerRoamRp {

    DeviceList deviceList;


    public ControllerRoam750(Context context, CardReaderRoamConnectionHandler cardReaderRoamConnectionHandler) {
        super(context, cardReaderRoamConnectionHandler);
    }

    @Override
    public DeviceManager currentDeviceManager() {
        super.currentDeviceManager();

        // Replaced on every call, so indices from an earlier search no longer apply to getDevice.
        deviceList = new DeviceList(this);

        if (context != null) {

            // Unlike the 350 setup there is no null check, so a new manager is made on each call
            // that has a context.
            mRoamReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
            boolean result = false;
            if (savedRP750Device != null) {
                result = mRoamReader.getConfigurationManager().activateDevice(savedRP750Device);
            }
            // A failed activation, or no saved device, falls back to a search whose listener is
            // the fresh deviceList.
            if (result == true) {
                new WaitAndRun(mRoamReader, mRoamReaderStatusHandler, savedRP750Device).execute();
            } else {
                mRoamReader.searchDevices(context, deviceList);
            }
        }
        return mRoamReader;
    }

    @Override
    public InitCommandList currentInitCommandList() {
        InitCommandList initCommandList = new InitCommandList750();
        return initCommandList;
    }

    @Override
    public GetParameterMap currentGetInputMap() {
        GetParameterMap getParameterMap = new GetParameterMap750();
        return getParameterMap;
    }

    @Override
    public Device getDevice(int i){
        // deviceList is null until currentDeviceManager has run, so that call must come first.
        return deviceList.getDevice(i);
    }

    private class WaitAndRun extends AsyncTask<Void, Void, Void> {
        boolean resultt = false;

        private DeviceManager deviceManager;
        private DeviceStatusHandler deviceStatusHandler;
        private Device device;

        public WaitAndRun(DeviceManager deviceManager, DeviceStatusHandler deviceStatusHandler, Device device) {
            this.deviceManager = deviceManager;
            this.deviceStatusHandler = deviceStatusHandler;
            this.device = device;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                TimeUnit.SECONDS.sleep(2);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);

            // Activation is tried again after the wait, and initialize runs only if this second
            // attempt also succeeds; otherwise nothing further happens here.
            resultt = deviceManager.getConfigurationManager().activateDevice(device);
            if (resultt == true)
                deviceManager.initialize(context, deviceStatusHandler);
        }
    }
}
