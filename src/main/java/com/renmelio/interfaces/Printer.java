/*
 * Wraps a fiscal-printer driver object. init turns on Bluetooth if it is off, recreates the
 * driver, and pushes the Bluetooth connection settings saved in preferences when the driver is not
 * yet enabled. After a driver operation, getErrorChek and getErrorReport read its result code to
 * call back or show a dialog. sendInfoToServer copies the printed document's serial, document, INN
 * and check numbers into the stored transaction, saves it, and sends a fiscal request when access
 * passes. The other methods use the driver without a null check, so init must run first.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.DeviceListActivity;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MannualStatus;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.MenuSettings;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.data.PrinterDataCheck;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.acquiring.transaction.util.CreateRequest;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;
import com.obvonex.drivers.fptr.IFptr;

public class Printer {

    protected SharedPreferences settingsPrint;

    private IFptr printer = null;
    private String PREFS = "PREFS";

    public void init(Activity context) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() is called only when the adapter is STATE_OFF; a turning-on or turning-off state
        // is left alone. Because enable() is asynchronous, the driver may be created before the
        // radio is on.
        if (btAdapter != null && btAdapter.getState() != BluetoothAdapter.STATE_ON) {

            if (btAdapter.getState() == BluetoothAdapter.STATE_OFF){
                btAdapter.enable();
            };
        }

        settingsPrint = context.getSharedPreferences(PREFS, 0);
        // The previous driver is destroyed, so calling init again does not leave two live
        // instances.
        if (printer != null) {
            printer.destroy();
        }
        try {
            printer = new IFptr();
            printer.create(context);
        } catch (java.lang.NullPointerException npe) {
            printer = null;
        }

        if (printer != null && !printer.get_DeviceEnabled()) {
            // Missing preferences give empty strings for the name and MAC.
            putSettings(printer, settingsPrint.getString(MenuSettings.prefsPrinterName, ""), settingsPrint.getString(MenuSettings.prefsPrinterMac, ""));
        }


    }

    public void openDeviseList(Activity context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        // The list activity is told whether the driver is already enabled; this needs init to have
        // created the driver.
        intent.putExtra("ECR_DEVICE_SETTINGS", printer.get_DeviceEnabled());
        context.startActivityForResult(intent, 1);
    }

    public IFptr getPrinter() {
        return printer;
    }

    public void putSettings(IFptr printer, String name, String mac) {
        // Only the name and MAC vary; both are escaped so characters such as & or < keep the XML
        // well formed, for example A&B becomes A&amp;B.
        printer.put_DeviceSettings("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<settings>" +
                "<value name=\"AccessPassword\">0</value> " +
                "<value name=\"AutoDisableBluetooth\">0</value>" +
                "<value name=\"AutoEnableBluetooth\">1</value>" +
                "<value name=\"ConnectionType\">1</value>" +
                "<value name=\"DeviceName\">" + escapeXml(name) + "</value> " +
                "<value name=\"MACAddress\">" + escapeXml(mac) + "</value> " +
                "<value name=\"Model\">51</value> " +
                "<value name=\"Port\">BLUETOOTH</value> " +
                "<value name=\"SearchDir\">/data/data/com.example.fptrimport/lib/</value>" +
                "<value name=\"UserPassword\">30</value>" +
                "</settings>");
    }

    // Escapes values placed into the driver settings XML
    private static String escapeXml(String value) {
        // A null value stays null, and concatenation then writes the text null into the settings
        // XML.
        return value == null ? null : TextUtils.htmlEncode(value);
    }


    /**
     * A zero result code calls complitedOk only when value is true, and otherwise does nothing. A
     * non-zero code always calls complitedCancel, with the close_Z_report string for -16 and the
     * driver's own description for any other code.
     */
    public void getErrorChek(final PrinterCallBack call,final Context context,CustomProgressDialog pd, boolean value,int navigate) {
        if (printer.get_ResultCode() == 0) {
            if (value) {
                call.complitedOk();
            }
        } else {
            String str = printer.get_ResultDescription();
            if(printer.get_ResultCode()== -16){
                call.complitedCancel(context.getString(R.string.close_Z_report));
            }else {
                call.complitedCancel(str);
            }

        }

    }

    /**
     * Success follows the same rule as getErrorChek, but a failure shows a dialog with the
     * driver's description instead of calling back. Its button shows a short toast and dismisses
     * the dialog.
     */
    public void getErrorReport(final PrinterCallBack call, final Context context, CustomProgressDialog pd, boolean value, int navigate) {
        if (printer.get_ResultCode() == 0) {
            if (value) {
                call.complitedOk();
            }
        } else {
            final String str = printer.get_ResultDescription();
            final BasicDialog dialog = new BasicDialog(context);
            dialog.setMessage(str);

            Runnable onOk = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "dismiss", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            };
            dialog.setButton(onOk);
            dialog.show();
        }

    }

    /**
     * The values are read from the printer argument, which shadows the field, so that wrapper must
     * already have been initialized.
     */
    public void sendInfoToServer(Printer printer, CustomProgressDialog pd, MasterForm context, int qualifTr, String opDayNum, int id, String text, Transaction trans) {
        settings = context.getSharedPreferences(Login.PREFS,0);
        Transaction transaction = null;
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            // The lookup uses the stored TransNum minus one, the last recorded transaction; for
            // example, TransNum 42 looks up "41".
            transaction = DatabaseManager.getInstance(AcquiringApplication.app).findByTransNum(Integer.toString(settings.getInt("TransNum", 0) - 1));
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }
        int cardNum = settings.getInt("TransNum", 0) - 1;

        // For MannualStatus the passed transaction replaces the database lookup.
        if (context instanceof MannualStatus) {
            transaction = trans;
            cardNum = Integer.parseInt(transaction.getTransNum());
        }

        transaction.setPrint(id);
        transaction.setPDPrint(printer.getPrinter().get_SerialNumber());
        transaction.setDocNumberPrint(Integer.toString(printer.getPrinter().get_DocNumber()));
        transaction.setINNPrint(printer.getPrinter().get_INN());
        transaction.setCheckNumberPrint(Integer.toString(printer.getPrinter().get_CheckNumber()));

        // The check data uses the stored print fields plus a fixed item label.
        PrinterDataCheck printerDataCheck = new PrinterDataCheck(
                transaction.getPDPrint(),
                transaction.getDocNumberPrint(),
                transaction.getINNPrint(),
                transaction.getCheckNumberPrint(),
                "Услуга");

        // The database is updated only while the application instance exists.
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            DatabaseManager.getInstance(AcquiringApplication.app).updateTransaction(transaction);
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }
        if (DialogAccessInternet.isAccess(context, new DialogCloseTransactionStrategy())) {
            // A fiscal request is sent only when the access check passes; the transaction and
            // operating-day numbers are parsed as ints, and qualifTr is widened to long.
            CreateRequest.createRequestFiscal(context, pd, Integer.parseInt(transaction.getTransNum()),
                    Integer.parseInt(transaction.getOperDayNum()), (long) qualifTr, printerDataCheck);
        }
    }

    /**
     * Reassigned from the Login preferences on each sendInfoToServer call.
     */
    private SharedPreferences settings;

    /**
     * getErrorChek calls complitedOk and complitedCancel; complited is not called from this class.
     */
    public interface PrinterCallBack {
        public void complitedOk();

        public void complitedCancel(String result);

        public void complited();
    }


}
