/*
 * Shows a form of extra parameters for one server workflow step and sends the entered values back.
 * onCreate reads the intent's type and enter extras into static fields and clears params. It then
 * asks CustomParams for the step's parameters, choosing the workflow, step name and catalogues by
 * whether enter is null. fillForm turns params into input fields, and onNext collects the values
 * and sends them through CustomParams. The same null test on enter drives getWorkFlowType, getStep
 * and the back behaviour, so all of them must keep agreeing.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.objects.Parameter;

import java.util.ArrayList;

/**
 * Extra data of a workflow step given by the server: after registration (no "enter"; then the
 * main menu opens) or before a payment ("enter" = "payment"; then the amount screen).
 */
public class RegisterAddon extends MasterForm {
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.RegisterAddon.type";
    public static final String PARAMETER_ENTER = "com.renmelio.acquiring.activity.RegisterAddon.enter";

    /**
     * Static and public, so these outlive the activity instance; params is reset in onCreate so a
     * form never shows parameters of an earlier step.
     */
    public static ArrayList<Param> params = null;
    public static String enter = null;
    public static int type = 0;

    private LinearLayout layParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.custom_params);
        lblCaption.setText(getString(R.string.request_params));
        layParams = (LinearLayout) findViewById(R.id.layParams);
        params = null;
        // getIntExtra falls back to 0 when the intent carries no type.
        type = getIntent().getIntExtra(PARAMETER_TYPE, 0);
        enter = getIntent().getStringExtra(PARAMETER_ENTER);
        // With enter set the screen sits inside a payment and offers a way back; without it the
        // menu button is hidden.
        if (enter != null) {
            imgBack.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
        new OnClick(findViewById(R.id.btnNext), onNext, false);
        // The catalogues follow the flow: register catalogues when enter is null, payment
        // catalogues otherwise; fillForm builds the form from params.
        CustomParams.requestParams(this, getWorkFlowType(), getStep(),
                enter == null ? Config.workFlowManager.getRegisterCatalogs() : Config.workFlowManager.getPaymentCatalogs());
    }

    private WorkFlowType getWorkFlowType() {
        return enter == null ? WorkFlowType.REGISTER : WorkFlowType.PAYMENT;
    }

    private String getStep() {
        return enter == null ? Config.registerWorkFlow : Config.paymentWorkFlow;
    }

    /** The step has no catalogues here, so every parameter is an edit box. */
    public void fillForm() {
        CustomParams.buildForm(this, layParams, params, null, null);
    }

    private Runnable onNext = new Runnable() {
        public void run() {
            // On a null result nothing is sent and the screen stays as it is.
            ArrayList<Parameter> parameters = CustomParams.collectParameters(RegisterAddon.this, params);
            if (parameters != null) {
                CustomParams.sendParams(RegisterAddon.this, getWorkFlowType(), getStep(), parameters, null);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // After registration the step may be skipped for the main menu.
        if (enter == null) {
            // Leaving an optional post-registration step still has to land on the main menu, since
            // this screen is finished right after.
            startActivity(new Intent(this, Mainmenu.class));
        }
        finish();
    }

    @Override
    public String getNamePathError() {
        return "Экран дополнительных параметров->";
    }
}
