/*
 * Screen that starts a card reader controller when created and shows a prompt to insert the card
 * while the reader works. When card data arrives as a name-to-value map through sendSetRequest, it
 * is turned into workflow parameters and sent to the payment step stored in
 * Config.paymentWorkFlow. The response handler of that request decides the next screen. On destroy
 * the reader service is stopped only if this screen's controller is still the current one.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.objects.Parameter;
import com.renmelio.interfaces.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activation of a prepaid card ("CardPrepaid" workflow): the card is read and its data sent as
 * the workflow's parameters; the server's answer opens the amount screen.
 */
public class ActivateReader extends MasterForm {
    /**
     * Public, so code outside the activity can update the status text while the card is read.
     */
    public TextView status;
    private ProgressBar progressBar;
    private Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.reader);
        lblCaption.setText(getString(R.string.visa_activ));
        imgBack.setVisibility(View.VISIBLE);
        status = (TextView) findViewById(R.id.lblStatus);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The amount label is hidden because no amount is known yet at this step.
        findViewById(R.id.lblSumm).setVisibility(View.GONE);
        status.setText(getString(R.string.insert_reader));
        Config.type_operation = 0;
        // startReaderController is called with null; its return value is kept so onDestroy can
        // compare it with Config.controller.
        controller = startReaderController(null);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout, so the text around it does
     * not move.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /** Sends the card data (KSN, track, expiry) as the parameters of the activation step. */
    public void sendSetRequest(final HashMap<String, String> map) {
        // Work is posted to the UI thread because sendParams touches the progress dialog and the
        // activity, while card data may arrive on another thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ArrayList<Parameter> parameters = new ArrayList<Parameter>();
                // Every map entry becomes one parameter with the same name and value; HashMap
                // order means the parameters follow no fixed order.
                for (Map.Entry<String, String> e : map.entrySet()) {
                    parameters.add(new Parameter().setName(e.getKey()).setValue(e.getValue()));
                }
                // Amount is null: this step sends no preset amount to the next screen.
                CustomParams.sendParams(ActivateReader.this, WorkFlowType.PAYMENT, Config.paymentWorkFlow, parameters, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If another screen has already put its own controller into Config.controller, that one is
        // left running; only this screen's own service is stopped.
        if (Config.controller == controller) {
            controller.stopService();
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран активации карты->";
    }
}
