/*
 * Sets up the global reader controller in Config for firmware work. When isAlive is true, init
 * replaces Config.controller with a new Controller for the activity, initializes it by reader id
 * or by default, attaches the firmware callback, restarts its service and marks it alive; when
 * isAlive is false it does nothing. startOperation acts on whatever Config.controller then holds,
 * so init must have run first.
 */
package com.renmelio.acquiring.firmware;

import android.app.Activity;

import com.renmelio.acquiring.core.Config;
import com.renmelio.interfaces.Controller;

public class InitReaderFw {
    public static void init(boolean isAlive, Activity activity, ReaderFirmWareCallback readerFirmWareCallback) {
        if (isAlive) {
            Config.controller = new Controller(activity);
            Config.controller.setContext(activity);
            // A non-negative readerType selects initById, and any negative value falls back to
            // init().
            if (Config.readerType > -1) {
                Config.controller.initById(Config.readerType);
            } else {
                Config.controller.init();
            }

            Config.controller.controllerPrototype.setCallbackFirmWare(readerFirmWareCallback);

            Config.controller.restartService(activity);

            Config.controller.setIsAlive(true);
        }
    }

    public static void startOperation(){
        Config.controller.controllerPrototype.startOperation();
    }
}
