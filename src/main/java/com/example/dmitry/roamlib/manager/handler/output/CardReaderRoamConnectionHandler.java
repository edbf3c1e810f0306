/*
 * Connection callbacks carry no details, even for an error; only the device list carries data, and
 * its Device entries are of the type ControllerRoam.onReaderSelected accepts.
 */
package com.example.dmitry.roamlib.manager.handler.output;

import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.List;

/**
 * События подключения ридера и список найденных устройств
 */
public interface CardReaderRoamConnectionHandler {

    void onRoamConnected();

    void onRoamDisconnected();

    void onRoamError();

    void viewRoamDeviceOfList(List<Device> listDevice);
}
