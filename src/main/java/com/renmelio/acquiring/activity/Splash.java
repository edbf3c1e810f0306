/*
 * Starts the terminal in two stages: onCreate only asks for permissions, and all setup waits for
 * requestPermissionsGranted. That callback builds the application-wide network and device state
 * and restores the saved transaction model. It then either logs in for a calling showcase app or
 * sends a test request to the server. The showcase path fills Config.managerVitrina before
 * LoginHandler runs, and returnData() depends on that order because it reads the operation kind
 * stored by createData and the static closeOperDayVitrina.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.authorization.PreferencesSettings;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.EnumVitrina;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.data.Model;
import com.renmelio.acquiring.firmware.ManagerFwHandler;
import com.renmelio.acquiring.handler.LoginHandler;
import com.renmelio.acquiring.library.permissions.ActionAfterRequestPermissions;
import com.renmelio.acquiring.library.permissions.PermissionCheckResultHandlerImpl;
import com.renmelio.acquiring.library.permissions.PermissionsManager;
import com.renmelio.acquiring.library.permissions.PermissionsManagerImpl;
import com.renmelio.acquiring.network.configuration.TestRequestManager;
import com.renmelio.acquiring.network.util.DeviceInfo;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.util.Util;

/**
 * Launcher. Asks for the permissions, sets up the network blocks, the device data and the
 * firmware handler, then tests the server; TestResponseHandler routes to the first screen.
 * Started by a showcase app (extra Vitrina.PARAMETER_TYPE), it logs in with the handed token
 * and passes the operation on through returnData().
 */
public class Splash extends MasterForm implements ActionAfterRequestPermissions {
    /**
     * Extras key read twice in the showcase path: once into createData and once as the last
     * LoginHandler argument.
     */
    public static final String PARAMETER_TOKEN = "com.renmelio.acquiring.activity.Splash.token";

    /** Set to 1 when the log-in for a showcase operation demands closing the day. */
    public static int closeOperDayVitrina = 0;
    /**
     * Created in onCreate before checkPermissions, so it already exists when the system's
     * permission answer reaches onRequestPermissionsResult.
     */
    private PermissionsManager permissionsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.splash);
        menuButton.setVisibility(View.GONE);
        lblCaption.setText(getString(R.string.app_name));
        // The same pd is handed to LoginHandler, so this message is the one shown during the
        // showcase log-in.
        pd.setMessage(getString(R.string.open_session_request));
        permissionsManager = new PermissionsManagerImpl(this);
        permissionsManager.checkPermissions(new PermissionCheckResultHandlerImpl(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the answer lets the manager call requestPermissionsGranted on this activity
        // through the handler given in onCreate.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsGranted() {
        // Runs only from this callback, so no network or device setup happens before the
        // permissions are granted.
        AcquiringApplication app = getAcquiringApplication();
        app.initNetworkBlock();
        app.initMposClientInterface();
        app.loadDictionaryData();
        DeviceInfo.init(app);
        PreferencesSettings.loadSettings(this);
        Object model = Util.readObjectFromFile(this, "transactions.dat");
        // Reading the file can give null or an object of another type; both give a fresh Model, so
        // AcquiringApplication.model is never left null here.
        AcquiringApplication.model = model instanceof Model ? (Model) model : new Model();
        Config.managerFwHandler = new ManagerFwHandler(this);
        // A new random value is made on every launch that reaches this point.
        Login.UUIDN = AcquiringApplication.getRandomUUID();

        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        Bundle extras = getIntent().getExtras();
        // The "no" default means a missing initOTP setting counts as not set, so even a showcase
        // start then falls through to the test request.
        if (extras != null && extras.containsKey(Vitrina.PARAMETER_TYPE) && "yes".equals(settings.getString("initOTP", "no"))) {
            vitrinaPay = true;
            // A static field outlives one activity, so it is reset here before this log-in can set
            // it again.
            closeOperDayVitrina = 0;
            Config.managerVitrina.createData(extras.getString(ManagerVitrina.PARAMETER_PAN),
                    extras.getString(ManagerVitrina.PARAMETER_NUMBER_OP), extras.getString(ManagerVitrina.PARAMETER_OPDAY),
                    extras.getString(PARAMETER_TOKEN), extras.getInt(Vitrina.PARAMETER_TYPE),
                    extras.getString(ManagerVitrina.PARAMETER_MAIL));
            // Empty when no username was ever saved.
            Login.OpLogin = settings.getString("username", "");
            // The handler is not kept; building it starts the log-in with the showcase token.
            new LoginHandler(this, pd, ImeiHolder.getImei(), Login.getMsgNum(), Login.OpLogin, null,
                    extras.getString(PARAMETER_TOKEN));
        } else {
            new TestRequestManager(this, settings).createRequestTest(1);
        }
    }

    /** After the showcase log-in: the payment screen, or the cancel/refund/close-day operation. */
    public void returnData() {
        if (Config.managerVitrina.getEnumVitrina() == EnumVitrina.PAYMENT) {
            Intent intent = new Intent(this, AcquiringApplication.getExtendedClass(Vitrina.class));
            // Copies every extra of the start intent, so the showcase screen gets the same order
            // data Splash received.
            intent.putExtras(getIntent());
            intent.putExtra(Vitrina.PARAMETER_CLOSEDAY, closeOperDayVitrina);
            // The showcase's result (101 at the end of the payment) goes to the app that called.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        } else {
            Config.managerVitrina.startOperation(this);
        }
        // Called on both branches, so Splash leaves the back stack whichever screen follows.
        finish();
    }

    /**
     * If the model already begins with the manufacturer, only the model is used: "samsung" with
     * "samsung X1" gives the capitalized "samsung X1", while "Google" with "Pixel 3" gives "Google
     * Pixel 3". When either is null, the second form is used.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null && manufacturer != null && model.startsWith(manufacturer)) {
            return Util.capitalize(model);
        }
        return Util.capitalize(manufacturer) + " " + model;
    }

    @Override
    public String getNamePathError() {
        return "Экран загрузки->";
    }
}
