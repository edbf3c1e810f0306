/*
 * Asks for four PAN digits in a full-screen, non-cancelable dialog and passes them to the reader
 * controller given at construction. The OK action checks the length, dismisses the dialog, and
 * calls panDiscovered on the first of six controller types that matches. Any other length shows an
 * error and leaves the dialog open. Cancel and actionClose finish the host activity. For cancel
 * and return operations, the stored PAN is filled in and submitted during construction.
 */
package com.renmelio.gui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.EnumVitrina;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.gui.activity_work.MySetForBank;
import com.renmelio.gui.touch.element.DialogClose;
import com.renmelio.interfaces.ControllerEmvRed;
import com.renmelio.interfaces.ControllerEmvRoam2;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.interfaces.ControllerPrototype;
import com.renmelio.interfaces.ControllerQpos;
import com.renmelio.interfaces.ControllerWisePad;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.util.DigitFilterUtil;

public class RoamPanDialog extends DialogClose {
    private Activity context;
    private RoamPanDialog dialog;
    private EditText edtPan;
    private Button btnCancel;
    private Button btnOk;

    public RoamPanDialog(final Activity context, final ControllerPrototype controllerPrototype) {
        super(context, R.style.transpanentDialog);
        this.context = context;
        this.dialog = RoamPanDialog.this;
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_dialog_edit_pan);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MySetForBank.setLabel(context, "RGSB", R.string.hand_card_enter);
        edtPan = (EditText)findViewById(R.id.edtPan);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnOk = (Button)findViewById(R.id.btnOk);

        // Passes the four entered PAN digits to the active controller
        Runnable okRun = new Runnable() {

            @Override
            public void run() {
                String panStr = edtPan.getText().toString();
                // Exactly four characters are required; for example, "123" shows the
                // pan_input_error message and keeps the dialog open for another try.
                if(panStr!=null && panStr.length()==4) {
                    dialog.dismiss();
                    // Only the first matching type is called, and the Spire controller also
                    // receives the activity. If no type matches, the dialog still closes without a
                    // call.
                    if(controllerPrototype instanceof ControllerEmvRoam750){
                        ((ControllerEmvRoam750)controllerPrototype).panDiscovered(panStr);
                    } else if(controllerPrototype instanceof ControllerEmvRoam2){
                        ((ControllerEmvRoam2)controllerPrototype).panDiscovered(panStr);
                    } else if(controllerPrototype instanceof ControllerWisePad){
                        ((ControllerWisePad)controllerPrototype).panDiscovered(panStr);
                    } else if(controllerPrototype instanceof ControllerEmvRed) {
                        ((ControllerEmvRed)controllerPrototype).panDiscovered(panStr);
                    } else if(controllerPrototype instanceof ControllerQpos) {
                        ((ControllerQpos)controllerPrototype).panDiscovered(panStr);
                    } else if(controllerPrototype instanceof SpireControllerPrototype) {
                        ((SpireControllerPrototype)controllerPrototype).panDiscovered(panStr, context);
                    }
                }
                else {
                    InternetReader.showBasicError(context, context.getString(R.string.pan_input_error));
                }
            }
        };
        new MasterForm.OnClick(btnCancel, new Runnable() {

            @Override
            public void run() {

                // Cancel dismisses the dialog and finishes the host, ending the payment screen.
                dialog.dismiss();
                context.finish();
            }
        });
        new MasterForm.OnClick(btnOk, okRun);

        edtPan.requestFocus();
        // LengthFilter(4) caps the input at four characters, so longer typing or pasting is cut
        // off.
        InputFilter[] fArray = new InputFilter[] {
                DigitFilterUtil.getFilterPhone(), new InputFilter.LengthFilter(4)
        };
        edtPan.setFilters(fArray);
        // The keyboard is requested 200 ms after requestFocus instead of at the same moment.
        edtPan.postDelayed(new Runnable(){
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(edtPan, 0);
            }
        }, 200);
        // For cancel and return the PAN is already known, so it is submitted at once
        if(Config.managerVitrina.getEnumVitrina()== EnumVitrina.CANCEL
                || Config.managerVitrina.getEnumVitrina()== EnumVitrina.RETURN){
            // setText passes through the filters set above, so at most four characters of the
            // stored PAN are kept before okRun checks them.
            edtPan.setText(Config.managerVitrina.getDataVitrina().getPan());
            // This runs inside the constructor, before show() is called, so the dialog may be
            // dismissed before it ever appears.
            okRun.run();
        }
        AcquiringApplication.installStandartFonts(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void actionClose() {
        // Closing through DialogClose also finishes the host activity, like the cancel button.
        super.actionClose();
        context.finish();
    }
}
