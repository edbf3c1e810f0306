/*
 * Erases the saved printer name and MAC in the same preferences file and keys that ReportZprint
 * reads.
 */
package com.renmelio.interfaces.printer;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {
	public static void clearSettingsPrinter(Context context) {
		String PREFS = "PREFS";
		String prefsPrinterName = "prefsPrinterName";
		String prefsPrinterMac = "prefsPrinterMac";
		SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS, 0);  
        SharedPreferences.Editor edit = settings.edit();
        // Empty strings are written instead of removing the keys, so readers get "" either way.
        edit.putString(prefsPrinterName, "");
        edit.putString(prefsPrinterMac, "");
        // commit writes synchronously and returns once the values are stored.
        edit.commit();
    }
}
