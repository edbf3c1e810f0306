/*
 * Forwards info, warning and error messages to Android's Log only while one shared static flag is
 * on. The flag starts off, so nothing is logged until setDebug(true) is called.
 */
package ru.fenvavo.utils.network.log;

import android.util.Log;

/**
 * Network library log: android.util.Log behind a debug flag, which
 * HttpRequestManager.enableDebugLogMessages sets.
 */
public class CustomLog {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean check) {
        debug = check;
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
