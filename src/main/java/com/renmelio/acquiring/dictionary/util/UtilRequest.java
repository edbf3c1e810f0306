/*
 * Issues the dictionary-related server calls on behalf of a MasterForm: opening a session,
 * fetching options, fetching the base and full dictionaries, and reporting untranslated
 * statements. Each method builds a request object, shows the shared progress dialog where
 * relevant, and passes the request, its response class and a handler to
 * activity.executePostRequest. The handler receives the dialog and the caller's answer callback,
 * so results arrive through that callback rather than as return values. Login and session values
 * are read from Login's static fields at call time. A SerializationException is only printed, and
 * nothing is reported to the caller.
 */
package com.renmelio.acquiring.dictionary.util;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.dictionary.interfaces.GetBaseDictionaryAnswer;
import com.renmelio.acquiring.dictionary.interfaces.GetDictionaryAnswer;
import com.renmelio.acquiring.dictionary.interfaces.GetOptionsAnswer;
import com.renmelio.acquiring.network.request.GetBaseDictionaryRequest;
import com.renmelio.acquiring.network.request.GetDictionaryRequest;
import com.renmelio.acquiring.network.request.GetOptionsRequest;
import com.renmelio.acquiring.network.request.NoTranslateFoundRequest;
import com.renmelio.acquiring.network.request.OpenSessionRequest;
import com.renmelio.acquiring.network.request.objects.StatementTranslate;
import com.renmelio.acquiring.network.response.GetBaseDictionaryResponse;
import com.renmelio.acquiring.network.response.GetDictionaryResponse;
import com.renmelio.acquiring.network.response.GetOptionsResponse;
import com.renmelio.acquiring.network.response.NoTranslateFoundResponse;
import com.renmelio.acquiring.network.response.OpenSessionResponse;
import com.renmelio.acquiring.network.response.callback.handler.GetBaseDictionaryHandler;
import com.renmelio.acquiring.network.response.callback.handler.GetDictionaryHandler;
import com.renmelio.acquiring.network.response.callback.handler.GetOptionsResponseHandler;
import com.renmelio.acquiring.network.response.callback.handler.NoTranslateFoundHandler;
import com.renmelio.acquiring.network.response.callback.handler.OpenSessionResponseHandler;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.util.ClungeBankUtils;
import com.renmelio.util.EncryptUtil;

import java.util.List;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.serialization.SerializationException;

public class UtilRequest {
    private MasterForm activity = null;
    /**
     * One dialog instance is shared by all requests and handed to each handler along with the
     * activity.
     */
    private CustomProgressDialog pd = null;

    public UtilRequest(MasterForm activity, CustomProgressDialog pd) {
        this.activity = activity;
        this.pd = pd;
    }

    /**
     * Opens a session with Login.OpLogin and Login.encodedPass passed through
     * EncryptUtil.encodeOperatorPassword. Unlike the dictionary calls, it passes true to its
     * handler and uses the session-specific HTTP configuration from ClungeBankUtils instead of
     * null.
     */
    public void requestLogin(){
        // progressBar
        pd.setMessage("");
        pd.show();

        // запрос
        OpenSessionRequest request = new OpenSessionRequest(Login.OpLogin,
                EncryptUtil.encodeOperatorPassword(Login.encodedPass), null);

        try {
            activity.executePostRequest(request, OpenSessionResponse.class, new OpenSessionResponseHandler(activity,
                pd, true), ClungeBankUtils.getOpenSessionHttpConfiguration(activity));
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current Login.OpLogin and Login.Session, and hands getOptionsAnswer to the
     * handler.
     */
    public void requestGetOptions(GetOptionsAnswer getOptionsAnswer){
        // progressBar
        pd.setMessage("");
        pd.show();
        // запрос
        GetOptionsRequest request = new GetOptionsRequest(Login.OpLogin, Login.Session);

        try {
            activity.executePostRequest(request, GetOptionsResponse.class, new GetOptionsResponseHandler(activity,
                    pd, getOptionsAnswer), null);
        }  catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only local goes into the request; lang is not sent and is passed only to the handler,
     * together with local.
     */
    public void requestGetBaseDictionary(GetBaseDictionaryAnswer getBaseDictionaryAnswer, String local, String lang){
        // progressBar
        pd.setMessage(activity.getString(R.string.waiting_response_server));
        pd.show();

        GetBaseDictionaryRequest request = new GetBaseDictionaryRequest(local);

        try {
            activity.executePostRequest(request, GetBaseDictionaryResponse.class, new GetBaseDictionaryHandler(activity,
                    pd, getBaseDictionaryAnswer, local, lang), null);
        }  catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries local, login, session and timestamp, while lang again goes only to the
     * handler.
     */
    public void requestGetDictionary(GetDictionaryAnswer getDictionaryAnswer, String local, String login, String session, String lang, String timestamp){
        // progressBar
        pd.setMessage(activity.getString(R.string.waiting_response_server));
        // Showing a dialog while the activity is finishing would attach it to a window that is
        // being torn down, so show is skipped then.
        if (!activity.isFinishing() && pd != null) {
            pd.show();
        }

        GetDictionaryRequest request = new GetDictionaryRequest(local, login, session, timestamp);

        try {
            activity.executePostRequest(request, GetDictionaryResponse.class, new GetDictionaryHandler(activity,
                    pd, getDictionaryAnswer, local, lang), null);
        }  catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports statements that lack a translation in langId. No progress dialog is shown, and the
     * handler receives only the activity.
     */
    public void requestErrorTranslate(String langId, List<StatementTranslate> statementTranslate){
        NoTranslateFoundRequest request = new NoTranslateFoundRequest(langId, statementTranslate);

        // Builds its own client configuration on every call from the activity's server URL, the
        // application's scheme and the app-wide gzip flag, instead of passing null like the
        // dictionary calls.
        HttpClientConfiguration errorRequestConfiguration = HttpClientConfiguration.createConfiguration(
                activity.getServerUrl(),
                activity.getAcquiringApplication().addScheme(),
                Config.gZipEnabled,
                30,
                1
        );

        try {
            activity.executePostRequest(request, NoTranslateFoundResponse.class, new NoTranslateFoundHandler(activity), errorRequestConfiguration);
        }  catch (SerializationException e) {
            e.printStackTrace();
        }
    }
}
