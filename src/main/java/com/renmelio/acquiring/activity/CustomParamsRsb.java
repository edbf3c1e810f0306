/*
 * Screen that collects insurance payment data in four views built in code: contract number,
 * currency, period and premium. Currency and period are indexes into fixed lists, shown on their
 * buttons through updateCurrency and updatePeriodic. Next checks that the contract and amount are
 * filled, stores the amount in the static sum, and sends all four values to the payment workflow
 * step through CustomParams.sendParams with that sum as the amount.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.objects.Parameter;
import com.renmelio.gui.DialogSpisok;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Insurance-premium data of the "Renaissance" workflow for the RSB/RGSB builds: contract number,
 * currency (3 choices), payment period (5 choices) and the premium, which then becomes the
 * preset amount of the payment.
 */
public class CustomParamsRsb extends MasterForm {
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.CustomParamsRsb.type";

    /**
     * Static, so other code can read them after this screen. onCreate resets sum to null, and it
     * gets a value only when Next passes its checks.
     */
    public static int type = 0;
    public static String sum = null;

    /**
     * Order matters: the currency index is a position in this list, and 0 (RUB) is the default.
     */
    private final ArrayList<String> currencies = new ArrayList<String>(Arrays.asList("RUB", "USD", "EUR"));
    private ArrayList<String> periods;
    /**
     * Indexes into currencies and periods; updateCurrency and updatePeriodic keep them in step
     * with the button texts.
     */
    private int currency = 0, period = 0;
    private Button btnCurrency, btnPeriod;
    private EditText edtContract, edtSumm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.custom_params);
        lblCaption.setText(getString(R.string.tr_buy));
        imgBack.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra(PARAMETER_TYPE, 0);
        sum = null;
        // The period choices come from a string array resource, so their number and text are set
        // by the resources.
        periods = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.rsb_periods)));
        LinearLayout layParams = (LinearLayout) findViewById(R.id.layParams);
        edtContract = new EditText(this);
        edtContract.setHint(getString(R.string.rsb_contract));
        btnCurrency = new Button(this);
        btnPeriod = new Button(this);
        edtSumm = new EditText(this);
        edtSumm.setHint(getString(R.string.enter_amount_hint));
        layParams.addView(edtContract);
        layParams.addView(btnCurrency);
        layParams.addView(btnPeriod);
        layParams.addView(edtSumm);
        // Both buttons show the first entry from the start, so Next never sends an unset choice.
        updateCurrency(0);
        updatePeriodic(0);
        btnCurrency.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both dialogs get the same constructor arguments; the chosen position comes back
                // to this activity through updateCurrency or updatePeriodic.
                new DialogSpisok(CustomParamsRsb.this, currencies, true).show();
            }
        });
        btnPeriod.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogSpisok(CustomParamsRsb.this, periods, true).show();
            }
        });
        new OnClick(findViewById(R.id.btnNext), onNext, false);
    }

    /**
     * position must be a valid index, 0 to 2 here; anything else throws from get.
     */
    public void updateCurrency(int position) {
        currency = position;
        btnCurrency.setText(currencies.get(position));
    }

    /**
     * position must be a valid index into the periods array.
     */
    public void updatePeriodic(int position) {
        period = position;
        btnPeriod.setText(periods.get(position));
    }

    private Runnable onNext = new Runnable() {
        public void run() {
            String contract = edtContract.getText().toString().trim();
            // A comma decimal separator becomes a dot, so 12,50 is sent as 12.50.
            String amount = edtSumm.getText().toString().trim().replace(",", ".");
            // Only contract and amount are checked; currency and period always have a value.
            if (contract.length() == 0 || amount.length() == 0) {
                InternetReader.showBasicError(CustomParamsRsb.this, getString(R.string.params_empty));
                return;
            }
            // Set before sending, so sum already holds the amount when the response handler runs.
            sum = amount;
            ArrayList<Parameter> parameters = new ArrayList<Parameter>();
            parameters.add(new Parameter().setName("contract").setValue(contract));
            parameters.add(new Parameter().setName("currency").setValue(currencies.get(currency)));
            // Sent 1-based: the first period in the list (index 0) is sent as "1".
            parameters.add(new Parameter().setName("period").setValue(Integer.toString(period + 1)));
            parameters.add(new Parameter().setName("amount").setValue(amount));
            CustomParams.sendParams(CustomParamsRsb.this, WorkFlowType.PAYMENT, Config.paymentWorkFlow, parameters, sum);
        }
    };

    @Override
    public String getNamePathError() {
        return "Экран параметров страхования->";
    }
}
