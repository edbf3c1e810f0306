/*
 * Sends an add-reader request to the server as soon as it is constructed and reacts to its
 * asynchronous outcome. The constructor builds the request XML, including the stored firmware
 * version, and posts it to the activity's server URL; the inherited callbacks then handle the
 * result. A network error resends the same request body until Config.maxReconnect retries are
 * used, updating the progress text each time. A session timeout asks the user to log in again. A
 * success result hands the reader list from XmlManager to the SelectReader screen, and any other
 * result code is shown as an error.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.SelectReader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class AddReaderHandler extends InternetReader {

    private CustomProgressDialog pd = null;
    private SharedPreferences settings = null;
    private ArrayList<Reader>  readers=null;

    public AddReaderHandler(RegisterReader context, CustomProgressDialog pd, String MsgNum, String imei,
                            String login, String session, String readerKey, String readerKeyChip, String ksn,
                            String otp, String serial) {

        super(context);
        String versionFW = Util.loadVersionFW(context);
        this.settings = context.getSharedPreferences("PREFS", 0);
        this.pd = pd;
        // pd is assigned before the request starts because every callback below dismisses or
        // updates it.
        doAsyncRequest(XmlManager.addReaderXml(MsgNum, imei, login, session, readerKey, readerKeyChip, ksn, otp, serial, versionFW), context.getServerUrl());
    }

    @Override
    public void isSessionTimeout() {
        super.isSessionTimeout();
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
        // Error code 31 is shown with the unknown-session text, and showLogin is passed along as
        // the follow-up action.
        showBasicError(context, context.getString(R.string.error_code)+ "31"+ context.getString(R.string.error_message) +context.getString(R.string.unknown_session), showLogin);

    }

    private Runnable showLogin = new Runnable() {
        public void run (){
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            context.startActivityForResult(intent, 1);
            flag = true;		}
    };


    @Override
    public void onNetworkError(IOException e) {
        super.onNetworkError(e);
        CustomLog.d("ekv_net","network error occured");
        // Example: with Config.maxReconnect of 3, the first three failures each resend reqbody and
        // show the attempt number. The fourth failure advances the message number, shows the
        // timeout error and resets the counter.
        if (reconnects < Config.maxReconnect){
            reconnects++;
            doAsyncRequest(reqbody, context.getServerUrl());
            context.runOnUiThread(new Runnable() {
                public void run() {

                    pd.setMessage( context.getString(R.string.add_reader_request)+
                            context.getString(R.string.repeat_message)+reconnects);


                }
            });
        }
        else {
        	Login.incMsgNum();
            context.runOnUiThread(new Runnable() {
                public void run() {
                    try
                    {
                        pd.dismiss();
                    }
                    catch(Exception ex) {}
                    showBasicError(context, context.getString(R.string.timeout_error));
                    reconnects = 0;
                }
            });
        }
    }

    @Override
    public  void requestFinished(final String answer) {
        try {
            pd.dismiss();
        } catch (Exception ignored) {
        }
        // A response ends the retry sequence, so the counter is reset for the next request.
        reconnects = 0;
        final ContentValues cv = XmlManager.parseXml(answer, "AddReader");
        final long timeout = getSessionTimeout(cv);
        // The session timeout read from the response extends the local session before the result
        // code is checked.
        prolongSession(timeout);

        if (cv.getAsString("ResultCode").equals("00")) {
            if(XmlManager.readers!=null)
            {
            	// The list is taken from the static XmlManager field, and the field is cleared so
            	// the list is handed over only once. If the field was null, readers keeps its
            	// previous value.
            	readers=XmlManager.readers;
            	XmlManager.readers=null;
            }
            // The controller service is stopped unless the current controller prototype is a
            // SpireControllerPrototype.
            if(!(Config.controller.controllerPrototype instanceof SpireControllerPrototype))
            	Config.controller.stopService();
            
            // SelectReader is started from a posted runnable with request code 1, receiving the
            // readers list and the "register" workflow as extras.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AddReaderHandler.this.pd.dismiss();
                    Intent intent = new Intent(AddReaderHandler.this.context, AcquiringApplication.getExtendedClass(SelectReader.class));
                    intent.putExtra("com.renmelio.acquiring.activity.SelectReader.readers", readers);
                    intent.putExtra("com.renmelio.acquiring.activity.SelectReader.workflow", "register");
                    AddReaderHandler.this.context.startActivityForResult(intent, 1);
                }
            });

        } else {
            // The error text joins the result code, the result string and any host error text from
            // CreateMessage.getHostError.
            handler.post(new Runnable() {
                public void run() {
                     showBasicError(context,
                                    context.getString(R.string.error_code) +
                                    cv.getAsString("ResultCode") +
                                    context.getString(R.string.error_message) +
                                    cv.getAsString("ResultStr")+CreateMessage.getHostError(cv, context));
                }
            });
        }
    }
}
