/*
 * Checks the internet connection before a screen goes on. isAccess returns true when
 * InternetReader.checkConnection reports a connection. Otherwise it shows the no-connection error
 * and returns false, and once that dialog is closed the given strategy acts on the activity.
 */
package com.renmelio.acquiring.handler.gui;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseStrategy;

public class DialogAccessInternet {

    public static boolean isAccess(final Activity activity, final DialogCloseStrategy dialogCloseStrategy) {
        if (InternetReader.checkConnection(activity)) {
            return true;
        } else {
            InternetReader.showBasicError(activity, activity.getString(R.string.error_no_internet_connection),
                    new Runnable() {
                        @Override
                        public void run() {
                            dialogCloseStrategy.action(activity);
                        }
                    });
            return false;
        }
    }
}
