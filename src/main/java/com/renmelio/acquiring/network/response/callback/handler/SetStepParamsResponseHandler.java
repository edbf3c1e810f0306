/*
 * Processes the server reply to setting step parameters. The constructor shows the progress
 * dialog, so the handler is created together with its request. On success, unless the sum step is
 * skipped, it stores the server amount as the sum preset and opens SumParam with request code 1;
 * the type passed depends on which activity owns the handler. RegisterAddon with no enter value
 * goes to Mainmenu instead. Errors show the code and text and run goBack. When skipSumStep is
 * true, both paths leave the dialog open and show nothing.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.CustomParams;
import com.renmelio.acquiring.activity.CustomParamsRsb;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.activity.SumParam;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.SetStepParamsResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

public class SetStepParamsResponseHandler extends AbstractCallbackReceiver<SetStepParamsResponse> {
    /**
     * Set once by the constructor; when true, both response paths skip all UI work.
     */
    private boolean skipSumStep;
    /**
     * Optional sum preset passed on only when the owner is CustomParams.
     */
    private String amount;

    public SetStepParamsResponseHandler(Activity context, CustomProgressDialog dialog, boolean skipSumStep, String amount) {
        super(context, dialog);
        this.skipSumStep = skipSumStep;
        this.amount = amount;
        repeatMessage = context.getString(R.string.set_params) + context.getString(R.string.repeat_message);
        // Replaces the inherited network error text with the step-parameters timeout text.
        networkErrorMessage = context.getString(R.string.get_step_params_timeout_error);
        dialog.setMessage(context.getString(R.string.set_params));
        dialog.show();
    }

    @Override
    public void onSuccess(SetStepParamsResponse response) {
        super.onSuccess(response);
        prolongSession(response.getSessionTimeout().intValue());
        if (!skipSumStep) {
            // The preset is stored only when a currency is configured and the reply has an amount.
            if ((Config.currency != null) && (response.getAmount() != null))
                Config.smSumPreset = String.valueOf(response.getAmount());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // Owners of any other activity type only get the dialog dismissed.
                    if (context instanceof CustomParams) {
                        Intent intent = new Intent(context, SumParam.class);
                        intent.putExtra("com.renmelio.acquiring.activity.SumParam.type", CustomParams.type);
                        if (amount != null) {
                            intent.putExtra("com.renmelio.acquiring.activity.SumParam.sumPreset", amount);
                        }
                        context.startActivityForResult(intent, 1);
                    } else if (context instanceof RegisterAddon) {
                        // A null enter value finishes this screen and opens the main menu without
                        // a sum step.
                        if (RegisterAddon.enter == null) {
                            Intent intent = new Intent(context, Mainmenu.class);
                            context.finish();
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, SumParam.class);
                            intent.putExtra("com.renmelio.acquiring.activity.SumParam.type", RegisterAddon.type);
                            context.startActivityForResult(intent, 1);
                        }
                    } else if (context instanceof ActivateReader) {
                        Intent intent = new Intent(context, SumParam.class);
                        // ActivateReader always opens SumParam with type 0.
                        intent.putExtra("com.renmelio.acquiring.activity.SumParam.type", 0);
                        context.startActivityForResult(intent, 1);
                    } else if (context instanceof CustomParamsRsb) {
                        Intent intent = new Intent(context, SumParam.class);
                        intent.putExtra("com.renmelio.acquiring.activity.SumParam.type", CustomParamsRsb.type);
                        // CustomParamsRsb supplies both type and preset from its static fields,
                        // unlike CustomParams, which uses the handler's amount.
                        intent.putExtra("com.renmelio.acquiring.activity.SumParam.sumPreset", CustomParamsRsb.sum);
                        context.startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }

    @Override
    protected void onErrorResponse(final SetStepParamsResponse response) {
        // The message counter is incremented even when the sum step is skipped.
        Login.incMsgNum();
        if (!skipSumStep) {
            prolongSession(response.getSessionTimeout().intValue());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    // After the error dialog, goBack runs to leave the current screen.
                    InternetReader.showBasicError(context, context.getString(R.string.error_code) + response.getResultCode()
                            + context.getString(R.string.error_message) + response.getResultString(),
                            goBack);
                }
            });
        }
    }
}
