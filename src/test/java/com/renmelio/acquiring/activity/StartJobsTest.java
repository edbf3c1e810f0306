/*
 * Drives the app's screens under Robolectric through an AppHost, whose server field each test
 * configures before the app reaches the screens that depend on it. Tests wait with host.runUntil,
 * passing a condition on an activity, and use the activity it returns as the screen to act on
 * next. Several tests change the static Config flags classicMenu, selectLanguage and selectBank.
 * tearDown puts those flags back before stopping the host, so a test that flips them does not
 * change the menu layout or start-up path of the next test. The helpers logIn, captions and
 * exitQuestion repeat the restart-and-log-in, caption-reading and exit-tile steps that several
 * tests share.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.MySqlHelper;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.library.login.activation.ActivationActivity;
import com.renmelio.gui.BasicDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The app's start-up, language, registration, log-in, menu and exit jobs, driven through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * A fresh host per test, created in setUp and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // These are the values the other tests assume, for example the grid of the classic menu,
        // so they are restored whatever a test set.
        Config.classicMenu = true;
        Config.selectLanguage = true;
        Config.selectBank = false;
        host.stop();
    }

    @Test
    public void startUpAsksForThePermissionsTestsTheServerAndOpensTheBankChoiceWhereSet() throws Exception {
        // The flags are set before launching, so start-up skips the language choice and ends on
        // the bank choice that the last assert checks.
        Config.selectLanguage = false;
        Config.selectBank = true;
        Activity splash = host.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Grants in the shadow application and then delivers the result by hand. A fresh int[] is
        // all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission reads as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Because selectBank is set, the first screen after the splash has to be SelectBank.
        Activity first = host.runUntil(a -> a != splash);
        assertTrue(String.valueOf(first), first instanceof SelectBank);
    }

    @Test
    public void registrationWithAReaderAndTheServersFormReachesTheMenuAndARestartAsksForLogin() throws Exception {
        // With this workflow step toMainMenu stops on the RegisterAddon form instead of reaching
        // the menu, as the next assert checks.
        host.server.setRegisterWorkflowStep("RegisterDetails");
        Activity form = host.toMainMenu("operator", "secret1");
        assertTrue(String.valueOf(form), form instanceof RegisterAddon);
        ViewGroup fields = form.findViewById(R.id.layParams);
        // The fields are added after the form opens. Waiting for exactly two keeps the index 1
        // used below valid.
        host.runUntil(a -> fields.getChildCount() == 2);
        ((EditText) fields.getChildAt(1)).setText("100");
        AppHost.tap(form.findViewById(R.id.btnNext));
        Activity menu = host.runUntil(a -> a instanceof Mainmenu);
        assertTrue(String.valueOf(menu), menu instanceof Mainmenu);

        // After a restart the registered terminal passes Splash and lands on Login, with the
        // operator name from registration already filled in.
        host.restart();
        Activity login = host.runUntil(a -> !(a instanceof Splash));
        assertTrue(String.valueOf(login), login instanceof Login);
        assertTrue(AppHost.texts(login).contains(login.getString(R.string.login_caption)));
        assertEquals("operator", ((TextView) login.findViewById(R.id.edtLogin)).getText().toString());
    }

    @Test
    public void activationByEmailWithACodeAndAPinReachesTheMenuAndARestartAsksForLogin() throws Exception {
        host.server.setActivationTypes("PHONE", "EMAIL");
        host.start();
        ListView languages = host.runUntil(a -> a instanceof LanguageChange).findViewById(R.id.lstLanguages);
        // The first-run language choice comes before activation opens.
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        Activity activation = host.runUntil(a -> a instanceof ActivationActivity);
        assertTrue(String.valueOf(activation), activation instanceof ActivationActivity);
        ((EditText) activation.findViewById(R.id.destination_et)).setText("clerk@example.org");
        activation.findViewById(R.id.next_button).performClick();
        host.runUntil(a -> a.findViewById(R.id.code_et) != null);
        ((EditText) activation.findViewById(R.id.code_et)).setText("9" + host.server.activationCode("clerk@example.org"));
        activation.findViewById(R.id.activate_button).performClick();
        host.runUntil(a -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.repeatButton) != null);
        AppHost.tap(AppHost.dialog().findViewById(R.id.repeatButton));
        ((EditText) activation.findViewById(R.id.code_et)).setText(host.server.activationCode("clerk@example.org"));
        activation.findViewById(R.id.activate_button).performClick();
        View keyboard = null;
        for (int i = 0; i < 2; i++) {
            // A copy of the previous pad is kept for the lambda, because keyboard itself changes
            // in the loop. Waiting for a pad other than it stops the second pass from returning
            // the first pad again.
            View previous = keyboard;
            keyboard = host.runUntil(a -> a.findViewById(R.id.numeric_keyboard_layout) != previous)
                    .findViewById(R.id.numeric_keyboard_layout);
            if (i == 0) {
                // Opened over another screen, Back on the PIN entry stays there and keeps the activation going.
                shadowOf(activation).setIsTaskRoot(false);
                // With the activity not being the task root, Back must not finish it, and the PIN
                // entry goes on afterwards.
                activation.onBackPressed();
                assertFalse(activation.isFinishing());
            }
            for (int digit : new int[] {1, 2, 3, 4}) {
                // The digit buttons are found by the ids 1 to 4 themselves, so this enters 1234,
                // the password logIn uses below.
                keyboard.findViewById(digit).performClick();
            }
        }
        Activity menu = host.runUntil(a -> a instanceof Mainmenu);
        assertTrue(String.valueOf(menu), menu instanceof Mainmenu);

        // The PIN set during activation is the password for the next log-in.
        Activity next = logIn("1234");
        assertTrue(String.valueOf(next), next instanceof Mainmenu);
    }

    @Test
    public void anUpdateOfTheAppKeepsTheStoredOperationsWhole() throws Exception {
        host.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The row is written straight into the transactions table. Setting the stored version to 7
        // and closing makes the next MySqlHelper compare that version with its own, as
        // SQLiteOpenHelper does, and run any migration over this existing row.
        SQLiteDatabase stored = new MySqlHelper(app).getWritableDatabase();
        ContentValues operation = new ContentValues();
        operation.put("transnum", "7");
        operation.put("print", "1");
        operation.put("typecard", "VISA");
        operation.put("expdate", "2512");
        operation.put("owner", "IVANOV/IVAN");
        operation.put("cash_col", "0");
        stored.insert("transactions", null, operation);
        stored.setVersion(7);
        stored.close();

        MySqlHelper updated = new MySqlHelper(app);
        Transaction kept = updated.getAllTransactions(updated.getWritableDatabase()).get(0);
        // print was stored as the string "1" and must come back as the int 1, while the other five
        // values stay strings.
        assertEquals(Arrays.asList("7", 1, "VISA", "2512", "IVANOV/IVAN", "0"), Arrays.asList(kept.getTransNum(),
                kept.getPrint(), kept.getTypeCard(), kept.getExpDate(), kept.getOwner(), kept.getCash()));
    }

    @Test
    public void theLanguageChosenOnTheFirstRunAndChangedInTheSettingsAndTheMenuSwitchesTheTexts() throws Exception {
        // Gives the server an English text for the exit question's key, so the English menu can
        // show it.
        host.server.translate("eng", "[Выйти из приложения?^Экран основного меню->Всплывающее сообщение]", "Quit the app?");
        // With the extra argument 1 the menu comes up in English, as the captions assert.
        Activity menu = host.toMainMenu("operator", "secret1", 1);
        assertEquals(Arrays.asList("Main menu", "Select operation"), captions(menu));
        assertTrue(exitQuestion(menu).contains("Quit the app?"));
        // Cancels the exit question so the app keeps running.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));

        GridView grid = menu.findViewById(R.id.dashboard_grid);
        // Grid position 3 is the settings tile, as the tile order in
        // eachTileOfBothMenuLayoutsOpensItsScreen also shows.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        AppHost.tap(host.runUntil(a -> a instanceof MenuSettings).findViewById(R.id.btnLanguage));
        ListView languages = host.runUntil(a -> a instanceof LanguageChange).findViewById(R.id.lstLanguages);
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        Activity first = menu;
        // Changing the language brings up a new Mainmenu. first holds the old instance as a final
        // value for the lambda, so the wait skips it.
        menu = host.runUntil(a -> a instanceof Mainmenu && a != first);
        assertTrue(exitQuestion(menu).contains("Выйти из приложения?"));

        // The other layout, after a restart, has the language buttons.
        Config.classicMenu = false;
        // The classicMenu change takes effect only through the restart inside logIn.
        Activity russian = logIn("secret1");
        AppHost.tap(russian.findViewById(R.id.btnFra));
        Activity french = host.runUntil(a -> a instanceof Mainmenu && a != russian);
        assertEquals(Arrays.asList("Menu principal", "Choix de l'opération"), captions(french));
        AppHost.tap(french.findViewById(R.id.btnRus));
        menu = host.runUntil(a -> a instanceof Mainmenu && a != french);
        assertEquals(Arrays.asList("Главное меню", "Выбор операции"), captions(menu));
    }

    /** The captions of the main menu and of the operation choice that its first tile opens; back on the menu. */
    private List<String> captions(Activity menu) throws Exception {
        String caption = ((TextView) menu.findViewById(R.id.lblCaption)).getText().toString();
        // The classic grid is clicked at position 0 with no view, while the other layout has its
        // own layType0 tile.
        if (Config.classicMenu) {
            ((GridView) menu.findViewById(R.id.dashboard_grid)).performItemClick(null, 0, 0);
        } else {
            menu.findViewById(R.id.layType0).performClick();
        }
        Activity type = host.runUntil(a -> a instanceof Type);
        String typeCaption = ((TextView) type.findViewById(R.id.lblCaption)).getText().toString();
        type.onBackPressed();
        // Waits for the same menu instance, so the caller can keep using its menu reference after
        // this.
        host.runUntil(a -> a == menu);
        return Arrays.asList(caption, typeCaption);
    }

    /** The texts of the question that the menu's exit tile asks. */
    private static List<String> exitQuestion(Activity menu) {
        GridView grid = menu.findViewById(R.id.dashboard_grid);
        // Position 5 is the exit tile. The question is left open for the caller to answer or
        // close.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        return AppHost.dialogTexts();
    }

    @Test
    public void eachTileOfBothMenuLayoutsOpensItsScreen() throws Exception {
        // Both arrays follow tile order: grid position i and tile id layType i must open
        // screens[i].
        Class<?>[] screens = {Type.class, Status.class, User.class, MenuSettings.class, Contacts.class};
        int[] tiles = {R.id.layType0, R.id.layType1, R.id.layType2, R.id.layType3, R.id.layType4};
        Activity menu = host.toMainMenu("operator", "secret1");
        for (int layout = 0; layout < 2; layout++) {
            for (int i = 0; i < screens.length; i++) {
                if (layout == 0) {
                    GridView grid = menu.findViewById(R.id.dashboard_grid);
                    grid.performItemClick(grid.getChildAt(i), i, i);
                } else {
                    menu.findViewById(tiles[i]).performClick();
                }
                Class<?> screen = screens[i];
                assertTrue(screen.getSimpleName(), screen.isInstance(host.runUntil(screen::isInstance)));
                // The last tile, Contacts, is not backed out of. The restart through logIn follows
                // instead, or the test ends there after the second layout.
                if (i < screens.length - 1) {
                    host.current().onBackPressed();
                    menu = host.runUntil(a -> a instanceof Mainmenu);
                }
            }
            if (layout == 0) {
                // The other layout, after a restart.
                Config.classicMenu = false;
                // The new layout is only used after the restart in logIn, so menu is the Mainmenu
                // that follows that log-in.
                menu = logIn("secret1");
            }
        }
    }

    @Test
    public void logInRejectsAWrongPasswordAndAnExpiredSessionLogsInAgainAndReturns() throws Exception {
        // The short timeout lets the session run out around the cash payment, so the app drops
        // back to Login.
        host.server.setSessionTimeout(10);
        host.payCash(host.toMainMenu("operator", "secret1"), "100");
        Activity expired = host.runUntil(a -> a instanceof Login);
        assertTrue(String.valueOf(expired), expired instanceof Login);
        // On the expired session the login name is locked, and only the password is entered.
        assertFalse(expired.findViewById(R.id.edtLogin).isEnabled());

        // A rejected password keeps Login open, and logIn returns as soon as a BasicDialog shows.
        Activity login = logIn("wrong");
        assertTrue(String.valueOf(login), login instanceof Login);
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().toString().contains("Wrong login or password"));

        // The error dialog is closed before retrying on the same screen.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        AppHost.tap(login.findViewById(R.id.btnLogin));
        Activity menu = host.runUntil(a -> a instanceof Mainmenu);
        GridView grid = menu.findViewById(R.id.dashboard_grid);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity user = host.runUntil(a -> a instanceof User);

        // The session runs out again while User is open.
        Activity again = host.runUntil(a -> a instanceof Login);
        assertTrue(String.valueOf(again), again instanceof Login);
        assertFalse(again.findViewById(R.id.edtLogin).isEnabled());
        ((EditText) again.findViewById(R.id.edtPassword)).setText("secret1");
        AppHost.tap(again.findViewById(R.id.btnLogin));
        // After logging in again the app returns to the same User instance rather than the menu.
        assertSame(user, host.runUntil(a -> a != again));
    }

    @Test
    public void exitAfterConfirmationClosesTheSessionAndEndsTheApp() throws Exception {
        Activity menu = host.toMainMenu("operator", "secret1");
        // Kept so the server can still be asked about this session after the app has ended.
        String session = Login.Session;
        assertTrue(host.server.isOpen(session));
        GridView grid = menu.findViewById(R.id.dashboard_grid);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // Confirming the exit must end the process, and the server must then report the session
        // closed.
        host.runUntil(a -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(host.server.isOpen(session));
    }

    /** Restarts the app and logs in on the Login screen; returns the screen that follows. */
    private Activity logIn(String password) throws Exception {
        host.restart();
        Activity login = host.runUntil(a -> a instanceof Login);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        AppHost.tap(login.findViewById(R.id.btnLogin));
        // The second condition ends the wait when a rejected password leaves Login showing with a
        // BasicDialog. Without it the wait would look only for a screen other than Login.
        return host.runUntil(a -> a != login || ShadowDialog.getLatestDialog() instanceof BasicDialog);
    }
}
