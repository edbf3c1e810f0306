/*
 * Processes the reply to the open-session request made from a MasterForm. On success it finishes
 * the SSL request state, resets the local session clock and reads the session flags. It then
 * copies processes, currency, readers, firmware, payment advice, workflow, password rules and
 * commission into application state. Next it saves the operational day and transaction counters to
 * PREFS and starts a new sync timer. The dictionary step runs last and receives the flags, the
 * language-change value, the force-close flag and the result text gathered here. An error reply
 * shows the code and text in an OK dialog on the UI thread.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.content.SharedPreferences;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.core.sync.mode.sign.ManagerTimer;
import com.renmelio.acquiring.date.LocalTimeSession;
import com.renmelio.acquiring.network.response.OpenSessionResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStep;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStepAfterOpenSession;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.util.UtilInformationSession;

import java.util.ArrayList;

public class OpenSessionResponseHandler extends AbstractCallbackReceiver<OpenSessionResponse> {

    private final SharedPreferences settings;
    /**
     * Passed through unchanged to the dictionary step.
     */
    private boolean langChange = false;


    public OpenSessionResponseHandler(MasterForm context, CustomProgressDialog dialog, boolean langChange) {
        super(context, dialog);
        this.repeatMessage = context.getString(R.string.open_session_request) + context.getString(R.string.repeat_message);
        settings = context.getSharedPreferences("PREFS", 0);
        this.langChange = langChange;
    }

    @Override
    public void onSuccess(OpenSessionResponse response) {
        super.onSuccess(response);

        prolongSession(response.getSessionTimeout());
        KeyStoreInit.requestFinishedSSL(context);

        dialogClose();

        Config.localTimeSession = new LocalTimeSession(context);

        // The flags are derived from the session string and the result code. The response's result
        // code is then replaced with the edited one, so later reads of it see the edited value.
        UtilInformationSession infoSession = new UtilInformationSession(response.getSession(), response.getResultCode());

        boolean flag_i0 = infoSession.getContainI0();
        boolean flag_i1 = infoSession.getContainI1();
        boolean flag_i2 = infoSession.getContainI2();
        boolean sessionTag = infoSession.informationResultCode();
        response.resultCode(infoSession.editResultCode());

        // The context is cast to MasterForm, which the constructor's parameter type guarantees.
        ResponseHandlerUtils.enableSessionExpirationControl(response.getSessionTimeout(),
                response.getSession(),
                (MasterForm) context);

        ResponseHandlerUtils.setApplicationProcesses(response.getAccess().getProcessList());
        ResponseHandlerUtils.setApplicationCurrency(response.getCurrency());
        ResponseHandlerUtils.setApplicationReaders((ArrayList) response.getReaderList());
        ResponseHandlerUtils.setFirmware(response.getFirmwareList(),
                response.getServerTime());
        ResponseHandlerUtils.setPaymentAdvice(response.getPaymentAdvice());
        ResponseHandlerUtils.setWorkFlowData(response.getWorkFlow());
        ResponseHandlerUtils.setPwdComplexity(response.getPasswordRegexp(), response.getPasswordHint());
        ResponseHandlerUtils.setCommission(response.getCommission());

        // A single editor collects the operational day and transaction counters and is committed
        // once below.
        SharedPreferences.Editor editor = settings.edit();

        ResponseHandlerUtils.setOperationalDayNumber(editor, response.getOperationalDayNumber());

        //TRANSACTION NUMBER CALCULATION
        Integer transNum = response.getTransactionNumber();

        // If the server number equals the stored LastSuccess, LastSuccess is set to it; otherwise
        // the stored value is written back. In both cases TransNum becomes the server number plus
        // one. For example, server 42 with LastSuccess 42 or 40 gives TransNum 43. A null number
        // leaves both keys as they were.
        if (transNum != null) {
            int lastSuccess = settings.getInt("LastSuccess", 0);
            if ((transNum - lastSuccess) == 0) {
                editor.putInt("LastSuccess", transNum);
                editor.putInt("TransNum", transNum + 1);
            } else {
                editor.putInt("LastSuccess", lastSuccess);
                editor.putInt("TransNum", transNum + 1);
            }
        }

        // commit writes synchronously, so the values are stored before the timer and dictionary
        // step start.
        editor.commit();

        // A missing sync timeout becomes 0 before it is given to the timer.
        int syncTimeOut = (response.getSyncTimeOut() != null) ? response.getSyncTimeOut() : 0;

        // Each successful open replaces the ManagerTimer held in Config with a new one.
        Config.managerTimer = new ManagerTimer();
        Config.managerTimer.createParseData(syncTimeOut);

        //Perform action request for a dictionary depending condition
        ActionStep actionStep =
                new ActionStepAfterOpenSession(context, dialog,
                        flag_i0, flag_i1, flag_i2,
                        sessionTag,
                        langChange,
                        response.getForceCloseOperationalDayFlag(),
                        response.getResultString());

        actionStep.actionRequestDictionary();
    }

    @Override
    protected void onErrorResponse(final OpenSessionResponse response) {

        // The timeout may be absent in an error reply.
        if (response.getSessionTimeout() != null) {
            prolongSession(response.getSessionTimeout());
        }

        // The SSL request state is finished on both the success and error paths before the dialog
        // closes.
        KeyStoreInit.requestFinishedSSL(context);
        dialogClose();
        // The error dialog is built inside runOnUiThread so it is created on the activity's UI
        // thread.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                BasicDialog exitDialog = new BasicDialog(context);
                exitDialog.setMessage(context
                        .getString(R.string.error_code)
                        + response.getResultCode()
                        + context.getString(R.string.error_message)
                        + response.getResultString());
                exitDialog.setButtonText(context.getString(R.string.ok));
                exitDialog.show();
            }
        });

    }

}
