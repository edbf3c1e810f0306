/*
 * Opens a CustomBasicDialog, with this screen as its callback, that offers the two reports of the
 * fiscal printer set up through Printer.init. Choosing X enables the device on a worker thread.
 * Then, on the UI thread, it sets the mode and report type and runs Report; errors read by
 * getErrorReport are shown in a BasicDialog. Choosing Z hands the whole job to ReportZprint.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;

import com.renmelio.acquiring.R;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomBasicDialog;
import com.renmelio.interfaces.Printer;
import com.renmelio.interfaces.printer.ReportZprint;

/**
 * Choice of the fiscal printer's report: X (shift report without closing) or Z (closes the
 * shift).
 */
public class PrinterReportType extends MasterForm implements CustomBasicDialog.DialogCallBack {
    /**
     * Values written to the printer's Mode and ReportType before an X report.
     */
    private static final int X_REPORT = 2;
    private static final int X_REPORT_TYPE = 2;
    private Printer printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lblCaption.setText(getString(R.string.printer_report_caption));
        imgBack.setVisibility(View.VISIBLE);
        printer = new Printer();
        printer.init(this);
        // Without a configured printer the screen closes at once and no dialog is shown.
        if (printer.getPrinter() == null) {
            finish();
            return;
        }
        new CustomBasicDialog(this, this).show();
    }

    @Override
    public void complitedX() {
        pd.setMessage(getString(R.string.printer_init));
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                // Enabling the device runs off the UI thread. The printer calls that follow are
                // posted to the UI thread only after this returns, so they find the device
                // enabled.
                if (!printer.getPrinter().get_DeviceEnabled()) {
                    printer.getPrinter().put_DeviceEnabled(true);
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        printer.getPrinter().put_Mode(X_REPORT);
                        printer.getPrinter().put_UserPassword("30");
                        printer.getPrinter().SetMode();
                        printer.getPrinter().put_ReportType(X_REPORT_TYPE);
                        printer.getPrinter().Report();
                        printer.getErrorReport(new Printer.PrinterCallBack() {
                            public void complitedOk() {
                            }

                            public void complitedCancel(String result) {
                                BasicDialog dialog = new BasicDialog(PrinterReportType.this);
                                dialog.setMessage(result);
                                dialog.show();
                            }

                            public void complited() {
                            }
                        }, PrinterReportType.this, pd, false, 0);
                    }
                });
            }
        }).start();
    }

    @Override
    public void complitedX(int pos) {
        complitedX();
    }

    @Override
    public void complitedZ() {
        // Device setup, the report and error display are all left to ReportZprint. It gets this
        // screen's printer and dialog, and this screen as both its context and its callback.
        new ReportZprint(printer, pd, this, this);
    }

    @Override
    public void complitedZ(int pos) {
        // The position argument is ignored here as well.
        complitedZ();
    }

    @Override
    public String getNamePathError() {
        return "Экран отчётов принтера->";
    }
}
