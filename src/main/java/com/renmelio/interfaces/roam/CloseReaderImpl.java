/*
 * Runnable that finishes a reader session once its fields are set through the setData methods and
 * setResultCode, all of which must happen before run. On run it increments the login message and
 * transaction counters. It then either passes trInfo and the reversal flag to
 * controller.setGenAC2, or, when genAc2 is false, sends a reversal or opens the result screen,
 * stops the device and closes the activity with result code 105.
 */
package com.renmelio.interfaces.roam;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.interfaces.Controller;
import com.renmelio.interfaces.check.ManagerStartActivity;

import java.util.HashMap;

public class CloseReaderImpl implements Runnable {

    private Activity activity;
    private Controller controller;
    private boolean isReversal = false;
    private HashMap<String, String> trInfo = null;
    private boolean genAc2 = false;
    private HashMap<String, String> mapReversal = null;
    private String resultCode = null;

    @Override
    public void run() {

        // The counters are incremented even when controller or activity is null and nothing else
        // happens.
        Login.incMsgNum();
        Login.incTransNum();
        if(controller != null && activity != null) {
            if(!genAc2) {
                // Assumes the activity is a Reader activity; any other Activity type throws
                // ClassCastException here.
                if(isReversal) ((Reader)activity).sendReverseRequest(mapReversal, true);
                else {
                    // The result screen opens only for result code "11"; for any other code the
                    // device is still stopped and the activity finished, just without it.
                    if("11".equals(resultCode)) {
                        new ManagerStartActivity(activity).startResult(trInfo);
                    }
                }
                controller.stopDevice();
                activity.setResult(105);
                activity.finish();
            }
            else
                controller.setGenAC2(trInfo, isReversal);
        }
    }

    public void setDataReversal(boolean isReversal) {
        this.isReversal = isReversal;
    }

    public void setDataGenAc2(boolean genAc2) {
        this.genAc2 = genAc2;
    }

    public void setDataInfo(HashMap<String, String> trInfo) {
        this.trInfo = trInfo;
    }

    public void setDataActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDataController(Controller controller) {
        this.controller = controller;
    }

    public void setDataInfoReversal(HashMap<String, String> mapReversal) {
        this.mapReversal = mapReversal;
    }

    public void setResultCode(String resultCode) { this.resultCode = resultCode; }
}
