/*
 * Static entry point that hands process shutdown to the shared application instance.
 */
package com.renmelio.acquiring.library;

import com.renmelio.acquiring.AcquiringApplication;

/**
 * Ends the whole application process, the same way as AcquiringApplication.exitFromApp().
 */
public class AppKiller {

    public static void killProcess() {
        AcquiringApplication.app.exitFromApp();
    }
}
