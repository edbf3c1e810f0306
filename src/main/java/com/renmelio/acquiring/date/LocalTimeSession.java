/*
 * Starts a chronometer at construction, with its base set to the elapsed-realtime clock at that
 * moment.
 */
package com.renmelio.acquiring.date;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Chronometer;

public class LocalTimeSession extends Chronometer {

    public LocalTimeSession(Context context) {
        super(context);
        this.setBase(SystemClock.elapsedRealtime());
        this.start();
    }
}
