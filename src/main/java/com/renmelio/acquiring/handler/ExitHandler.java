/*
 * Sends a close-session request for the logged-in operator and quits the application whatever the
 * outcome. The request is asynchronous, and a reply, a network error and a session timeout all
 * lead to exitFromApp.
 */
package com.renmelio.acquiring.handler;

import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Exit;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExitHandler extends InternetReader {
    private SharedPreferences settings = null;
    public ExitHandler(Exit context, String url) {
        super(context);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateandTime = sdf.format(new Date());

        this.settings = context.getSharedPreferences("PREFS", 0);
        // The message number joins a timestamp to the second, Login.UUIDN and the stored Sequence
        // counter, in the form timestamp-UUIDN-sequence. Sequence is 1 when none is stored.
        String msgNum=currentDateandTime+"-"+Login.UUIDN+"-"+settings.getInt("Sequence",1);
        doAsyncRequest(XmlManager.closeSessionXml(msgNum, ImeiHolder.getImei(), Login.OpLogin, Login.Session), url);
    }
    @Override
    public void isSessionTimeout() {
        sendLogsAndQuit();
    }

    @Override
    public void onNetworkError(IOException e) {
        sendLogsAndQuit();
    }

    @Override
    public void requestFinished(final String answer) {
        sendLogsAndQuit();
    }

    private void sendLogsAndQuit(){
        ((AcquiringApplication)context.getApplication()).exitFromApp();
    }
}
