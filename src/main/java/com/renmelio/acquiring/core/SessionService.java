/*
 * Runs a session timeout. Each start reads an optional delay from the intent, replaces the static
 * Timer shared by all instances and, after that delay, ticks every 5000 ms into a Handler. Each
 * tick opens the login screen unless it is already showing, then calls the service's teardown,
 * which cancels the timer and stops the service.
 */
package com.renmelio.acquiring.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;

import java.util.Timer;
import java.util.TimerTask;

public class SessionService  extends Service {

    private static Timer timer ;
    final Intent intent = new Intent( AcquiringApplication.app , SessionService.class );
    /**
     * Delay in milliseconds before the first tick; 360000 ms is six minutes.
     */
    private int time = 360000;
    private SessionController sessionController = null;

    /**
     * Moves each Timer tick onto the thread whose looper this Handler took when the service was
     * built, so the activity is not started from the Timer thread.
     */
    private final Handler toastHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            showLogin.run();
            onDestroy();
        }
    };

    private Runnable showLogin = new Runnable() {
        public void run() {
            if( !( MasterForm.getContext() instanceof Login)) {
                Intent i = new Intent( AcquiringApplication.app, AcquiringApplication.getExtendedClass(Login.class) );
                i.putExtra("entrance", false );
                // Required because the activity is started from a service context rather than from
                // an activity.
                i.setFlags( i.FLAG_ACTIVITY_NEW_TASK );
                startActivity(i);
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sessionController = SessionController.getInstance();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Bundle b = intent!=null ? intent.getExtras():null;
        if ( b != null ) {
            // Bundle.getInt returns 0 for a missing "time" key, so extras without it make the
            // first tick fire at once.
            setTime( b.getInt( "time" ) );
        }
        // Scheduled once the time that the intent gives is set.
        startService();
    }

    private void startService()
    {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new mainTask(),  time, 5000 );
    }
    private class mainTask extends TimerTask
    {
        public void run()
        {
            toastHandler.sendEmptyMessage(0);
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (timer != null)
            timer.cancel();

        this.stopService( intent );
    }

    public void setTime( int time ) {
        this.time = time;
    }
}
