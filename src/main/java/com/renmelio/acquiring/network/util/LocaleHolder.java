/*
 * Shares one language string across the process. Reads and writes are synchronized, and the value
 * is null until it is set.
 */
package com.renmelio.acquiring.network.util;

public final class LocaleHolder {

    private static String language;

    public static synchronized void setLanguage(final String language){
        LocaleHolder.language = language;
    }

    public static synchronized String getLanguage() {
        return language;
    }

}
