/*
 * Stand-in for the support library's MultiDex (served only as an AAR): the platform loads every
 * dex file itself since API 21, and the JVM has none, so there is nothing to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Empty here; the library installs secondary dex files below API 21.
     */
    public static void install(Context context) {
    }
}
