/*
 * Collects an amount in major and minor units and starts the matching operation. The operation
 * type and any starting amount come from the intent extras. A preset amount overrides a plain one
 * and locks both fields. On the button, the fields are stripped of whitespace and validated, then
 * saved in the static rub/cop. Cash (type 5) is sent from here through PaymentHandler after checks
 * for connection and session; other types open SelectReader or Reader.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.PaymentHandler;
import com.renmelio.acquiring.payment.mobile.ExponentaCop;
import com.renmelio.acquiring.payment.mobile.TransGeoCoordinates;
import com.renmelio.acquiring.payment.mobile.Validation;
import com.renmelio.acquiring.watchers.SummaWatcher;
import com.renmelio.util.Util;

/**
 * Amount entry. A cash payment (type 5) is sent from here; any other type goes on to the card
 * reader, through the reader choice when several readers are registered.
 */
public class SumParam extends MasterForm {
    /**
     * Read with getInt, so an intent without it gives type 0.
     */
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.SumParam.type";
    public static final String PARAMETER_SUM = "com.renmelio.acquiring.activity.SumParam.sum";
    /**
     * When present, this overrides PARAMETER_SUM and disables both amount fields.
     */
    public static final String PARAMETER_SUM_PRESET = "com.renmelio.acquiring.activity.SumParam.sumPreset";

    /** Operation type and amount of the last entry; the cash payment's result screen reads them. */
    public static int type = 0;
    /**
     * Digits with whitespace removed, set only after validation; cop stays null when the currency
     * has no minor units.
     */
    public static String rub = null, cop = null;

    private EditText edtSummRub, edtSummCop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sum_param);
        imgBack.setVisibility(View.VISIBLE);
        edtSummRub = (EditText) findViewById(R.id.edtSummRub);
        edtSummCop = (EditText) findViewById(R.id.edtSummCop);
        TextView lblRur = (TextView) findViewById(R.id.lblRur);
        TextView lblCop = (TextView) findViewById(R.id.lblCop);
        Button btnNext = (Button) findViewById(R.id.btnNext);

        String sum = null;
        boolean preset = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt(PARAMETER_TYPE);
            sum = extras.getString(PARAMETER_SUM);
            if (extras.getString(PARAMETER_SUM_PRESET) != null) {
                sum = extras.getString(PARAMETER_SUM_PRESET);
                preset = true;
            }
        }
        lblCaption.setText(getString(type == Type.TYPE_PAY_CASH ? R.string.tr_buy_cash : R.string.tr_buy));
        pd.setMessage(getString(R.string.request_payment));
        lblRur.setText(Config.currency.getName());
        lblCop.setText(Config.currency.getShortName());
        edtSummRub.addTextChangedListener(new SummaWatcher(edtSummRub));
        // With exponent 0 the kopeck field is hidden, and onNext then passes a null cop onward.
        if (Config.currency.getExponent() == 0) {
            lblCop.setVisibility(View.GONE);
            edtSummCop.setVisibility(View.GONE);
        } else {
            new ExponentaCop().appendExponent(edtSummCop, Config.currency.getExponent());
        }
        if (sum != null) {
            edtSummRub.setText(Util.fromSummInRubCop(sum, true));
            // Without a point, the kopeck field keeps whatever appendExponent put there.
            if (sum.contains(".")) {
                // "12.5" is 12.50: the kopecks are padded on the right.
                String c = Util.fromSummInRubCop(sum, false);
                while (c.length() < Config.currency.getExponent()) c += "0";
                edtSummCop.setText(c);
            }
            // An amount fixed by the showcase or the workflow is not changed here.
            edtSummRub.setEnabled(!preset && !Vitrina.fromVitrinaCashPay);
            edtSummCop.setEnabled(!preset && !Vitrina.fromVitrinaCashPay);
        }
        new OnClick(btnNext, onNext, false);
    }

    private Runnable onNext = new Runnable() {
        public void run() {
            int exponent = Config.currency.getExponent();
            // If fewer minor digits were typed than the exponent asks for, the field is passed
            // through appendExponent again before it is read.
            if (exponent > 0 && edtSummCop.getText().length() < exponent) {
                new ExponentaCop().appendExponent(edtSummCop, exponent);
            }
            // Any whitespace is removed, so both validation and the later Long.parseLong get only
            // the typed characters.
            String r = edtSummRub.getText().toString().replaceAll("\\s+", "");
            String c = exponent > 0 ? edtSummCop.getText().toString().replaceAll("\\s+", "") : null;
            // A null cop is validated as an empty string. Failure shows an error and leaves rub
            // and cop as they were.
            if (!new Validation().validateAmount(r, c == null ? "" : c, exponent)) {
                InternetReader.showBasicError(SumParam.this, getString(R.string.enter_summ));
                return;
            }
            rub = r;
            cop = c;
            if (type == Type.TYPE_PAY_CASH) {
                payCash();
            } else {
                readCard();
            }
        }
    };

    private void payCash() {
        if (!InternetReader.checkConnection(this)) {
            InternetReader.showNetworkError(this);
            return;
        }
        // An expired session opens Login instead and returns without sending the payment.
        if (System.currentTimeMillis() >= Login.sess_end) {
            Intent intent = new Intent(this, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            startActivityForResult(intent, 1);
            return;
        }
        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        // For example rub "150" and cop "05" give "150.05" and the minor-unit amount 15005. With
        // no minor units, "150" goes through as 150.
        String summaPoint = cop != null ? rub + "." + cop : rub;
        pd.show();
        // Operating day and transaction number come from the saved preferences and default to 0.
        new PaymentHandler(null, null, this, pd, Login.getMsgNum(), Login.Session, ImeiHolder.getImei(), Login.OpLogin,
                Integer.toString(settings.getInt("OperDay", 0)), settings.getInt("TransNum", 0),
                Long.parseLong(summaPoint.replace(".", "")), summaPoint, 0, true, "Payment",
                TransGeoCoordinates.getLastGeoCoord(this));
    }

    private void readCard() {
        Intent intent;
        // With more than one reader, SelectReader gets the whole list along with the type and
        // amount.
        if (Config.readers != null && Config.readers.size() > 1) {
            intent = new Intent(this, AcquiringApplication.getExtendedClass(SelectReader.class));
            intent.putExtra(SelectReader.PARAMETER_READERS, Config.readers);
            intent.putExtra(SelectReader.PARAMETER_TYPE, type);
            intent.putExtra(SelectReader.PARAMETER_SUMM_RUB, rub);
            intent.putExtra(SelectReader.PARAMETER_SUMM_COP, cop);
        } else {
            // With exactly one reader, its name and numeric type code go straight into Config.
            // With none, Reader opens with whatever Config already holds.
            if (Config.readers != null && Config.readers.size() == 1) {
                Config.readerNumber = Config.readers.get(0).getReaderName();
                Config.readerType = Integer.parseInt(Config.readers.get(0).getReaderType().getCode());
            }
            intent = new Intent(this, AcquiringApplication.getExtendedClass(Reader.class));
            intent.putExtra(Reader.PARAMETER_TYPE, type);
            intent.putExtra(Reader.PARAMETER_SUMM_RUB, rub);
            intent.putExtra(Reader.PARAMETER_SUMM_COP, cop);
        }
        // Both screens are opened with request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public String getNamePathError() {
        return "Экран ввода суммы->";
    }
}
