/*
 * Handles the log-in button in three ways. It registers the terminal with the reader data from
 * GetReader's extras, opens an expired session again by a direct request, or authorizes through
 * the mPOS library and then opens the session. The login, the typed password and the session id
 * live in static fields shared with the rest of the app. Static helpers build message and
 * transaction numbers from counters kept in the PREFS shared preferences.
 */
package com.renmelio.acquiring.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.library.login.authorization.AuthorizationCallbackHandlerImpl;
import com.renmelio.acquiring.network.request.OpenSessionRequest;
import com.renmelio.acquiring.network.request.RegisterRequest;
import com.renmelio.acquiring.network.response.OpenSessionResponse;
import com.renmelio.acquiring.network.response.RegisterResponse;
import com.renmelio.acquiring.network.response.callback.handler.OpenSessionResponseHandler;
import com.renmelio.acquiring.network.response.callback.handler.RegisterResponseHandler;
import com.renmelio.util.ClungeBankUtils;
import com.renmelio.util.EncryptUtil;
import com.renmelio.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Log-in screen and holder of the session state. Before the terminal is registered (PREFS
 * "initOTP" not "yes") it registers the reader found by GetReader together with the operator's
 * login and password; afterwards it opens a session. With "entrance" false it is a re-login
 * after the session ran out: the login is kept and the screen closes back to its caller.
 */
public class Login extends MasterForm {
    /**
     * Extra keys that GetReader fills for registration.
     */
    public static final String PARAMETER_READER_NUMBER = "com.renmelio.acquiring.activity.Login.readerNumber";
    public static final String PARAMETER_READER_KEY = "com.renmelio.acquiring.activity.Login.readerKey";
    public static final String PARAMETER_READER_KEY_CHIP = "com.renmelio.acquiring.activity.Login.readerKeyChip";
    public static final String PARAMETER_READER_SERIAL = "com.renmelio.acquiring.activity.Login.readerSerial";
    public static final String PARAMETER_CODE = "com.renmelio.acquiring.activity.Login.code";

    public static final String PREFS = "PREFS";
    /**
     * Operator login, set on each log-in attempt.
     */
    public static String OpLogin = null;
    /**
     * Session id; Exit quits without a server request while it is null.
     */
    public static String Session = null;
    /** Session end, ms. */
    public static long sess_end = 0;
    /** Session length, s. */
    public static int sess_length = 0;
    /** The operator's password as typed; encoded when it is sent. */
    public static String encodedPass = null;
    /**
     * Installation id used in message numbers, created on first use by getMsgNum.
     */
    public static String UUIDN = null;

    public TextView lblStatus;
    private EditText edtLogin, edtPassword;
    /**
     * True until PREFS "initOTP" is "yes"; it picks registration over opening a session.
     */
    private boolean registration;
    private String readerNumber, readerKey, readerKeyChip, readerSerial, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.login);
        menuButton.setVisibility(View.GONE);
        lblStatus = (TextView) findViewById(R.id.lblStatus);
        edtLogin = (EditText) findViewById(R.id.edtLogin);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);

        SharedPreferences settings = getSharedPreferences(PREFS, 0);
        // Any value but "yes", including the default "no", means the terminal is not registered
        // yet.
        registration = !"yes".equals(settings.getString("initOTP", "no"));
        Bundle extras = getIntent().getExtras();
        // Without extras the reader fields stay null, as they do when Login is opened only to open
        // a session.
        if (extras != null) {
            readerNumber = extras.getString(PARAMETER_READER_NUMBER);
            readerKey = extras.getString(PARAMETER_READER_KEY);
            readerKeyChip = extras.getString(PARAMETER_READER_KEY_CHIP);
            readerSerial = extras.getString(PARAMETER_READER_SERIAL);
            code = extras.getString(PARAMETER_CODE);
        }
        lblCaption.setText(getString(registration ? R.string.login_registration_caption : R.string.login_caption));
        // The last login used is filled in from PREFS.
        edtLogin.setText(settings.getString("username", ""));
        // With "entrance" false the login is fixed and only the password is asked for.
        if (!getIntent().getBooleanExtra("entrance", true)) {
            edtLogin.setEnabled(false);
            lblStatus.setText(getString(R.string.login_session_expired));
        }
        pd.setMessage(getString(registration ? R.string.device_registration : R.string.open_session_request));
        new OnClick(btnLogin, doLogin, false);
    }

    private Runnable doLogin = new Runnable() {
        public void run() {
            String login = edtLogin.getText().toString().trim();
            // The password is not trimmed, so spaces count as part of it.
            String password = edtPassword.getText().toString();
            if (login.length() == 0 || password.length() == 0) {
                InternetReader.showBasicError(Login.this, getString(R.string.login_empty));
                return;
            }
            if (!InternetReader.checkConnection(Login.this)) {
                InternetReader.showNetworkError(Login.this);
                return;
            }
            // Login and password are kept in static fields before any request, and the login is
            // saved so the next start fills it in.
            OpLogin = login;
            encodedPass = password;
            getSharedPreferences(PREFS, 0).edit().putString("username", login).commit();
            pd.show();
            if (registration) {
                // EncryptUtil encodes the password before sending; the value from
                // Util.loadVersionFW goes along with the reader data.
                RegisterRequest request = new RegisterRequest(login, EncryptUtil.encodeOperatorPassword(password),
                        readerNumber, readerKey, readerKeyChip, readerSerial, code, Util.loadVersionFW(Login.this));
                try {
                    executePostRequest(request, RegisterResponse.class, new RegisterResponseHandler(Login.this, pd), null);
                } catch (SerializationException e) {
                    pd.dismiss();
                    InternetReader.showBasicError(Login.this, getString(R.string.error_serialized));
                }
            } else if (!getIntent().getBooleanExtra("entrance", true)) {
                // A re-login after the server dropped the session: the mPOS library still counts
                // its session as open and would not ask again, so the session is opened directly.
                openSession(login, password);
            } else {
                // A normal log-in goes through the library's authorization, whose handler gets the
                // login and password.
                getAcquiringApplication().getMposClientInterface().getAuthorizationManager().authorize(
                        new AuthorizationCallbackHandlerImpl(getAcquiringApplication(), Login.this, pd, login, password) {
                            @Override
                            public void onCompleted(ru.fenvavo.mpos.service.result.Result result) {
                                // Already authorized: the library keeps the session opened here before
                                // the password change that the server demanded; it is opened anew directly.
                                openSession(login, password);
                            }
                        });
            }
        }
    };

    private void openSession(String login, String password) {
        // The session opens by a direct request with the encoded password, using the HTTP
        // configuration from ClungeBankUtils.
        OpenSessionRequest request = new OpenSessionRequest(login, EncryptUtil.encodeOperatorPassword(password), null);
        try {
            executePostRequest(request, OpenSessionResponse.class, new OpenSessionResponseHandler(Login.this, pd, false),
                    ClungeBankUtils.getOpenSessionHttpConfiguration(Login.this));
        } catch (SerializationException e) {
            pd.dismiss();
            InternetReader.showBasicError(Login.this, getString(R.string.error_serialized));
        }
    }

    /** Shown by the reader controller while a reader plugged in on this screen starts. */
    public void showReaderInitPd() {
        pd.setMessage(getString(R.string.init));
        // Showing is skipped once the activity is finishing.
        if (!isFinishing()) pd.show();
    }

    /** Forgets the reader keys when the reader is taken out. */
    public void clearKsn() {
        readerKey = null;
        readerKeyChip = null;
        readerSerial = null;
    }

    /**
     * Uses the application's preferences, so the static helpers work without an activity.
     */
    private static SharedPreferences prefs() {
        return AcquiringApplication.app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Message number: time, installation id and the running sequence. */
    public static String getMsgNum() {
        // The form is time (yyyyMMddHHmmss, 14 digits), a dash, the installation id, a dash and
        // Sequence; Sequence is 1 until incMsgNum first runs, and after two calls it is 3.
        if (UUIDN == null) UUIDN = AcquiringApplication.getRandomUUID();
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "-" + UUIDN + "-" + prefs().getInt("Sequence", 1);
    }

    public static void incMsgNum() {
        SharedPreferences settings = prefs();
        // Read, add one, write: a missing Sequence counts as 1, so the first call stores 2.
        settings.edit().putInt("Sequence", settings.getInt("Sequence", 1) + 1).commit();
    }

    public static String getTransNum() {
        // TransNum is 0 when never set; clearTransactions sets it to 1, so the next call returns
        // "1".
        return Integer.toString(prefs().getInt("TransNum", 0));
    }

    public static void incTransNum() {
        SharedPreferences settings = prefs();
        settings.edit().putInt("TransNum", settings.getInt("TransNum", 0) + 1).commit();
    }

    public static String getTramounttime() {
        // The form is day-month-year, a dot, then hour-minute-second, each with two digits.
        return new SimpleDateFormat("dd-MM-yy.HH-mm-ss").format(new Date());
    }

    /** Deletes the stored transactions and restarts the counters (as Type.clearTransactions). */
    public static void clearTransactions() {
        // The database is opened, all rows are deleted and it is closed again, in that order.
        DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
        DatabaseManager.getInstance(AcquiringApplication.app).deleteAll();
        DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        prefs().edit().putInt("LastSuccess", 0).putInt("TransNum", 1).commit();
    }

    @Override
    public String getNamePathError() {
        return "Экран входа->";
    }
}
