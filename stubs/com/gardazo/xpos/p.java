/* Stand-in for the QPOS SDK's logger (obfuscated name kept): three levels to the Android log. */
package com.gardazo.xpos;

import android.util.Log;

final class p {

    private static final String TAG = "QPOS";

    private p() {
    }

    static void l(String message) {
        Log.d(TAG, message);
    }

    static void m(String message) {
        Log.i(TAG, message);
    }

    static void n(String message) {
        Log.v(TAG, message);
    }
}
