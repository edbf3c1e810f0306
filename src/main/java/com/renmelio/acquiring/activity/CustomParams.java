/*
 * Shows the fields of the payment workflow step and sends what the operator enters in them.
 * onCreate asks the server for the step's parameters through requestParams, and fillForm lays them
 * out through buildForm: a list dialog for catalogue fields and an edit box for the rest. The
 * parameters and catalogue elements live in public static fields, cleared in onCreate, which
 * fillForm, the Next action and the bar-code watcher all read. Next gathers the values with
 * collectParameters, derives the amount from them and posts them with sendParams. With the scanner
 * extra, a visible bar-code field fills the fields from the digits typed into it.
 */
package com.renmelio.acquiring.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.GetStepParamsRequest;
import com.renmelio.acquiring.network.request.SetStepParamsRequest;
import com.renmelio.acquiring.network.request.objects.Catalog;
import com.renmelio.acquiring.network.request.objects.Parameter;
import com.renmelio.acquiring.network.response.GetStepParamsResponse;
import com.renmelio.acquiring.network.response.SetStepParamsResponse;
import com.renmelio.acquiring.network.response.callback.handler.GetStepParamsResponseHandler;
import com.renmelio.acquiring.network.response.callback.handler.SetStepParamsResponseHandler;
import com.renmelio.acquiring.workflow.data.WorkFlowElementsOfCatalog;
import com.renmelio.acquiring.workflow.enums.TypeWorkFlowItem;
import com.renmelio.acquiring.workflow.scaner.manager.AppendEditText;
import com.renmelio.acquiring.workflow.scaner.manager.ScannerManager;
import com.renmelio.acquiring.workflow.utils.UtilSearchElements;
import com.renmelio.gui.DialogSpisok;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Extra data of a payment workflow (document number and name, bar code, catalogue items): the
 * fields the server asks for (GetStepParams) are filled in and sent (SetStepParams), then the
 * amount screen opens. With "scaner" a scanned bar code (12 or 28 digits) fills the fields.
 */
public class CustomParams extends MasterForm {
    /**
     * Intent extra keys: an int stored in type (0 when absent) and a boolean that shows the
     * bar-code field (false when absent).
     */
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.CustomParams.type";
    public static final String PARAMETER_SCANER = "com.renmelio.acquiring.activity.CustomParams.scaner";

    /**
     * Shared state of the current step, public and static so code outside the activity can read or
     * set it; onCreate nulls all three lists, so until new values are set buildForm adds no fields
     * and the watcher does nothing.
     */
    public static ArrayList<Param> params = null;
    public static List<Item> items = null;
    public static List<WorkFlowElementsOfCatalog> itemsAll = null;
    public static int type = 0;

    private LinearLayout layParams;
    /**
     * The parameter and items of the list dialog opened last; updateOperation reads them when a
     * row is picked and then dismisses the dialog.
     */
    private Param selectedParam;
    private List<Item> selectedItems;
    private DialogSpisok dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.custom_params);
        lblCaption.setText(getString(R.string.tr_buy));
        imgBack.setVisibility(View.VISIBLE);
        layParams = (LinearLayout) findViewById(R.id.layParams);
        params = null;
        items = null;
        itemsAll = null;
        type = getIntent().getIntExtra(PARAMETER_TYPE, 0);
        EditText edtBarCode = (EditText) findViewById(R.id.edtBarCode);
        // The listener is attached only when the field is shown, so without the extra no text
        // change is parsed.
        if (getIntent().getBooleanExtra(PARAMETER_SCANER, false)) {
            edtBarCode.setVisibility(View.VISIBLE);
            edtBarCode.addTextChangedListener(new BarCodeWatcher());
        }
        new OnClick(findViewById(R.id.btnNext), onNext, false);
        // Runs last in setup: requests the payment step's fields together with the payment
        // workflow's catalogues.
        requestParams(this, WorkFlowType.PAYMENT, Config.paymentWorkFlow, Config.workFlowManager.getPaymentCatalogs());
    }

    /** Asks the server for the fields of a workflow step. */
    static void requestParams(MasterForm form, WorkFlowType workFlowType, String step, List<com.renmelio.acquiring.workflow.data.Catalog> catalogs) {
        // Stays null when there are no catalogues, so the request then carries no catalogue list
        // at all rather than an empty one.
        ArrayList<Catalog> list = null;
        if (catalogs != null) {
            list = new ArrayList<Catalog>();
            for (com.renmelio.acquiring.workflow.data.Catalog c : catalogs) {
                // Each catalogue whole, from version 0, in packages of 100 items (as the mPOS library asks).
                list.add(new Catalog().setName(c.getNm()).setVersion("0").setPackageSize(100));
            }
        }
        // The progress dialog is shown before posting and handed to the response handler; here it
        // is dismissed only when serialisation fails.
        form.pd.setMessage(form.getString(R.string.request_params));
        form.pd.show();
        try {
            form.executePostRequest(new GetStepParamsRequest(Login.Session, workFlowType, step, list),
                    GetStepParamsResponse.class, new GetStepParamsResponseHandler(form, form.pd), null);
        } catch (SerializationException e) {
            form.pd.dismiss();
        }
    }

    /** Builds one field per parameter: a list button for catalogue parameters, else an edit box. */
    static void buildForm(MasterForm form, LinearLayout layout, List<Param> params, List<WorkFlowElementsOfCatalog> catalogs,
                          final ListChooser chooser) {
        // Cleared first, so a second call replaces the fields instead of appending to them; with
        // null params the layout stays empty.
        layout.removeAllViews();
        if (params == null) {
            return;
        }
        // Finds each parameter's catalogue items among all the catalogue elements passed in.
        UtilSearchElements search = new UtilSearchElements(catalogs);
        for (final Param param : params) {
            // Disabled parameters get no view, and collectParameters skips them too, so they are
            // never sent.
            if (!param.isEnabled()) {
                continue;
            }
            TextView caption = new TextView(form);
            caption.setText(param.getCaption() != null ? param.getCaption() : param.getName());
            layout.addView(caption);
            final List<Item> list = search.search(param.getCtlg());
            // A list button needs all three: the LIST type, items found for its catalogue and a
            // chooser; a LIST parameter missing any of them gets an edit box instead.
            if (param.getTp() == TypeWorkFlowItem.LIST && list != null && chooser != null) {
                final Button button = new Button(form);
                button.setText(param.getHint() != null ? param.getHint() : "…");
                // The button is kept on the parameter so updateOperation can put the picked item's
                // name on it.
                param.setButton(button);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        chooser.choose(param, list);
                    }
                });
                layout.addView(button);
            } else {
                EditText edit = new EditText(form);
                edit.setHint(param.getHint());
                if (param.getDefaultValue() != null) edit.setText(param.getDefaultValue());
                // Storing the box on the parameter makes collectParameters read its text instead
                // of the value set by a list choice.
                param.setEdt(edit);
                layout.addView(edit);
            }
        }
    }

    /** The values of the fields, or null (after a message) when a mandatory one is empty. */
    static ArrayList<Parameter> collectParameters(MasterForm form, List<Param> params) {
        // Empty, not null, when there are no parameters, so callers can take null to mean only a
        // refusal.
        ArrayList<Parameter> list = new ArrayList<Parameter>();
        if (params == null) {
            return list;
        }
        for (Param param : params) {
            if (!param.isEnabled()) {
                continue;
            }
            // Edit boxes give their trimmed text; list parameters give the code stored by
            // updateOperation, which stays unset until a row is picked.
            String value = param.getEdt() != null ? param.getEdt().getText().toString().trim() : param.getValue();
            // Stops only for a parameter that is mandatory and not optional: e.g. a mandatory box
            // holding two spaces trims to "" and ends the whole collection with the message and
            // its caption, while an optional empty one is sent as it is.
            if ((value == null || value.length() == 0) && param.isMandatory() && !param.isOptional()) {
                InternetReader.showBasicError(form, form.getString(R.string.params_empty) + " "
                        + (param.getCaption() != null ? param.getCaption() : param.getName()));
                return null;
            }
            list.add(new Parameter().setName(param.getName()).setValue(value));
        }
        return list;
    }

    /** Sends the filled fields; the handler then opens the next screen. */
    static void sendParams(MasterForm form, WorkFlowType workFlowType, String step, ArrayList<Parameter> parameters, String amount) {
        // Transaction number and operation day come from the log-in preferences, 0 when unset.
        SharedPreferences settings = form.getSharedPreferences(Login.PREFS, 0);
        try {
            // The amount derived in onNext goes to the response handler together with the progress
            // dialog.
            form.executePostRequest(new SetStepParamsRequest(Login.Session, settings.getInt("TransNum", 0),
                            settings.getInt("OperDay", 0), workFlowType, step, parameters),
                    SetStepParamsResponse.class, new SetStepParamsResponseHandler(form, form.pd, false, amount), null);
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback through which buildForm hands a tapped list parameter and its catalogue items to
     * the screen.
     */
    interface ListChooser {
        void choose(Param param, List<Item> items);
    }

    /**
     * The chooser remembers the parameter and items and lists their names in the same order, so a
     * row's position in the dialog is its index in selectedItems.
     */
    public void fillForm() {
        buildForm(this, layParams, params, itemsAll, new ListChooser() {
            public void choose(Param param, List<Item> list) {
                selectedParam = param;
                selectedItems = list;
                ArrayList<String> names = new ArrayList<String>();
                for (Item item : list) names.add(item.getName());
                dialog = new DialogSpisok(CustomParams.this, names);
                dialog.show();
            }
        });
    }

    /** A row of the catalogue list was picked for the parameter being chosen. */
    public void updateOperation(int position) {
        // A pick with no open choice or a position past the end of the list changes nothing; the
        // dialog is dismissed in either case.
        if (selectedParam != null && selectedItems != null && position < selectedItems.size()) {
            Item item = selectedItems.get(position);
            // The item's code becomes the parameter's value for sending, its name the button's
            // label.
            selectedParam.setValue(item.getCode());
            selectedParam.getButton().setText(item.getName());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Runnable onNext = new Runnable() {
        public void run() {
            // Null means a mandatory field was empty and its message is already shown, so nothing
            // is sent.
            ArrayList<Parameter> parameters = collectParameters(CustomParams.this, params);
            if (parameters != null) {
                // The amount is worked out from the collected values and all catalogue elements
                // before sending.
                String amount = new UtilSearchElements(itemsAll).getAmountFromParams(parameters);
                sendParams(CustomParams.this, WorkFlowType.PAYMENT, Config.paymentWorkFlow, parameters, amount);
            }
        }
    };

    /**
     * A scanner that types into the field: 12 digits fill the first group, 28 the second. A form
     * with second-group fields waits for the 28 digits, so their first 12 are not taken for a code.
     */
    private class BarCodeWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String code = s.toString().trim();
            // No fields yet, so there is nothing to fill.
            if (params == null) {
                return;
            }
            // Created on first use and stored on the workflow manager, so later keystrokes reuse
            // the same scanner.
            ScannerManager scanner = Config.workFlowManager.getScannerManager();
            if (scanner == null) {
                scanner = new ScannerManager();
                Config.workFlowManager.setScannerManager(scanner);
            }
            // The mode is reset on every change: first group, then second once any parameter name
            // starts with bcp_2_; validateBarCode judges the text in that mode and a partial code
            // returns below.
            scanner.setFirstScreen();
            for (Param param : params) {
                if (param.getName().startsWith("bcp_2_")) {
                    scanner.setSecondScreen();
                }
            }
            if (!scanner.validateBarCode(code)) {
                return;
            }
            scanner.setCodeStr(code);
            AppendEditText append = new AppendEditText(params, itemsAll);
            // Any valid code that is not exactly 12 characters goes to the 28-digit parser, which
            // also gets the currency exponent.
            if (code.length() == 12) {
                append.addData12BarCode(scanner.parserBarCode12(code));
            } else {
                append.addData28BarCode(scanner.parserBarCode28(code), Config.currency.getExponent());
            }
        }
    }

    @Override
    public String getNamePathError() {
        // The screen's label for error paths, ending in an arrow.
        return "Экран параметров платежа->";
    }
}
