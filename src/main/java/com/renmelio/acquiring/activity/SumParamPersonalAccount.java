/*
 * Collects an amount and a phone number, sends a mobile payment request built from them, and can
 * later send a reversal of that payment. onCreate reads the phone prefix and length settings,
 * attaches watchers to the amount and phone fields, and hides the minor-unit field when the
 * currency has no exponent. The Next button runs onNext, which validates the input and then calls
 * createTransaction. createTransaction keeps its ManagerTransaction in a field, and
 * requestReversalMobile, reached through the RequestMobile interface, reads that transaction's
 * day, number and amount back to build the reversal request.
 */
package com.renmelio.acquiring.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.acquiring.network.request.MobilePaymentRequest;
import com.renmelio.acquiring.network.request.ReversalRequest;
import com.renmelio.acquiring.network.response.MobilePaymentResponse;
import com.renmelio.acquiring.network.response.ReversalResponse;
import com.renmelio.acquiring.network.response.callback.handler.MobilePaymentResponseHandler;
import com.renmelio.acquiring.network.response.callback.handler.ReversalResponseHandler;
import com.renmelio.acquiring.payment.mobile.ExponentaCop;
import com.renmelio.acquiring.payment.mobile.ManagerTransaction;
import com.renmelio.acquiring.payment.mobile.TransGeoCoordinates;
import com.renmelio.acquiring.payment.mobile.UtilPersonalAccount;
import com.renmelio.acquiring.payment.mobile.Validation;
import com.renmelio.acquiring.payment.mobile.data.InputDataCheck;
import com.renmelio.acquiring.payment.mobile.interfaces.RequestMobile;
import com.renmelio.acquiring.watchers.PhoneWatcher;
import com.renmelio.acquiring.watchers.SummaWatcher;
import com.renmelio.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.serialization.SerializationException;

public class SumParamPersonalAccount extends MasterForm implements RequestMobile {

    /**
     * Phone length used when the "phoneLenght" setting is missing, unparsable or zero.
     */
    private static final int constPhoneLenght = 13;
    /**
     * The payment request gets a longer timeout and more attempts (300, 10) than the reversal
     * request (30, 3); both pairs go into HttpClientConfiguration.createConfiguration.
     */
    private static final int PAYMENT_REQUEST_TIMEOUT = 300;
    private static final int PAYMENT_REQUEST_NUMBER_OF_ATTEMPTS = 10;
    private static final int REVERSAL_REQUEST_TIMEOUT = 30;
    private static final int REVERSAL_REQUEST_NUMBER_OF_ATTEMPTS = 3;
    private Button btnNext;
    private EditText edtSummRub;
    private EditText edtSummCop;
    private EditText edtPhone;
    /**
     * Stays 0 until initPhone runs, so initPhone must come before the PhoneWatcher is created in
     * onCreate.
     */
    private int phoneLenght = 0;
    private TextView lblRur;
    private TextView lblCop;
    private TextView lblPhonePrefix;
    /**
     * Null until createTransaction runs, so requestReversalMobile does nothing before a payment
     * has been started.
     */
    private ManagerTransaction managerTransaction;
    /**
     * A new 32-character random value is made on every createTransaction call and sent with the
     * payment request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sum_param_personal_account);
        initElements();
        initPhone();
        lblCaption.setText(getString(R.string.tr_buy_personal_account));
        imgBack.setVisibility(View.VISIBLE);
        pd.viewButtonCancel();
        // Registers this activity with pd as its RequestMobile, the interface that declares
        // requestReversalMobile.
        pd.setRequestMobile(this);
        edtSummRub.addTextChangedListener(new SummaWatcher(edtSummRub));
        edtPhone.addTextChangedListener(new PhoneWatcher(edtPhone, phoneLenght));
        lblRur.setText(Config.currency.getName());
        lblCop.setText(Config.currency.getShortName());
        // A zero exponent means the currency has no minor units, so the minor-unit label and field
        // are hidden and createAmount ignores that field.
        if (Config.currency.getExponent() == 0) {
            lblCop.setVisibility(View.GONE);
            edtSummCop.setVisibility(View.GONE);
        } else {
            ExponentaCop exponentaCop = new ExponentaCop();
            exponentaCop.appendExponent(edtSummCop, Config.currency.getExponent());
        }
        // Binds onNext to the Next button.
        new OnClick(btnNext, onNext, false);
    }

    /**
     * Joins the major and minor fields with all whitespace removed; with point true, "1 500" and
     * "05" give "1500.05". With exponent 0 only the major field is used and no point is added.
     */
    private String createAmount(boolean point){
        String r = "";
        if (Config.currency.getExponent() == 0)
            r = edtSummRub.getText().toString().replaceAll("\\s+","");
        else {
            r = edtSummRub.getText().toString().replaceAll("\\s+","")
                    + (point ? "." : "")
                    + edtSummCop.getText().toString().replaceAll("\\s+","");
        }
        return r;
    }
    @Override
    public String getNamePathError() {
        return null;
    }

    private void initElements() {

        btnNext = (Button) findViewById(R.id.btnNext);
        edtSummRub = (EditText) findViewById(R.id.edtSummRub);
        edtSummCop = (EditText) findViewById(R.id.edtSummCop);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        lblRur = (TextView) findViewById(R.id.lblRur);
        lblCop = (TextView) findViewById(R.id.lblCop);
        lblPhonePrefix = (TextView) findViewById(R.id.lblPhonePrefix);
    }

    /**
     * The prefix label gets a leading "+" only when a prefix is configured. A configured length is
     * raised by 3, so "10" gives 13. When the setting is missing, zero or unparsable, the parse
     * failure is ignored, phoneLenght stays 0 and the default of 13 is used.
     */
    private void initPhone() {
        String phonePrefix = AcquiringApplication.getStringValue("phonePrefix");
        if (phonePrefix != null) {
            lblPhonePrefix.setText("+" + phonePrefix);
        }
        String phoneLenghtStr = AcquiringApplication.getStringValue("phoneLenght");
        if (phoneLenghtStr != null) {
            try {
                phoneLenght = Integer.parseInt(phoneLenghtStr);
            } catch (Exception ex) {

            }
        }
        if (phoneLenght == 0)
            phoneLenght = constPhoneLenght;
        else {
            phoneLenght += 3;
        }
    }

    private Runnable onNext = new Runnable() {
        @Override
        public void run() {
            // When the minor-unit field is shorter than the exponent, ExponentaCop is applied to
            // it before validation, the same way as in onCreate.
            pd.viewButtonCancel();
            if(Config.currency.getExponent()>0 && (edtSummCop.getText().toString() == null || edtSummCop.getText().toString().length() < Config.currency.getExponent())){
                ExponentaCop exponentaCop = new ExponentaCop();
                exponentaCop.appendExponent(edtSummCop,Config.currency.getExponent());
            }
            // The checks run in order: amount, then phone length, then internet access. The first
            // failure shows its message, and createTransaction runs only if all three pass.
            Validation validation = new Validation();
            if (!validation.validateAmount(edtSummRub.getText().toString(), edtSummCop.getText().toString(),Config.currency.getExponent()))
                InternetReader.showBasicError(context, getString(R.string.enter_summ));
            else if (!validation.validPhone(edtPhone.getText().toString(), phoneLenght))
                InternetReader.showBasicError(context, getString(R.string.please_fill_phone));
            else if(DialogAccessInternet.isAccess((Activity)context,new DialogCloseTransactionStrategy()))
                createTransaction();
        }
    };

    public void createTransaction() {
        String amount = createAmount(true);

        // Mode 0 opens the preferences as private. OperDay, TransNum and LastSuccess are read from
        // here, with 0 when a key is absent.
        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);

        String tramounttime = new SimpleDateFormat("dd-MM-yy.HH-mm-ss").format(new Date());
        String geoCoordinates = TransGeoCoordinates.getLastGeoCoord(this);
        token = UtilPersonalAccount.randomAlphaNumeric(32);

        String gmt = Util.gmtOffset();
        // The phone number sent is the raw configured prefix, without "+", followed by the field
        // text as returned by clearNumberPhone.
        String numberPhone = AcquiringApplication.getStringValue("phonePrefix")
                + UtilPersonalAccount.clearNumberPhone(edtPhone.getText().toString());
        pd.setMessage(context.getString(R.string.request_payment));
        pd.show();

        // ManagerTransaction is created from the stored OperDay and TransNum. The request then
        // reads both values back from it through the getters, so it parses whatever
        // ManagerTransaction returns.
        managerTransaction = new ManagerTransaction(context, settings);
        managerTransaction.setRequestMobile(this);
        managerTransaction.createOperationPersonalAccount(amount,
                Integer.toString(settings.getInt("OperDay", 0)),
                Integer.toString(settings.getInt("TransNum", 0)));

        InputDataCheck inputDataCheck = UtilPersonalAccount.createInputDataCheck(createAmount(true), geoCoordinates, tramounttime, gmt, 6);
        HttpClientConfiguration mobilePaymentRequestConfiguration = HttpClientConfiguration.createConfiguration(getServerUrl(), getAcquiringApplication().addScheme(),
                Config.gZipEnabled, SumParamPersonalAccount.PAYMENT_REQUEST_TIMEOUT, SumParamPersonalAccount.PAYMENT_REQUEST_NUMBER_OF_ATTEMPTS);
        // Removing the point turns "1500.05" into 150005, a count in minor units. When the
        // exponent is 0 the text has no point and is parsed as it is.
        MobilePaymentRequest request = new MobilePaymentRequest(Login.OpLogin, Login.Session,
        token, Integer.parseInt(managerTransaction.getTransactioOperDay()), Integer.parseInt(managerTransaction.getTransactionTransNum()),
                Long.parseLong(amount.replace(".","")), numberPhone, tramounttime, geoCoordinates,
                settings.getInt("LastSuccess", 0), gmt,
                UtilPersonalAccount.getCurrencyCode(Config.currency.getCode()));
        // The response goes to MobilePaymentResponseHandler together with pd, the
        // ManagerTransaction and the InputDataCheck. A SerializationException is only printed.
        try {
            executePostRequest(request, MobilePaymentResponse.class,
                    new MobilePaymentResponseHandler(SumParamPersonalAccount.this, pd,
                            managerTransaction, inputDataCheck), mobilePaymentRequestConfiguration);
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * autoReversal is passed on in the request. When it is false, the transaction's waiting flag
     * is cleared first.
     */
    @Override
    public void requestReversalMobile(boolean autoReversal) {
        if (managerTransaction != null) {
            if (!autoReversal) {
                managerTransaction.setRequestWaiting(false);
            }
            // The cancel button on pd is hidden while the reversal runs.
            pd.hideButtonCancel();
            pd.setMessage(context.getString(R.string.cancel_transaction));
            pd.show();

            Integer transNum = Integer.parseInt(managerTransaction.getTransactionTransNum());
            Integer operDay = Integer.parseInt(managerTransaction.getTransactioOperDay());
            // The amount is parsed from the string ManagerTransaction holds, so it must be plain
            // digits for parseLong to succeed.
            Long amount = Long.parseLong(managerTransaction.getTransactionAmount());
            String geoCoordinates = TransGeoCoordinates.getLastGeoCoord(this);
            String tramounttime = new SimpleDateFormat("dd-MM-yy.HH-mm-ss").format(new Date());
            String info = null;
            // The request is built and sent only when the internet access check passes. The three
            // null arguments and info are sent empty.
            if (DialogAccessInternet.isAccess((Activity)context,new DialogCloseTransactionStrategy())) {
                HttpClientConfiguration reversalRequestConfiguration = HttpClientConfiguration.createConfiguration(getServerUrl(), getAcquiringApplication().addScheme(),
                        Config.gZipEnabled, REVERSAL_REQUEST_TIMEOUT, REVERSAL_REQUEST_NUMBER_OF_ATTEMPTS);
                ReversalRequest request = new ReversalRequest(
                        autoReversal, Login.OpLogin, Login.Session, transNum, operDay, null, null, null, tramounttime, geoCoordinates,
                        Util.gmtOffset(), amount, UtilPersonalAccount.getCurrencyCode(Config.currency.getCode()), info);

                try {
                    executePostRequest(request, ReversalResponse.class, new ReversalResponseHandler(SumParamPersonalAccount.this, pd), reversalRequestConfiguration);
                } catch (SerializationException e) {
                    e.printStackTrace();
                }
            }
        }
    }



}
