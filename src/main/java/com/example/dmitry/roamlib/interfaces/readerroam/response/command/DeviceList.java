/*
 * Acts as the search listener for reader discovery. A found device is kept only if its lowercased
 * name is longer than two characters and starts with "rp". When the search ends, the kept devices
 * are handed to the connection handler.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.response.command;

import android.util.Log;

import com.example.dmitry.roamlib.manager.handler.output.CardReaderRoamConnectionHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceList implements SearchListener {

    protected List<Device> listDevice = null;
    /**
     * Filled in step with listDevice, so a name and its device share the same index.
     */
    protected List<String> listDeviceName = null;

    private CardReaderRoamConnectionHandler cardReaderRoamConnectionHandler;

    public DeviceList(CardReaderRoamConnectionHandler cardReaderRoamConnectionHandler){
        listDevice = new ArrayList<Device>();
        listDeviceName = new ArrayList<String>();
        this.cardReaderRoamConnectionHandler = cardReaderRoamConnectionHandler;
    }

    @Override
    public void onDiscoveryComplete() {
        // Hands over listDevice itself rather than a copy.
        cardReaderRoamConnectionHandler.viewRoamDeviceOfList(listDevice);
    }

    @Override
    public void onDeviceDiscovered(Device device) {
        String name = null;

        // getName is read inside try so a failing device is skipped rather than ending discovery;
        // the log line uses the name read there.
        try {
            name = device.getName();
            Log.d("BT", "unfiltered devices name : " + name);
        }catch (Exception exp) {
        }
        // A name "RP750x-1" becomes "rp750x-1" and is kept. "RP" alone fails the length test, and
        // a null name from a failed read is dropped.
        if (name != null && name.length() > 2) {
            name = name.toLowerCase();
            if (name.startsWith("rp")) {
                listDevice.add(device);
                listDeviceName.add(name);
            }
        }
    }

    /**
     * i indexes the filtered list, so it must be below the number of kept devices.
     */
    public Device getDevice(int i){
        return listDevice.get(i);
    }

}
