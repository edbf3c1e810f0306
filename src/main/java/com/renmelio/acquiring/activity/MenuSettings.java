/*
 * Builds the settings screen. Each button opens another screen or a dialog, and two buttons are
 * hidden by configuration. Results come back through onActivityResult. A language change is passed
 * on to the caller with RESULT_OK so it can restart. A chosen printer's name and MAC are saved in
 * the Login.PREFS preferences and given to the printer object made by the last printer click. A
 * static reference to the live screen lets finishDialog close it from outside once a firmware step
 * ends.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.authorization.DialogBuilder;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.firmware.util.FirmWareIntentUtil;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.Printer;

/**
 * Settings: fiscal printer, password, language, reader firmware and, in debug builds, the server.
 * A language change asks the main menu (request 2) to restart.
 */
public class MenuSettings extends MasterForm {
    /**
     * Preference keys in Login.PREFS under which the chosen printer's name and MAC address are
     * stored.
     */
    public static String prefsPrinterName = "prefsPrinterName";
    public static String prefsPrinterMac = "prefsPrinterMac";
    private static final int REQUEST_LANGUAGE = 2;
    /** Progress of a reader firmware step started from the settings, and whether one runs. */
    public static CustomProgressDialog pd;
    public static boolean firmw;
    /**
     * The last settings screen created. onDestroy clears it only while it still points to the
     * screen being destroyed, so a newer screen stays reachable.
     */
    private static MenuSettings current;

    /** Ends the settings screen that waited on the firmware step. */
    public static void finishDialog() {
        // Does nothing when no settings screen is alive.
        if (current != null) {
            current.finish();
        }
    }

    private Printer printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentLayout(R.layout.menu_settings);
        lblCaption.setText(getString(R.string.menu_change_password));
        imgBack.setVisibility(View.VISIBLE);
        View btnPrinter = findViewById(R.id.btnPrinter);
        // The printer button is shown only when Config.processes.addPrinter is exactly 1.
        if (Config.processes.addPrinter != 1) {
            btnPrinter.setVisibility(View.GONE);
        }
        if (AcquiringApplication.getBoolValue("isPublish")) {
            findViewById(R.id.btnServer).setVisibility(View.GONE);
        }
        new OnClick(btnPrinter, new Runnable() {
            public void run() {
                // A new Printer is made on every click. The device list opens only when init found
                // a printer, and this same object later receives the chosen device in
                // onActivityResult.
                printer = new Printer();
                printer.init(MenuSettings.this);
                if (printer.getPrinter() != null) {
                    printer.openDeviseList(MenuSettings.this);
                }
            }
        }, false);
        new OnClick(findViewById(R.id.btnPassword), new Runnable() {
            public void run() {
                startActivityForResult(new Intent(MenuSettings.this, AcquiringApplication.getExtendedClass(Password.class)), 1);
            }
        }, false);
        new OnClick(findViewById(R.id.btnLanguage), new Runnable() {
            public void run() {
                startActivityForResult(new Intent(MenuSettings.this, AcquiringApplication.getExtendedClass(LanguageChange.class)), REQUEST_LANGUAGE);
            }
        }, false);
        new OnClick(findViewById(R.id.btnFirmware), new Runnable() {
            public void run() {
                // A firmware not downloaded yet is first fetched from the server (FirmWareActivity).
                if (Config.managerFwHandler.getStatusLoad()) {
                    FirmWareIntentUtil.startListReaders(MenuSettings.this);
                } else {
                    FirmWareIntentUtil.startIntentMainMenu(MenuSettings.this, true);
                }
            }
        }, false);
        new OnClick(findViewById(R.id.btnServer), new Runnable() {
            public void run() {
                DialogBuilder.createDialog(MenuSettings.this);
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: a missing Intent, or a Restart extra other than 1, leaves the
        // screen open. Passing the same data back with RESULT_OK lets the caller see the Restart
        // flag as well.
        if (requestCode == REQUEST_LANGUAGE && resultCode == RESULT_OK && data != null && data.getIntExtra("Restart", 0) == 1) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null
                && data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS) != null) {
            String name = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_NAME);
            String mac = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
            // commit writes synchronously, so both keys are stored before the printer object is
            // updated.
            getSharedPreferences(Login.PREFS, 0).edit().putString(prefsPrinterName, name).putString(prefsPrinterMac, mac).commit();
            // Skipped when the printer button was never used on this screen, because printer then
            // stays null.
            if (printer != null && printer.getPrinter() != null) {
                printer.putSettings(printer.getPrinter(), name, mac);
            }
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран настроек->";
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
