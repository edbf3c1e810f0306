/*
 * Filters Bluetooth devices by name. A device counts when its name contains the code of any
 * SpireType other than UNKNOWN, and cleanSpireListDevice keeps just those devices in a new
 * HashSet. The enum also maps a name or an exact code back to its type, with UNKNOWN standing for
 * no match.
 */
package com.renmelio.acquiring.core.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Set;

public class BluetoothFormatList {
    public static Set<BluetoothDevice> cleanSpireListDevice(Set<BluetoothDevice> deviceList) {
        Set<BluetoothDevice> deviceListEdited = null;
        // Null or empty input returns null rather than an empty set; non-empty input with no
        // matches returns an empty set.
        if( deviceList != null && deviceList.size() > 0 ) {
            deviceListEdited = new HashSet< BluetoothDevice >();
            for ( BluetoothDevice bluetoothDevice : deviceList ) {
                if ( isSpireDevice( bluetoothDevice ) ) {
                    deviceListEdited.add( bluetoothDevice );
                }
            }
        }
        return deviceListEdited;
    }

    public static boolean isSpireDevice( BluetoothDevice bluetoothDevice ) {
        // A null device or a null name counts as not matching, so unnamed devices are dropped.
        return bluetoothDevice != null && bluetoothDevice.getName() != null
                && SpireType.findByContainsInName( bluetoothDevice.getName() ) != SpireType.UNKNOWN;
    }

    public enum SpireType{
        UNKNOWN(""),
        POS_MATE( "PosMate" ),
        SPM2( "SPm2" ),
        GOK( "GOK-" ),
        SPIRE( "Spire-" ),
        CCT( "CCT" ),
        MOSST( "MOSST" );


        private String code;

        SpireType(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public static SpireType findByContainsInName(String name)
        {
            if(name != null) {
                // Types are tried in declaration order and the first contained code wins. For
                // example, "Spire-SPm2 7" contains both "SPm2" and "Spire-" and returns SPM2, and
                // the match is case-sensitive.
                for (SpireType type : SpireType.values()) {
                    if(type != UNKNOWN)
                        if (name.contains(type.getCode())) {
                            return type;
                        }
                }
                return UNKNOWN;
            }
            return UNKNOWN;
        }

        public static SpireType findByCode(String code)
        {
            if(code != null) {
                for (SpireType type : SpireType.values()) {
                    if (code.equals(type.getCode())) {
                        return type;
                    }
                }
                return UNKNOWN;
            }
            return UNKNOWN;
        }
    }
}
