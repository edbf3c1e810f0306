/*
 * Gives every screen a shared shell and shared state. onCreate builds the header, content area,
 * progress dialog and session controller, and records the screen in the static context that the
 * navigation runnables use. Screens fill the content through setContentLayout and send requests
 * through executePostRequest to the application's request manager. Navigation runs on result
 * codes: a screen finishes with 101, 103, 104 or 105, and each parent that started it with request
 * code 1 passes the code on until the screen named for that code gets it. OnClick gives views a
 * pressed tint and an action on finger-up.
 */
package com.renmelio.acquiring.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.SettingsRegistry;
import com.renmelio.acquiring.authorization.PreferencesSettings;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.core.SessionService;
import com.renmelio.acquiring.dictionary.interfaces.GetPathRootError;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.Controller;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Base of the screens: header with caption, back image and menu button over a content area, the
 * progress dialog, the current screen and the result-code chain that closes screens back to the
 * operation choice (105/104), the main menu (103) or out of the app (101).
 */
public abstract class MasterForm extends BaseActivity implements GetPathRootError {

    /** The screen shown last; set on create and on resume. */
    public static Context context;
    /** Showcase mode: a payment handed over by another app through Splash. */
    public static boolean vitrinaPay = false;

    /** Closes the current screen back to the operation choice. */
    public static Runnable gotoType = new Runnable() {
        // Acts on the static context, so it closes whichever screen was created or resumed last.
        public void run() {
            ((Activity) context).setResult(105);
            ((Activity) context).finish();
        }
    };
    /** Closes the current screen back to the main menu. */
    public static Runnable gotoMain = new Runnable() {
        // Same as gotoType, but with 103, which the chain passes up to the Mainmenu screen.
        public void run() {
            ((Activity) context).setResult(103);
            ((Activity) context).finish();
        }
    };

    /**
     * Built in onCreate; subclasses set its message and show it around their requests.
     */
    public CustomProgressDialog pd;
    protected TextView lblCaption;
    protected ImageView imgBack;
    protected View menuButton;
    protected Handler handler;
    protected ViewGroup content;
    protected SessionController sessionController;
    /** False when the screen is rebuilt by the system from a saved state. */
    protected boolean isCreateActivity = false;
    /**
     * While true, both the back key and the back image do nothing.
     */
    protected boolean unableToGoBack = false;
    /**
     * From the "SessionControl" extra, true by default; screens opened before log-in get false, so
     * onResume holds no session.
     */
    private boolean sessionControl = true;

    /**
     * Default back action; subclasses replace it to change where back leads.
     */
    protected Runnable onBtnBack = new Runnable() {
        public void run() {
            finish();
        }
    };

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first, so the static runnables already target this screen.
        context = this;
        isCreateActivity = savedInstanceState == null;
        handler = new Handler();
        // The parent's setContentView puts the header shell in the window, and subclasses fill
        // only layContent through setContentLayout.
        super.setContentView(R.layout.master_form);
        lblCaption = (TextView) findViewById(R.id.lblCaption);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        menuButton = findViewById(R.id.menuButton);
        content = (ViewGroup) findViewById(R.id.layContent);
        new OnClick(imgBack, new Runnable() {
            public void run() {
                onBackPressed();
            }
        });
        // The menu button leaves any screen for the main menu.
        new OnClick(menuButton, new Runnable() {
            public void run() {
                setResult(103);
                finish();
            }
        });
        pd = new CustomProgressDialog(this);
        sessionControl = getIntent().getBooleanExtra("SessionControl", true);
        sessionController = SessionController.getInstance();
        // Each screen hands its error-path root to the dictionary manager, when there is one.
        if (AcquiringApplication.app != null && AcquiringApplication.app.getDictionaryFullAppCycle() != null) {
            AcquiringApplication.app.getDictionaryFullAppCycle().getManagerDictionary().setPathRootError(getNamePathError());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so that after a child closes the runnables act on this screen and
        // not on the closed one.
        context = this;
        // Each screen change holds the session, except on the screens before log-in.
        if (sessionControl && sessionController != null && sessionController.isInitialized()) {
            sessionController.setHold();
        }
    }

    /** Puts a layout into the content area under the header. */
    public void setContentLayout(int layoutId) {
        // Old content is removed first, so a second call replaces the layout instead of stacking
        // it under the first.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutId, content, true);
    }

    @Override
    public void onBackPressed() {
        if (!unableToGoBack) {
            onBtnBack.run();
        }
    }

    public void blockBackButton() {
        unableToGoBack = true;
    }

    public void unblockBackButton() {
        unableToGoBack = false;
    }

    public AcquiringApplication getAcquiringApplication() {
        return (AcquiringApplication) getApplication();
    }

    public String getServerUrl() {
        return getAcquiringApplication().getProperty(SettingsRegistry.SERVER_URL_KEY);
    }

    public void setServerUrl(String url) {
        getAcquiringApplication().setProperty(SettingsRegistry.SERVER_URL_KEY, url);
    }

    /**
     * The terminal's reader on this screen: a controller for the reader type, made Config.controller,
     * given the amount (if any) and started. Bluetooth readers are started here; audio-jack readers (the
     * BBPOS EMV Swipe too) start when they are plugged in and the Spire reader starts itself in init.
     */
    protected Controller startReaderController(Long amount) {
        Controller controller = new Controller(this);
        Config.controller = controller;
        controller.setContext(this);
        if (amount != null) {
            controller.setAmount(amount);
        }
        // A Config.readerType of -1 or less means no type is set, and init is called instead of
        // initById.
        if (Config.readerType > -1) {
            controller.initById(Config.readerType);
        } else {
            controller.init();
        }
        controller.restartService(this);
        controller.setIsAlive(true);
        int t = Config.readerType;
        if (t == Controller.TYPE_7 || t == Controller.TYPE_8
                || t == Controller.TYPE_9 || t == Controller.TYPE_13) {
            controller.startDevice();
        }
        return controller;
    }

    /** Saved where AcquiringApplication.initRegistry reads it on the next start. */
    public void saveServerUrl(String url) {
        PreferencesSettings.saveServerUrl(this, url);
    }

    public void showInputAddressDialog() {
        final EditText edit = new EditText(this);
        // The field starts with the current address; OK sets the new one for this run and saves it
        // for the next start.
        edit.setText(getServerUrl());
        new AlertDialog.Builder(this).setView(edit)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String url = edit.getText().toString().trim();
                        setServerUrl(url);
                        saveServerUrl(url);
                    }
                }).show();
    }

    public void executePostRequest(Mappable request, Class<? extends Mappable> responseClass,
                                   NetworkRequestCallbackReceiver callback, HttpClientConfiguration configuration)
            throws SerializationException {
        // The configuration may be null, as GetReader and the registration request in Login pass
        // it.
        getAcquiringApplication().getRequestManager().executePostRequest(request, responseClass, callback, configuration);
    }

    public String getLocalizatedText(Activity activity, String key, String path) {
        return AcquiringApplication.app.getDictionaryFullAppCycle().getManagerDictionary()
                .getLocalizatedText(activity, key, path);
    }

    public String getStringRes(int id) {
        return getString(id);
    }

    /** Restarts the session service that opens Login once the given time runs out. */
    public static void restartService(int time) {
        // Stopping first and then starting makes a running service start again with the new time.
        Intent intent = new Intent(AcquiringApplication.app, SessionService.class);
        AcquiringApplication.app.stopService(intent);
        intent.putExtra("time", time);
        AcquiringApplication.app.startService(intent);
    }

    /** Called when a connected reader drops; screens that care override it. */
    public void onReaderDisconnected() {
    }

    public void showGpsWarning() {
        BasicDialogTwoButton dialog = new BasicDialogTwoButton(this);
        dialog.setMessage(getString(R.string.gps_warning));
        dialog.setButton(new Runnable() {
            public void run() {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only children started with request code 1 take part in the result chain.
        if (requestCode != 1) {
            return;
        }
        // The target screen is found by the start of its class name. Example: Mainmenu starts A
        // with code 1, and A starts B; B finishes with 103; A is not Mainmenu, so it sets 103 and
        // finishes; Mainmenu gets 103 and stays.
        String name = getClass().getSimpleName();
        if (resultCode == 101) {
            if (!name.startsWith("Exit")) {
                setResult(101);
                finish();
            }
        } else if (resultCode == 103) {
            if (!name.startsWith("Mainmenu")) {
                setResult(103);
                finish();
            }
        } else if (resultCode == 105 || resultCode == 104) {
            // 104 and 105 are passed on unchanged until a screen whose name starts with Type.
            if (!name.startsWith("Type")) {
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Each screen names its error-path root, which onCreate hands to the dictionary manager.
     */
    @Override
    public abstract String getNamePathError();

    /**
     * Touch listener that tints the view while pressed and runs the action when the finger lifts
     * inside the view.
     */
    public static class OnClick implements View.OnTouchListener {
        private Handler handler;
        private Runnable runnable;
        private View view;
        private Drawable bg;
        /**
         * Whether the background is tinted while pressed; the two-argument constructor sets it
         * true.
         */
        private boolean override = true;

        public OnClick(View v, Runnable r) {
            this(v, r, true);
        }

        public OnClick(View v, Runnable r, boolean tint) {
            handler = new Handler();
            view = v;
            runnable = r;
            override = tint;
            view.setOnTouchListener(this);
            if (override) {
                try {
                    bg = v.getBackground();
                    // A view without a background uses its ImageView drawable; for any other view
                    // the cast throws, the exception is caught and bg stays null, so there is no
                    // tint.
                    if (bg == null) bg = ((ImageView) v).getDrawable();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // An ImageButton is never tinted, even when tint was asked for.
            boolean tint = override && bg != null && !(view instanceof ImageButton);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (tint) bg.setColorFilter(BasicDialogTwoButton.adjustHue(AcquiringApplication.getIntValue("hueValue")));
                    break;
                case MotionEvent.ACTION_UP:
                    if (tint) bg.clearColorFilter();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // The action runs only when the finger lifts strictly inside the view's
                    // bounds, so dragging out cancels it; it is posted to the handler, not run
                    // inside the touch event.
                    if (x > 0 && y > 0 && x < view.getWidth() && y < view.getHeight() && runnable != null) {
                        handler.post(runnable);
                    }
                    break;
            }
            // Only LinearLayout and plain ImageView consume the touch event.
            if (view instanceof ImageButton) return false;
            // Returning true keeps later events, ACTION_UP included, coming to views that would
            // not take them on their own; other views return false and are left to their own touch
            // handling.
            return view instanceof LinearLayout || (!(view instanceof RelativeLayout) && view instanceof ImageView);
        }
    }
}
