/*
 * Processes the server reply to a device registration request. On success it stores the session,
 * processes, currency, readers, firmware, advice, workflow, commission and day data, and writes
 * the transaction counters to the "PREFS" preferences. It then starts a ManagerTimer with the
 * server sync timeout and hands control to ActionStepAfterRegister, which requests the dictionary.
 * On error it shows the result code and text on the UI thread; code "37" also opens the GetReader
 * screen once the error is dismissed. The success path casts the context to MasterForm and to
 * Login, so it needs an activity of both types.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.sync.mode.sign.ManagerTimer;
import com.renmelio.acquiring.date.LocalTimeSession;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.RegisterResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStep;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStepAfterRegister;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.readers.ControlLastReader;
import com.renmelio.util.UtilInformationSession;

import java.util.ArrayList;

public class RegisterResponseHandler extends AbstractCallbackReceiver<RegisterResponse> {
    /**
     * Shared preferences named "PREFS", opened in private mode (0); the success path writes the
     * transaction counters and the OTP flag here.
     */
    private final SharedPreferences settings;

    public RegisterResponseHandler(Activity context, CustomProgressDialog dialog) {
        super(context, dialog);
        repeatMessage = context.getString(R.string.device_registration) + context.getString(R.string.repeat_message);
        settings = context.getSharedPreferences("PREFS", 0);
    }

    @Override
    public void onSuccess(RegisterResponse response) {
        super.onSuccess(response);
        dialogClose();
        // The timeout is unboxed without a null check here, unlike in onErrorResponse, so a
        // successful reply must carry it.
        prolongSession(response.getSessionTimeout().intValue());

        // Built before the ManagerTimer below, whose scheduler checks this LocalTimeSession
        // object.
        Config.localTimeSession = new LocalTimeSession(context);

        UtilInformationSession infSession = new UtilInformationSession(
                response.getSession(), response.getResultCode());
        // Both flags are read from the original session and result code before the next line
        // overwrites the response's result code with the edited one; they are later passed to
        // ActionStepAfterRegister.
        boolean containsI0 = infSession.getContainI0();
        boolean sessionTag = infSession.informationResultCode();
        response.resultCode(infSession.editResultCode());

        // save reader number when stated work with register request
        ControlLastReader.saveLastReaderNumber();

        // activate control of session expiration
        ResponseHandlerUtils.enableSessionExpirationControl(response.getSessionTimeout(),
                response.getSession(), (MasterForm) context);

        // save processes
        ResponseHandlerUtils.setApplicationProcesses(response.getAccess().getProcessList());
        // save local currency
        ResponseHandlerUtils.setApplicationCurrency(response.getCurrency());
        // save reader numbers
        ResponseHandlerUtils.setApplicationReaders((ArrayList) response.getReaderList());
        // save information about firmware update
        ResponseHandlerUtils.setFirmware(response.getFirmwareList(), response.getServerTime());
        // settings for display of advice button on MainMenu
        ResponseHandlerUtils.setPaymentAdvice(response.getPaymentAdvice());
        // formation workflow
        ResponseHandlerUtils.setWorkFlowData(response.getWorkFlow());
        // settings for showing the button "commission" to pay amount.
        ResponseHandlerUtils.setCommission(response.getCommission());

        SharedPreferences.Editor editor = settings.edit();

        ResponseHandlerUtils.setOperationalDayNumber(editor, response.getOperationalDayNumber());

        // Example: a server transaction number of 41 stores LastSuccess=41 and TransNum=42. When
        // the number is absent, both keys keep their previous values.
        if (response.getTransactionNumber() != null) {
            int transNum = response.getTransactionNumber();
            editor.putInt("LastSuccess", transNum);
            transNum++;
            editor.putInt("TransNum", transNum);
        }

        editor.putString("initOTP", "yes");
        // This local variable shadows the inherited context field and casts it to Login; any other
        // activity type throws ClassCastException here.
        Login context = ((Login)this.context);
        Login.clearTransactions();
        // commit writes every key added since edit() in one synchronous call.
        editor.commit();

        // set sync time out from response
        int syncTimeOut=0;
        // A missing sync timeout leaves 0, which is what createParseData receives.
        if (response.getSyncTimeOut() != null){
            syncTimeOut = response.getSyncTimeOut().intValue();
        }

        // start scheduler for checking object LocalTimeSession load options
        Config.managerTimer = new ManagerTimer();
        Config.managerTimer.createParseData(syncTimeOut);

        ActionStep actionStep = new ActionStepAfterRegister(context, dialog, containsI0, sessionTag, response.
                getResultString());
        // This is the last step of the success path; everything it needs has already been saved
        // above.
        actionStep.actionRequestDictionary();
    }

    @Override
    protected void onErrorResponse(final RegisterResponse response) {
        // The message counter is incremented for every error reply and a second time for result
        // code "37".
        Login.incMsgNum();
        if (response.getSessionTimeout() != null) {
            // Only called when the error reply carries a timeout, because some error replies omit
            // it.
            prolongSession(response.getSessionTimeout().intValue());
        }
        dialogClose();
        // The result code is compared as a string, so "37" must match exactly.
        if (response.getResultCode().equals("37")) {
            Login.incMsgNum();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InternetReader.showBasicError(context,
                            context.getString(R.string.error_code) + "37" + context.getString(R.string.error_message) + response.getResultString(),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // getExtendedClass resolves which activity class to start for
                                    // GetReader; finish closes the current screen, so the user
                                    // cannot go back to it.
                                    Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(GetReader.class));
                                    context.startActivity(intent);
                                    context.finish();
                                }
                            });
                }
            });

        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every other error code only shows a message and leaves the user on the
                    // current screen.
                    InternetReader.showBasicError(context, context.getString(R.string.error_code) +
                            response.getResultCode() + context.getString(R.string.error_message) + response.getResultString());
                }
            });
        }
    }
}
