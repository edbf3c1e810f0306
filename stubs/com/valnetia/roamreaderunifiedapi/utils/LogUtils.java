// Stand-in for the Roam reader SDK (not on Maven Central): its log helper.
package com.valnetia.roamreaderunifiedapi.utils;

import android.util.Log;

public class LogUtils {

    public static void write(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void write(String tag, Exception e) {
        Log.d(tag, String.valueOf(e), e);
    }
}
