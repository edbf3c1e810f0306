/*
 * Matches a Bluetooth device's name against a fixed list of known prefixes and returns the matched
 * prefix, or null.
 */
package com.renmelio.interfaces.spire;

import android.bluetooth.BluetoothDevice;

public class NameValidator {
	public static String isSpireDevice(BluetoothDevice device) {
        String[] defdevList = {"PosMate", "Spire", "SPm2", "GOK", "CCT", "MOSST"};
        if( (device != null) && (device.getName() != null) ){
	        // Matching is case-sensitive, and the first prefix in list order wins, so "SPm2-01"
	        // returns "SPm2".
	        for ( String defDeviceName : defdevList ) {
	            if (device.getName().startsWith(defDeviceName)) {
	                return defDeviceName;
	            }
	        }
        }
        return null;
    }
}
