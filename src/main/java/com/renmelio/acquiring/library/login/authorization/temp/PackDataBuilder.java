/*
 * Applies an authorization response to application state. It finishes the SSL key store request
 * and pushes converted access processes, currency, firmware, payment advice, workflows, password
 * rules and card reader types into ResponseHandlerUtils. It then updates the transaction counters
 * in shared preferences, sets up the sync-mode timer and finally starts the dictionary request
 * step. The steps run in this fixed order on the given context, which must be both a MasterForm
 * and an Activity because it is cast to each.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.core.sync.mode.sign.ManagerTimer;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStep;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStepAfterOpenSession;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.initialization.ReadersDataHolder;
import com.renmelio.util.UtilInformationSession;

import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;

public class PackDataBuilder {

    /**
     * Name of the preferences file from which the last successful transaction number is read; the
     * counters are written through an editor on Login.PREFS, so the read and the writes use
     * different files unless the two names are equal.
     */
    public static String PREFS = "PREFS";

    public static void appendData(Context context, CustomProgressDialog dialog, AuthorizationResponse authorizationResponse){
        KeyStoreInit.requestFinishedSSL(context);

        // The session flags and the result-code check are read here, before any state changes, and
        // are handed unchanged to the final action step.
        UtilInformationSession infoSession = new UtilInformationSession(authorizationResponse.getSession(), authorizationResponse.getResultCode());
        boolean flag_i0 = infoSession.getContainI0();
        boolean flag_i1 = infoSession.getContainI1();
        boolean flag_i2 = infoSession.getContainI2();
        boolean sessionTag = infoSession.informationResultCode();

        ConvertorData convertorData = new ConvertorData();
        // *****************************************************************************************
        // *** AUTHORITHATION DATA APPEND
        // *****************************************************************************************

        ResponseHandlerUtils.enableSessionExpirationControl(authorizationResponse.getSessionTimeout(), authorizationResponse.getSession(), (MasterForm)context );

        // Processes are only replaced when the response carries an access process list; otherwise
        // the previous value stays in place.
        if(authorizationResponse.getAccess() != null && authorizationResponse.getAccess().getProcessList() != null) {
            ResponseHandlerUtils.setApplicationProcesses(convertorData.convertorAccess(authorizationResponse.getAccess().getProcessList()));
        }

        // Currency
        ResponseHandlerUtils.setApplicationCurrency(convertorData.convertorCurrency(authorizationResponse.getCurrency()));

        // The reader list and Config.readers are cleared before the new firmware and reader types
        // are stored.
        ReadersDataHolder.cleanList();
        Config.readers = null;

        // Firmware
        ResponseHandlerUtils.setFirmware(
                convertorData.convertorFirmWareList(authorizationResponse.getReaderFirmwares().getListOfReaderFirmwares()),
                authorizationResponse.getServerTime());

        // Payment advice
        ResponseHandlerUtils.setPaymentAdvice(convertorData.convertorPaymentAdviceType( authorizationResponse.getPaymentAdvice() ));

        // The workflow is converted even when it is null; only the payment workflow call is
        // guarded, because it dereferences getWorkFlow().
        ResponseHandlerUtils.setWorkFlowData( convertorData.convertorWorkFlow(authorizationResponse.getWorkFlow()));

        if(authorizationResponse.getWorkFlow() != null) {
            ResponseHandlerUtils.setPaymentWorkFlowData(ConvertorWorkFlowElement.convert(authorizationResponse.getWorkFlow().getPaymentWorkflow()));
        }

        // Password complexity
        ResponseHandlerUtils.setPwdComplexity(authorizationResponse.getPasswordRegexp(), authorizationResponse.getPasswordHint());

        //---- сохранение списка считывателей
        ResponseHandlerUtils.setSardReaderTypes(convertorData.convertReaderTypes(authorizationResponse.getCardReaderTypes().getReaderTypes()));

        // One editor collects the operational day number and the transaction counters, so a single
        // commit writes them together.
        SharedPreferences sharedPrefs = context.getSharedPreferences(Login.PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        //Save operational day number
        ResponseHandlerUtils.setOperationalDayNumber(editor, authorizationResponse.getOperationalDayNumber());

        Integer transNum = authorizationResponse.getTransactionNumber();

        if (transNum != null) {
            SharedPreferences sharedPrefs_ = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            int lastSuccess = sharedPrefs_.getInt("LastSuccess", 0);

            // Example: response number 7 with stored LastSuccess 7 stores LastSuccess 7 and
            // TransNum 8; with stored LastSuccess 5 it keeps 5 and still sets TransNum 8.
            if (transNum - lastSuccess == 0) {
                editor.putInt("LastSuccess", transNum); // --- и прогрессивно повышаем переменную отправки
                editor.putInt("TransNum", transNum + 1);
            } else {
                editor.putInt("LastSuccess", lastSuccess);
                editor.putInt("TransNum", transNum + 1);
            }
        }

        // commit writes synchronously, so the values are stored before the timer and the next step
        // start.
        editor.commit();

        // A missing synchronized-mode timeout reaches the timer as 0.
        int i = authorizationResponse.getSynchronizedModeTimeout() != null ? authorizationResponse.getSynchronizedModeTimeout() : 0;

        // Each authorization replaces the shared timer held in Config.
        Config.managerTimer = new ManagerTimer();
        Config.managerTimer.createParseData(i);

        ActionStep actionStep = new ActionStepAfterOpenSession((Activity) context, dialog,
                flag_i0, flag_i1, flag_i2, sessionTag, false, authorizationResponse.getForceCloseOperationalDayFlag(),
                authorizationResponse.getResultString());
        // Runs as the last action, after all state above has been stored.
        actionStep.actionRequestDictionary();
    }

}
