/*
 * Prints a Z report as soon as it is constructed. If the printer is not enabled, it first applies
 * the printer name and MAC saved in preferences. The Print task then shows progress, enables the
 * device in the background, and on the UI thread sets the report mode, password and type before
 * asking for the report. Errors come back through the callback methods, where a cancel shows the
 * error in a dialog.
 */
package com.renmelio.interfaces.printer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.Printer;

public class ReportZprint implements Printer.PrinterCallBack {
	public static String prefsPrinterName = "prefsPrinterName";
	public static String prefsPrinterMac = "prefsPrinterMac";
	private int X_REPORT = 2;
	private int Z_REPORT = 3;
	private int X_REPORT_TYPE = 2;
	private int Z_REPORT_TYPE = 1;

    private int REPORT;
    private int REPORT_TYPE;
    
    private String PREFS = "PREFS";
	private CustomProgressDialog pd;
	private Printer printer;
	private Context context;
	private SharedPreferences settings;

	public ReportZprint(Printer printer, CustomProgressDialog pd, Context context, Activity activity) {
		this.pd = pd;
		this.printer = printer;
		this.context = context;
        	settings = context.getSharedPreferences(PREFS, 0);
         
        // The constructor always selects the Z mode and Z type, so every instance prints a Z
        // report.
        REPORT = Z_REPORT;
        REPORT_TYPE = Z_REPORT_TYPE;

		// Saved settings are applied only while the device is disabled; missing preferences yield
		// empty strings.
		if(!printer.getPrinter().get_DeviceEnabled()){
			printer.putSettings(printer.getPrinter(),
				settings.getString(prefsPrinterName, ""),
				settings.getString(prefsPrinterMac, ""));
		}

		Print print=new Print();
        // From API 11 on, plain execute runs tasks one at a time, so the thread pool is named to
        // run the task in parallel.
        if (Build.VERSION.SDK_INT >= 11)
		    print.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
		    print.execute();
	}

	class Print extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
			// Progress is shown only when the device still needs enabling, matching the work done
			// in doInBackground.
			if(!printer.getPrinter().get_DeviceEnabled()){
		        pd.setMessage(context.getString(R.string.printer_init));
		        pd.show();
			}
        }

        @Override
        protected Void doInBackground(Void... params) {
			if(!printer.getPrinter().get_DeviceEnabled()){
				printer.getPrinter().put_DeviceEnabled(true);
			}
			pd.dismiss();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
       		// The mode and password are put before SetMode applies them, and the report type is
       		// put before Report runs.
       		printer.getPrinter().put_Mode(REPORT);
       		printer.getPrinter().put_UserPassword("30");
       		printer.getPrinter().SetMode();

       		printer.getPrinter().put_ReportType(REPORT_TYPE);
       		printer.getPrinter().Report();
       		
       		// This object is passed as the callback, so the outcome arrives in complited,
       		// complitedOk or complitedCancel.
       		printer.getErrorReport(ReportZprint.this, context, pd, false, 0);
        }
    }

	@Override
	public void complited() {

	}

	@Override
	public void complitedOk() {
		
	}

	@Override
	public void complitedCancel(String error) {
		// The error text is shown with a single continue button that only closes the dialog.
		final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
		dialog.setMessage(error);
		Runnable onOk = new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		};
		dialog.setButtonText(context.getString(R.string.CONTINUE));
		dialog.setButton(onOk);
		dialog.show();
	}
}
