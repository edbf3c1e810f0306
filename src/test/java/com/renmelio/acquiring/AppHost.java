/*
 * Drives the whole app inside Robolectric and does the Android system's work itself. It keeps its
 * own lists of started screens and services. runUntil repeatedly idles the main looper, runs
 * pending service starts and stops, closes finishing screens and opens newly started ones, until a
 * condition on the top screen holds. Higher-level helpers (toMainMenu, pay, payCash, complete,
 * answering) fill fields and tap buttons on the real screens, each waiting through runUntil.
 * newProcess resets process-wide statics. A host is built, started with start or launch, and ended
 * with stop.
 */
package com.renmelio.acquiring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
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

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.LanguageChange;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.activity.Result;
import com.renmelio.acquiring.activity.ResultExtended;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.activity.Splash;
import com.renmelio.acquiring.activity.SumParam;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.library.test.VariablesTemp;
import com.renmelio.acquiring.workflow.WorkFlowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import ru.fenvavo.mpos.library.M4BankMposClient;
import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;
import server.ProcessingServerStandIn;
import spire.device.SpireDeviceStandIn;
import standin.Card;

/**
 * Runs the app in Robolectric as a device would: the processing-server stand-in on this machine, the app's
 * server setting pointed at it, the launcher started, and every activity and service that the app starts
 * brought up in turn. The main looper runs while the network threads answer.
 */
public class AppHost {

    /**
     * Started by the constructor and stopped only by stop(); the app's preferences are pointed at
     * its URL.
     */
    public final ProcessingServerStandIn server;
    /** The intents that the app sent to other apps (dialer, mail ...). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Every screen ever started, in start order. Entries are never removed, only marked closed, so
     * current() scans from the end for one that is not finishing.
     */
    private final List<Screen> screens = new ArrayList<>();
    /** The services running, by class: one instance each, as the system keeps them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public AppHost() throws Exception {
        // newProcess runs first, so statics left by an earlier host are gone before this host's
        // server exists.
        newProcess();
        server = new ProcessingServerStandIn(0).start();
        // A bank whose terminals register with a reader (not activated by phone or e-mail) ...
        server.setActivationTypes();
        // When that system property is set, no reader type is set here and the server keeps its
        // own.
        if (System.getProperty("standin.readerType") == null) {
            // ... which the app's own controllers drive (none drives the stand-in's default D200): the BBPOS EMV Swipe.
            server.setReaderType("4");
        }
        // commit writes synchronously, so the server URL is stored before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFS, 0).edit()
                .putString("server", server.getUrl()).commit();
    }

    /**
     * A new process: the mPOS client, a process-wide singleton, is made again for the app's server, and
     * what an earlier server gave (activation types, workflows) is gone.
     */
    private static void newProcess() throws Exception {
        // The client singleton is a private static field, so it is read and cleared by reflection.
        java.lang.reflect.Field client = M4BankMposClient.class.getDeclaredField("m4BankMposClientInterface");
        client.setAccessible(true);
        // An existing client is shut down before the field is nulled, so no earlier instance is
        // left running.
        if (client.get(null) != null) {
            ((M4BankMposClientInterfaceFacade) client.get(null)).shutdown();
        }
        client.set(null, null);
        VariablesTemp.activationTypes = new ArrayList<>();
        Config.workFlowManager = new WorkFlowManager();
        // The three workflow names are reset to empty in one chained assignment, together with the
        // array below.
        Config.paymentWorkFlow = Config.registerWorkFlow = Config.confirmWorkFlow = "";
        Config.paymentWorkFlowArray = new ArrayList<>();
    }

    /** The app closed (its screens finished, its process gone) and started again. */
    public Activity restart() throws Exception {
        // finish only marks each activity as finishing; close() below then delivers results and
        // destroys them.
        for (Screen screen : screens) {
            screen.controller.get().finish();
        }
        close();
        // Services are stopped before newProcess, so their onDestroy still runs against the old
        // statics.
        stopServices();
        newProcess();
        return start();
    }

    /** Starts the launcher, as a user who grants the permissions that the app asks for. */
    public Activity start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission list comes from the installed package info, so it always matches the
        // manifest's requests.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        return launch();
    }

    /** Starts the launcher with the permissions granted so far. */
    public Activity launch() {
        // setup takes Splash through create, start and resume. A null caller and request code -1
        // mean close() never hands it a result.
        return bring(Robolectric.buildActivity(Splash.class).setup(), null, -1);
    }

    /**
     * A fresh app brought to the main menu through the real screens: the first language, the terminal
     * registered with a reader of the server's type (reader 1001, sale code 1234) under this login and
     * password, which opens the session. Returns the main menu, or the workflow form (RegisterAddon) where
     * the server asks for one after the registration.
     */
    public Activity toMainMenu(String login, String password) throws Exception {
        return toMainMenu(login, password, 0);
    }

    /** As toMainMenu(login, password), choosing the language at this place of the server's list. */
    public Activity toMainMenu(String login, String password, int language) throws Exception {
        start();
        // Anything other than LanguageChange is treated as the reader form that follows.
        Activity screen = runUntil(a -> !(a instanceof Splash));
        if (screen instanceof LanguageChange) {
            ListView languages = screen.findViewById(R.id.lstLanguages);
            // getChildAt(language) needs that row to be laid out; the position and the id passed
            // are both the index.
            languages.performItemClick(languages.getChildAt(language), language, language);
            screen = runUntil(a -> a instanceof GetReader);
        }
        ((EditText) screen.findViewById(R.id.edtReaderNumber)).setText("1001");
        ((EditText) screen.findViewById(R.id.edtCode)).setText("1234");
        tap(screen.findViewById(R.id.btnNext));
        screen = runUntil(a -> a instanceof Login || readerPicker() != null);
        // After Next, the app either reaches Login or shows a reader list. Each list shown gets
        // its first entry picked, until Login is on top.
        while (!(screen instanceof Login)) {
            ((ListView) readerPicker().findViewById(R.id.list)).performItemClick(null, 0, 0);
            screen = runUntil(a -> a instanceof Login || readerPicker() != null);
        }
        ((EditText) screen.findViewById(R.id.edtLogin)).setText(login);
        ((EditText) screen.findViewById(R.id.edtPassword)).setText(password);
        tap(screen.findViewById(R.id.btnLogin));
        // Returns whatever runUntil ends on, which after a timeout may be neither screen.
        return runUntil(a -> a instanceof Mainmenu || a instanceof RegisterAddon);
    }

    /** The list of the readers found, where the app shows one to pick from; else null. */
    public static android.app.Dialog readerPicker() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.list);
        // A dialog with no list view or an empty list does not count, so nothing is picked from a
        // list that is still filling.
        return list != null && list.getCount() > 0 ? dialog : null;
    }

    /** The dialog on screen, if any, other than a progress one. */
    public static android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Progress dialogs are left out, so a progress dialog alone never ends a round of
        // answering.
        return dialog != null && dialog.isShowing() && !(dialog instanceof com.renmelio.gui.CustomProgressDialog) ? dialog : null;
    }

    /**
     * The terminal's reader: the server gives this reader type, and the reader is paired over Bluetooth
     * (named as its family's readers are) or plugged into the headset jack. A Spire reader is the Spire
     * stand-in on the Bluetooth link, with the card profile (if any) in front of it.
     */
    public void reader(String readerType) throws Exception {
        server.setReaderType(readerType);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(READER_ADDRESS);
        // Types 11 and 9 each get their own device name; every other type gets the third name.
        shadowOf(device).setName(readerType.equals("11") ? "PosMate 0417" : readerType.equals("9") ? "MPOS 0417" : "WisePad 0417");
        shadowOf(adapter).setEnabled(true);
        // The bonded set holds only this one device.
        shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Arrays.asList(device)));
        // The Spire link is rebuilt on every call, keeping any card profile already chosen.
        attachSpire();
        // Sticky, so a receiver registered after this call still gets the plug event with state 1
        // and microphone 1.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", 1).putExtra("microphone", 1));
    }

    /**
     * The one Bluetooth address every reader uses here, both for pairing and for the RFCOMM
     * socket.
     */
    private static final String READER_ADDRESS = "00:12:6F:00:00:01";
    /**
     * Volatile because the restart thread replaces it through attachSpire while test code reads
     * it.
     */
    public volatile SpireDeviceStandIn spire;
    /**
     * Set by present and replayed onto each new Spire link; null until a card is presented.
     */
    private SpireDeviceStandIn.CardProfile spireCard;

    /** The Spire stand-in on the Bluetooth link: Robolectric hands every RFCOMM request one socket, made anew after a reset. */
    private void attachSpire() throws Exception {
        // The order matters: reset, then request the socket, then connect its feeder and output
        // stream to a new Spire object.
        ShadowBluetoothDevice.reset();
        ShadowBluetoothSocket socket = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(READER_ADDRESS)
                .createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")));
        // The Spire object writes its replies into the feeder, which the app reads as the socket's
        // input; what the app writes goes to hostOutput.
        spire = new SpireDeviceStandIn("SPM20417", "2.4.11", socket.getInputStreamFeeder());
        socket.setOutputStream(spire.hostOutput());
        if (spireCard != null) {
            spire.present(spireCard);
        }
    }

    /** The card in front of the reader, whichever family reads it (the Spire reader gets it as its card profile). */
    public void present(Card card) throws Exception {
        // The static Card.present runs before the Spire link is rebuilt and its profile is set.
        Card.present(card);
        attachSpire();
        // The first entry of card.applications supplies the key and the label; a card with no
        // applications gets the fixed pair.
        java.util.Map.Entry<String, String> application = card.applications.isEmpty()
                ? new java.util.AbstractMap.SimpleEntry<>("A0000000031010", "VISA") : card.applications.entrySet().iterator().next();
        // STRIPE cards are given M; every other entry type gets I.
        spireCard = new SpireDeviceStandIn.CardProfile(card.entry == Card.Entry.STRIPE ? 'M' : 'I', application.getKey());
        spireCard.tags.put("5A", card.pan);
        // The expiry gets 31 appended, so 2512 becomes 251231.
        spireCard.tags.put("5F24", card.expiry + "31");
        spireCard.tags.put("57", card.track2());
        spireCard.tags.put("5F20", card.holder);
        spireCard.tags.put("9F26", "1A2B3C4D5E6F7081");
        spireCard.tags.put("50", application.getValue());
        // For 4111111111111111 with expiry 2512 this gives 411111******1111=2512. A PAN shorter
        // than 12 characters throws here.
        spireCard.maskedTrack2 = card.pan.substring(0, 6) + "******" + card.pan.substring(12) + "=" + card.expiry;
        spire.present(spireCard);
        // Only the first present starts the thread; later calls reuse it.
        if (spireRestarts == null) {
            // The Spire reader restarts after its configuration is loaded: the new link finds it again.
            spireRestarts = new Thread(() -> {
                while (true) {
                    try {
                        // Blocks until command 141 arrives on the current link, then reconnects.
                        // An AssertionError from the wait starts it over; any other exception ends
                        // the thread.
                        spire.awaitCommand("141");
                        attachSpire();
                    } catch (AssertionError e) {
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            // A daemon thread, so it never keeps the JVM alive after the tests.
            spireRestarts.setDaemon(true);
            spireRestarts.start();
        }
    }

    /**
     * Created at most once per host and never stopped explicitly; it ends on the first exception
     * that is not an AssertionError.
     */
    private Thread spireRestarts;

    /**
     * Runs the app until the screen on top satisfies the condition, answering what it asks on the way:
     * the first reader of a list, the card's confirmation (in a dialog or on the Mannual screen).
     */
    public Activity answering(Predicate<Activity> condition) throws Exception {
        // At most 30 rounds. Each round ends when the condition holds, a non-progress dialog
        // shows, or Mannual's pay button is visible.
        for (int i = 0; i < 30; i++) {
            Activity a = runUntil(x -> condition.test(x) || dialog() != null
                    || x instanceof Mannual && x.findViewById(R.id.btnPay).isShown());
            android.app.Dialog d = dialog();
            // The condition is tested before the dialog, so a matching screen is returned even
            // with a dialog over it.
            if (condition.test(a)) {
                return a;
            }
            if (d == null && a instanceof Mannual) {
                tap(a.findViewById(R.id.btnPay));
                // Waits until another screen is on top or the button hides, so the next round does
                // not tap it again.
                runUntil(x -> x != a || !x.findViewById(R.id.btnPay).isShown());
            } else if (d != null && d.findViewById(R.id.btnPay) != null) {
                d.findViewById(R.id.btnPay).performClick();
                // Dialogs are compared by identity: any other dialog, or none at all, ends the
                // wait.
                runUntil(x -> dialog() != d);
            } else if (d != null && readerPicker() != null) {
                ((ListView) d.findViewById(R.id.list)).performItemClick(null, 0, 0);
                runUntil(x -> dialog() != d);
            } else if (d != null) {
                // A dialog this code does not recognise is handed back for the caller to handle.
                return a;
            }
        }
        // After 30 rounds the top screen is returned whether or not it matches.
        return current();
    }

    /** From the main menu: a payment (the first operation type) of 125.50 with the card in front of the reader, up to the reader's screen. */
    public Activity pay(Activity menu, Card card) throws Exception {
        ((android.widget.GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        // Menu grid position 0 opens the operation type screen; layType0 is the first type.
        Activity type = runUntil(a -> a instanceof Type);
        tap(type.findViewById(R.id.layType0));
        Activity sum = runUntil(a -> a instanceof SumParam);
        ((EditText) sum.findViewById(R.id.edtSummRub)).setText("125");
        ((EditText) sum.findViewById(R.id.edtSummCop)).setText("50");
        // The card is presented before Next, so the reader link and card profile are ready when
        // the app reaches the reader.
        present(card);
        tap(sum.findViewById(R.id.btnNext));
        // Returns the first screen past the amount form, whatever it is.
        return runUntil(a -> !(a instanceof SumParam));
    }

    /** From the main menu: a cash payment (the operation type of layType5) of this many roubles, up to the result. */
    public Activity payCash(Activity menu, String rub) throws Exception {
        ((android.widget.GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        // No card is presented on this path, and the wait is for Result only.
        tap(runUntil(a -> a instanceof Type).findViewById(R.id.layType5));
        Activity sum = runUntil(a -> a instanceof SumParam);
        ((EditText) sum.findViewById(R.id.edtSummRub)).setText(rub);
        tap(sum.findViewById(R.id.btnNext));
        return runUntil(a -> a instanceof Result);
    }

    /** Answers what the app asks until the result shows: the card confirmed, the client's signature and e-mail. */
    public Activity complete() throws Exception {
        Activity a = answering(x -> x instanceof Sign || x instanceof Result || x instanceof ResultExtended);
        // On Sign, a stroke is drawn on the last child of laySign, an e-mail is typed, OK is
        // tapped, and answering runs again for the result.
        if (a instanceof Sign) {
            ViewGroup pad = a.findViewById(R.id.laySign);
            View v = pad.getChildAt(pad.getChildCount() - 1);
            long t = SystemClock.uptimeMillis();
            // A down at (5,5) and a move to (50,30) with the same timestamp form one stroke; no up
            // event follows.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 30, 0));
            ((EditText) a.findViewById(R.id.edtEmail)).setText("client@example.org");
            tap(a.findViewById(R.id.btnOk));
            a = answering(x -> x instanceof Result || x instanceof ResultExtended);
        }
        return a;
    }

    /** An xml request of this terminal to the server stand-in, and its answer. */
    public String ask(String operation, String type, String fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl()).openConnection();
            connection.setDoOutput(true);
            // The fields text is inserted as raw XML, without escaping: ask("Req", "1", "<A/>")
            // posts <Req MsgType="1" MsgNum="0"><OpLogin>operator</OpLogin><A/></Req>.
            connection.getOutputStream().write(("<" + operation + " MsgType=\"" + type + "\" MsgNum=\"0\"><OpLogin>operator</OpLogin>"
                    + fields + "</" + operation + ">").getBytes(StandardCharsets.UTF_8));
            // Reading the input stream completes the request and waits for the whole reply, which
            // is decoded as UTF-8.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Wrapped unchecked, so callers need no throws clause; an error status makes
            // getInputStream throw, and that failure also ends up here.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A finger's tap on the middle of the view (the screens' buttons listen for touches). */
    public static void tap(View view) {
        // Idling first runs any posted work, so the view's size read below is current.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A 200 by 80 view is touched at (100, 40); a view that has size 0 gets (0, 0).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one timestamp and are dispatched back to back.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A started screen: who started it for which request, and whether it is on screen. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * The screen that was last in the list when this one opened; null for the launcher.
         */
        final Screen caller;
        /**
         * close() hands a result back only when this is 0 or more.
         */
        final int requestCode;
        /**
         * paused is set when open() stopped this screen under a new one; closed is set once
         * close() has destroyed it and is never cleared.
         */
        boolean paused, closed;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private Activity bring(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
        // Appended at the end, which current() treats as the top.
        screens.add(new Screen(controller, caller, requestCode));
        return controller.get();
    }

    /** The screen on top: the last one started that is not finishing. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).controller.get();
            // Finishing screens are skipped even before close() has destroyed them.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the app until the screen on top satisfies the condition, or 20 seconds pass. As the system
     * does, a screen that another starts over it is paused, a finished one hands its result to the
     * screen that asked for it and is destroyed, and the screen then on top resumes.
     */
    public Activity runUntil(Predicate<Activity> condition) throws InterruptedException {
        // 800 rounds with a 25 ms sleep each; time spent idling comes on top, so the wait can run
        // longer.
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            // The non-short-circuit | runs both every round. After any change the loop starts over
            // without sleeping, so the condition is tested only on a settled stack.
            if (close() | open()) {
                continue;
            }
            Activity top = current();
            if (top != null && condition.test(top)) {
                return top;
            }
            Thread.sleep(25);
        }
        // On timeout the top screen is returned unchecked; callers must test it themselves.
        return current();
    }

    /**
     * A stopped service is destroyed (its onDestroy may stop it once more; that finds none running), a
     * started one is created if it is not running and handed the intent.
     */
    private void runServices() {
        // The second pass drains stop requests made by onDestroy calls in the first pass.
        for (int pass = 0; pass < 2; pass++) {
            for (Intent stop; (stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
                // Removed before destroy, so a stop issued from inside destroy finds nothing left
                // to destroy.
                ServiceController<? extends Service> running = services.remove(stop.getComponent().getClassName());
                if (running != null) {
                    running.destroy();
                }
            }
        }
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Keyed by class name: a second start of the same class reuses the running instance
            // and skips onCreate.
            ServiceController<? extends Service> service = services.get(start.getComponent().getClassName());
            try {
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(start.getComponent().getClassName())
                            .asSubclass(Service.class), start).create();
                    services.put(start.getComponent().getClassName(), service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Every start is delivered with flags 0 and start id 1.
            service.withIntent(start).startCommand(0, 1);
        }
    }

    /**
     * Destroys every running service, whether or not a stop is pending, then forgets them all.
     */
    private void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    private boolean open() {
        // Robolectric hands the screen started last first: those started together come up in the order started.
        List<Object[]> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Request codes come from the first screen's shadow, in step with the intents, so
            // launch must have run. Each pair is inserted at the front: for C then B handed back,
            // the list becomes B, C.
            started.add(0, new Object[] {next, shadowOf(screens.get(0).controller.get()).getNextStartedActivityForResult().requestCode});
        }
        for (Object[] start : started) {
            Intent next = (Intent) start[0];
            // Intents with no component are not resolved; they are only recorded.
            if (next.getComponent() == null) {
                outside.add(next);
                continue;
            }
            // The caller is the last screen in the list, which may already be finishing.
            Screen caller = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            for (Screen screen : screens) {
                if (!screen.closed && !screen.paused) {
                    // Every uncovered screen is paused and stopped before the new one is set up.
                    screen.controller.pause().stop();
                    screen.paused = true;
                }
            }
            try {
                // The new screen is built with the very intent that was sent, so it sees the
                // caller's extras.
                bring(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup(), caller, (Integer) start[1]);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // True when anything was taken from the queue, even if only outside intents.
        return !started.isEmpty();
    }

    private boolean close() {
        boolean closed = false;
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (!screen.closed && activity.isFinishing()) {
                screen.closed = closed = true;
                // The result reaches the caller before this screen is destroyed and before the
                // caller resumes below, the same order as onActivityResult before onResume on
                // Android.
                if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.closed) {
                    shadowOf(screen.caller.controller.get()).callOnActivityResult(screen.requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                // A paused screen was already stopped in open(), so it is only destroyed.
                if (!screen.paused) {
                    screen.controller.pause().stop();
                }
                screen.controller.destroy();
            }
        }
        Activity top = current();
        for (Screen screen : screens) {
            if (screen.controller.get() == top && screen.paused) {
                // restart then resume brings a stopped screen back once the screen covering it has
                // finished.
                screen.controller.restart().resume();
                screen.paused = false;
            }
        }
        // True when at least one screen was closed in this call.
        return closed;
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the dialog shown last, in layout order. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Progress dialogs are included here, unlike in dialog(); a dismissed last dialog gives an
        // empty list.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its texts are listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text appear; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first: a parent's text comes before its children's.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1 by 1, since createBitmap rejects a zero size and a view not yet laid out
        // measures 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is overwritten, and the stream is closed even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop() {
        // Services are destroyed while the server is still running.
        stopServices();
        server.stop();
    }
}
