/*
 * Robolectric tests of the card terminal settings screen. Each test builds the activity with
 * settings XML in its intent extra, may edit the list's fields, then presses back. The XML
 * returned in the result intent is parsed with DeviceSettings. The slip settings arrive as a
 * second XML document inside one value, so they are parsed a second time.
 */
package com.obvonex.drivers.paycard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card terminal driver's settings screen, started with the settings as its caller would start it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsTheGivenSettingsAndReturnsWhatTheUserChanged() {
        Intent intent = new Intent().putExtra(SettingsActivity.DEVICE_SETTINGS, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>"
                + "<value name=\"Protocol\">8</value><value name=\"TerminalID\">100</value><value name=\"ModemMode\">0</value></settings>");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListView list = screen.getListView();
        // List rows are found by position: row 0 holds the protocol spinner, row 1 the terminal ID
        // field and row 3 the slip header field; row 2 is not touched.
        Spinner protocol = list.getChildAt(0).findViewById(res.get(screen, "spinner", "id"));
        EditText terminal = list.getChildAt(1).findViewById(res.get(screen, "edit", "id"));
        EditText header = list.getChildAt(3).findViewById(res.get(screen, "edit", "id"));
        // Protocol 8 in the input shows as spinner position 0.
        assertEquals(0, protocol.getSelectedItemPosition());
        assertEquals("100", terminal.getText().toString());

        // Idling the looper lets the spinner's posted selection callback run before the text
        // edits.
        protocol.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Focus moves onto each field before its text is set and away from it afterwards; the
        // final move back to the terminal field takes focus off the header before back is pressed.
        terminal.requestFocus();
        terminal.setText("4242");
        header.requestFocus();
        // The angle brackets must survive two XML layers: the slip document and the settings
        // document around it.
        header.setText("Shop <1>");
        terminal.requestFocus();
        // Pressing back is what produces the result here; no save button is used.
        screen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        DeviceSettings saved = new DeviceSettings();
        saved.fromXML(shadowOf(screen).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
        // Selecting spinner position 1 is read back as protocol 9.
        assertEquals("9", saved.get(DeviceSettings.SETTING_PROTOCOL));
        assertEquals("4242", saved.get(DeviceSettings.SETTING_TERMINALID));
        assertEquals("0", saved.get(DeviceSettings.SETTING_MODEMMODE));
        // assertTrue's message is the actual path, which is shown when the suffix check fails.
        assertTrue(saved.get(DeviceSettings.SETTING_PATHAC), saved.get(DeviceSettings.SETTING_PATHAC).endsWith("arcus2"));
        DeviceSettings slip = new DeviceSettings();
        // The slip value is itself settings XML and needs its own DeviceSettings to read it.
        slip.fromXML(saved.get(DeviceSettings.SETTING_SLIP));
        assertEquals("Shop <1>", slip.get(DeviceSettings.SETTING_SLIP_HEADER));
    }

    /** Settings without a slip, left untouched, come back with an empty slip header and footer, not the word "null". */
    @Test
    public void untouchedSettingsWithoutSlipKeepAnEmptyHeaderAndFooter() {
        Intent intent = new Intent().putExtra(SettingsActivity.DEVICE_SETTINGS, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>"
                + "<value name=\"Protocol\">8</value><value name=\"TerminalID\">100</value><value name=\"ModemMode\">0</value></settings>");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Back is pressed with no edits at all, so the result comes from the given settings alone.
        screen.onBackPressed();

        DeviceSettings saved = new DeviceSettings();
        saved.fromXML(shadowOf(screen).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
        DeviceSettings slip = new DeviceSettings();
        slip.fromXML(saved.get(DeviceSettings.SETTING_SLIP));
        assertEquals("slip header", "", slip.get(DeviceSettings.SETTING_SLIP_HEADER));
        assertEquals("slip footer", "", slip.get(DeviceSettings.SETTING_SLIP_FOOTER));
    }

    /** After the screen is recreated (e.g. rotated) it still holds the given settings and returns them. */
    @Test
    public void keepsTheGivenSettingsWhenRecreated() {
        Intent intent = new Intent().putExtra(SettingsActivity.DEVICE_SETTINGS, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><settings>"
                + "<value name=\"Protocol\">9</value><value name=\"TerminalID\">100</value><value name=\"ModemMode\">0</value></settings>");
        // recreate tears the activity down and builds it again from its saved state; back is then
        // pressed on the new instance.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().recreate().get();
        screen.onBackPressed();

        DeviceSettings saved = new DeviceSettings();
        saved.fromXML(shadowOf(screen).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
        assertEquals("terminal id after recreation", "100", saved.get(DeviceSettings.SETTING_TERMINALID));
        // The input is 9 rather than 8, so a screen that fell back to the value of spinner
        // position 0 would fail here.
        assertEquals("protocol after recreation", "9", saved.get(DeviceSettings.SETTING_PROTOCOL));
    }
}
