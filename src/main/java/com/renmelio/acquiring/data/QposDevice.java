/*
 * Immutable pair of a name and an address, set in the constructor and read through getters;
 * neither value is checked for null.
 */
package com.renmelio.acquiring.data;

/**
 * A paired Bluetooth reader offered for choice: its name and address.
 */
public class QposDevice {
    private String name;
    private String address;

    public QposDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
