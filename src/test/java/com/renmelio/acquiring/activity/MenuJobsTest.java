/*
 * Drives the main menu's jobs on the real screens through the app host and its server. tile clicks
 * a dashboard position and waits for the expected screen, tap does the same for a button, and
 * dialog waits for the latest dialog that has an OK button, returns its message and confirms it if
 * asked. Every test logs in as operator with secret1 first; the expired-password test then logs in
 * again after the server expires that password. tearDown turns real view animations off again,
 * because the firmware test turns them on.
 */
package com.renmelio.acquiring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelio.acquiring.AppHost;
import com.renmelio.acquiring.R;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.Arrays;
import java.util.Map;

/** The main menu's settings, password, user data and help, bank contact and reader firmware jobs, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
        host.stop();
    }

    /**
     * Dashboard positions used here: 2 opens user data, 3 settings and 4 contacts.
     */
    private Activity tile(Activity menu, int position, Class<?> screen) throws Exception {
        GridView grid = menu.findViewById(R.id.dashboard_grid);
        grid.performItemClick(null, position, position);
        return host.runUntil(screen::isInstance);
    }

    private Activity tap(Activity screen, int button, Class<?> next) throws Exception {
        AppHost.tap(screen.findViewById(button));
        return host.runUntil(next::isInstance);
    }

    /** The message of the dialog that asks, after tapping its OK button when asked. */
    private String dialog(boolean ok) throws Exception {
        // Only a showing dialog with an OK button counts, so a progress dialog without one is
        // passed over.
        host.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.lblMessage)).getText().toString();
        if (ok) {
            AppHost.tap(dialog.findViewById(R.id.btnOk));
            // Waits for the dialog to close so the next step sees the screen behind it.
            host.runUntil(a -> !dialog.isShowing());
        }
        return message;
    }

    private static void type(Activity screen, String old, String fresh, String repeat) {
        ((EditText) screen.findViewById(R.id.edtOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.edtNewPassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edtRepeatPassword)).setText(repeat);
    }

    @Test
    public void settingsOfferTheirChoicesAndKeepTheLanguageChosen() throws Exception {
        Activity menu = host.toMainMenu("operator", "secret1");
        Activity settings = tile(menu, 3, MenuSettings.class);
        // no printer is allowed and the published build has no server choice
        assertEquals(Arrays.asList(settings.getString(R.string.menu_change_password), settings.getString(R.string.settings_password),
                settings.getString(R.string.language_caption), settings.getString(R.string.settings_firmware)), AppHost.texts(settings));

        Activity languages = tap(settings, R.id.btnLanguage, LanguageChange.class);
        ((ListView) languages.findViewById(R.id.lstLanguages)).performItemClick(null, 1, 1);

        // Picking the second language restarts into a new main menu, not the first instance, and
        // finishes settings.
        Activity restarted = host.runUntil(a -> a instanceof Mainmenu && a != menu);
        assertTrue(String.valueOf(restarted), restarted instanceof Mainmenu && settings.isFinishing());
        // The choice is stored as "eng" under Lang and applied as the "en" locale.
        assertEquals("eng", RuntimeEnvironment.getApplication().getSharedPreferences(Login.PREFS, 0).getString("Lang", null));
        assertEquals("en", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void passwordChangeFollowsTheServersRuleAndIsMadeAtTheServer() throws Exception {
        Activity menu = host.toMainMenu("operator", "secret1");
        Activity password = tap(tile(menu, 3, MenuSettings.class), R.id.btnPassword, Password.class);
        assertEquals("At least 4 characters", ((TextView) password.findViewById(R.id.lblPasswordRule)).getText().toString());

        // A mismatch, then a three-character password against the four-character rule, then a
        // wrong old password: each gets its own message.
        type(password, "secret1", "newpass1", "newpass2");
        AppHost.tap(password.findViewById(R.id.btnNext));
        assertEquals(password.getString(R.string.password_mismatch), dialog(true));
        type(password, "secret1", "abc", "abc");
        AppHost.tap(password.findViewById(R.id.btnNext));
        assertEquals("At least 4 characters", dialog(true));
        type(password, "wrong", "newpass1", "newpass1");
        AppHost.tap(password.findViewById(R.id.btnNext));
        String refusal = dialog(true);
        // The server's refusal text comes after a line break in the message.
        assertTrue(refusal, refusal.contains("\n") && refusal.endsWith("Wrong password"));
        assertEquals("secret1", Login.encodedPass); // the session's password stays until the server accepts a new one

        type(password, "secret1", "newpass1", "newpass1");
        AppHost.tap(password.findViewById(R.id.btnNext));
        assertEquals(password.getString(R.string.change_success), dialog(true));
        assertEquals("newpass1", Login.encodedPass);
        // On success the password screen finishes and the same main menu instance comes back.
        assertTrue(host.runUntil(a -> a instanceof Mainmenu) == menu && password.isFinishing());
    }

    @Test
    public void aPasswordTheServerExpiredIsChangedAtLogIn() throws Exception {
        host.toMainMenu("operator", "secret1").finish();
        // Once the server expires the password, log-in shows the expiry message and then opens the
        // password screen.
        host.server.expirePassword("operator");
        host.start();
        Activity login = host.runUntil(a -> a instanceof Login);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        AppHost.tap(login.findViewById(R.id.btnLogin));
        assertEquals("The password has expired: change it", dialog(true));

        Activity password = host.runUntil(a -> a instanceof Password);
        type(password, "secret1", "newpass1", "newpass1");
        AppHost.tap(password.findViewById(R.id.btnNext));
        assertEquals(password.getString(R.string.change_success), dialog(true));
        assertEquals("newpass1", Login.encodedPass);

        // After the change the same Login instance returns, and the new password gets through it.
        assertTrue(host.runUntil(a -> a instanceof Login) == login);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("newpass1");
        AppHost.tap(login.findViewById(R.id.btnLogin));
        assertTrue(String.valueOf(host.current()), host.runUntil(a -> a instanceof Mainmenu) instanceof Mainmenu);
    }

    @Test
    public void userDataAndHelp() throws Exception {
        Activity user = tile(host.toMainMenu("operator", "secret1"), 2, User.class);
        // The user screen shows the login label followed by the operator's name.
        assertTrue(AppHost.texts(user).contains(user.getString(R.string.login_) + "operator"));

        Activity help = tap(user, R.id.btnHow, Howto.class);
        assertTrue(AppHost.texts(help).contains(help.getString(R.string.howto_text)));
    }

    @Test
    public void theBanksNumberIsShownAndDialled() throws Exception {
        Activity contacts = tile(host.toMainMenu("operator", "secret1"), 4, Contacts.class);
        String number = contacts.getString(R.string.phone_line_1);
        // The number may hold only digits, plus, spaces, brackets and dashes.
        assertTrue(number.matches("[0-9+ ()-]+"));
        assertEquals(number, ((TextView) contacts.findViewById(R.id.lblPhone)).getText().toString());

        AppHost.tap(contacts.findViewById(R.id.btnCall));
        // Calling asks with the number as its message; OK starts a dial intent, which the host
        // records as its last outside intent.
        assertEquals(number, dialog(true));
        Intent dial = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getData().toString());
    }

    @Test
    public void readerFirmwareIsFetchedInBlocksAndInstalledOnTheReader() throws Exception {
        ShadowView.setUseRealViewAnimations(true); // else the screen's blinking reader picture runs for ever
        host.server.setReaderType("8");
        // Firmware 2.00 of 120000 bytes for reader type 8, the same type the server reports.
        host.server.addFirmware("8", "2.00", 120000);
        Activity settings = tile(host.toMainMenu("operator", "secret1"), 3, MenuSettings.class);

        Activity firmware = tap(settings, R.id.btnFirmware, FirmWareActivity.class);
        assertTrue(AppHost.texts(firmware).contains(firmware.getString(R.string.text_loading_1)));
        // Action starts the download; the reader list appears once it ends.
        AppHost.tap(firmware.findViewById(R.id.btnAction));
        ListView readers = firmware.findViewById(R.id.lstReaders);
        host.runUntil(a -> readers.getVisibility() == View.VISIBLE);
        ProgressBar progress = firmware.findViewById(R.id.progressBar);
        assertEquals(3, progress.getMax()); // 120000 bytes in blocks of 51200
        assertEquals(3, progress.getProgress());
        // One reader to install on.
        assertEquals(1, readers.getCount());
        // A reader type that no firmware fits has nothing to install.
        assertEquals(null, com.renmelio.acquiring.core.Config.managerFwHandler.installFirmWare(
                com.renmelio.acquiring.network.common.enums.ReaderType.WISE_PAD, true));
        tap(firmware, R.id.btnCancel, MenuSettings.class); // not now

        // With the firmware already downloaded, the same button now opens the reader choice
        // instead of the download screen.
        Activity select = tap(settings, R.id.btnFirmware, SelectReaderFw.class);
        ((ListView) select.findViewById(R.id.lstReaders)).performItemClick(null, 0, 0);
        // Picking the first reader opens the firmware screen ready to install.
        Activity install = host.runUntil(a -> a instanceof FirmWareActivity && a.findViewById(R.id.btnAction).isShown());
        assertTrue(AppHost.texts(install).contains(install.getString(R.string.text_update_2)));
        AppHost.tap(install.findViewById(R.id.btnAction));
        host.runUntil(a -> AppHost.texts(a).contains(a.getString(R.string.text_update_6)));
        assertTrue(AppHost.texts(install).contains(install.getString(R.string.button_finish_fw)));
        String[] version = new String[1];
        // Reads the control file version back from the reader to confirm the install.
        RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x).getConfigurationManager().readVersion(new DeviceResponseHandler() {
            public void onResponse(Map<Parameter, Object> data) {
                version[0] = ((ReaderVersionInfo) data.get(Parameter.ReaderVersionInfo)).getControlFileVersion().toString();
            }

            public void onProgress(ProgressMessage message, String additionalMessage) {
            }
        });
        host.runUntil(a -> version[0] != null);
        // Matches the 2.00 firmware added to the server.
        assertEquals("CTRL 2.00", version[0]);

        // Finish returns to settings, and the reader choice screen is finishing.
        tap(install, R.id.btnAction, MenuSettings.class);
        assertTrue(select.isFinishing());
    }
}
