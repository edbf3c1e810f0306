/*
 * Pairs a Device with an address string in two private fields, with no constructor or accessors.
 */
package com.renmelio.acquiring.data;

import com.valnetia.roamreaderunifiedapi.data.Device;

public class RoamBtDevice {
    private Device device;
    private String address;
}
