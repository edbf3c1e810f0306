package com.renmelio.acquiring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.LanguageChange;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.Splash;
import com.renmelio.gui.RoamBTDevicesDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import ru.fenvavo.mpos.library.M4BankMposClient;
import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;
import server.ProcessingServerStandIn;

/**
 * Runs the app in Robolectric as a device would: the processing-server stand-in on this machine, the app's
 * server setting pointed at it, the launcher started, and every activity that the app starts brought up
 * in turn. The main looper runs while the network threads answer.
 */
public class AppHost {

    public final ProcessingServerStandIn server;
    /** The intents that the app sent to other apps (dialer, mail ...). */
    public final List<Intent> outside = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppHost() throws IOException {
        server = new ProcessingServerStandIn(0).start();
        if (System.getProperty("standin.readerType") == null) {
            // The app's own reader controllers drive no D200 (the stand-in's default): the BBPOS EMV Swipe.
            server.setReaderType("4");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFS, 0).edit()
                .putString("server", server.getUrl()).commit();
    }

    /**
     * Starts the launcher, as a user who grants the permissions that the app asks for. Like a new process it
     * finds no mPOS client of an app started before in this JVM (that one keeps its server and session).
     */
    public Activity start() throws Exception {
        java.lang.reflect.Field client = M4BankMposClient.class.getDeclaredField("m4BankMposClientInterface");
        client.setAccessible(true);
        if (client.get(null) != null) {
            ((M4BankMposClientInterfaceFacade) client.get(null)).shutdown();
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        return bring(Robolectric.buildActivity(Splash.class).setup());
    }

    /**
     * A fresh app brought to the main menu through the real screens: the first language, the terminal
     * registered with a reader of the server's type (reader 1001, sale code 1234) under this login and
     * password, which opens the session.
     */
    public Activity toMainMenu(String login, String password) throws Exception {
        start();
        Activity screen = runUntil(a -> !(a instanceof Splash));
        if (screen instanceof LanguageChange) {
            ListView languages = screen.findViewById(R.id.lstLanguages);
            languages.performItemClick(languages.getChildAt(0), 0, 0);
            screen = runUntil(a -> a instanceof GetReader);
        }
        ((EditText) screen.findViewById(R.id.edtReaderNumber)).setText("1001");
        ((EditText) screen.findViewById(R.id.edtCode)).setText("1234");
        tap(screen.findViewById(R.id.btnNext));
        screen = runUntil(a -> a instanceof Login || readerPicker() != null);
        if (!(screen instanceof Login)) {
            ((ListView) readerPicker().findViewById(R.id.list)).performItemClick(null, 0, 0);
            screen = runUntil(a -> a instanceof Login);
        }
        ((EditText) screen.findViewById(R.id.edtLogin)).setText(login);
        ((EditText) screen.findViewById(R.id.edtPassword)).setText(password);
        tap(screen.findViewById(R.id.btnLogin));
        return runUntil(a -> a instanceof Mainmenu);
    }

    /** The list of the Bluetooth readers found, where the app shows one to pick from; else null. */
    public static Dialog readerPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof RoamBTDevicesDialog && dialog.isShowing()
                && ((ListView) dialog.findViewById(R.id.list)).getCount() > 0 ? dialog : null;
    }

    /** A finger's tap on the middle of the view (the screens' buttons listen for touches). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Activity bring(ActivityController<? extends Activity> controller) {
        screens.add(controller);
        return controller.get();
    }

    /** A screen that started another for a result, and its request code. */
    private static final class Caller {
        final Activity activity;
        final int requestCode;

        Caller(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }
    }

    private final Map<Activity, Caller> callers = new HashMap<>();

    /** Hands the result of each screen started for one, once it finishes, to the screen that asked (as Android does). */
    private void deliverResults() {
        for (Iterator<Map.Entry<Activity, Caller>> it = callers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, Caller> started = it.next();
            if (started.getKey().isFinishing()) {
                it.remove();
                Caller caller = started.getValue();
                if (!caller.activity.isFinishing()) {
                    shadowOf(caller.activity).callOnActivityResult(caller.requestCode,
                            shadowOf(started.getKey()).getResultCode(), shadowOf(started.getKey()).getResultIntent());
                }
            }
        }
    }

    /** The screen on top: the last one started that is not finishing. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Runs the app until the screen on top satisfies the condition, or 20 seconds pass. */
    public Activity runUntil(Predicate<Activity> condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            deliverResults();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            int requestCode = next == null ? -1 : shadowOf(screens.get(0).get()).getNextStartedActivityForResult().requestCode;
            if (next != null && next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            if (next != null) {
                try {
                    Activity caller = current();
                    Activity started = bring(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup());
                    if (requestCode >= 0 && caller != null) {
                        callers.put(started, new Caller(caller, requestCode));
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            Activity top = current();
            if (top != null && condition.test(top)) {
                return top;
            }
            Thread.sleep(25);
        }
        return current();
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop() {
        server.stop();
    }
}
