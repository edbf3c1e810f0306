/*
 * Shows the paid amount and lets the operator send the receipt to a phone number, an e-mail
 * address or both before the receipt screen opens. The result map arrives as an Intent extra and
 * is passed unchanged to ManagerStartActivity.startResult. When a contact is given, a
 * PaymentConfirmRequest is posted with the session and the LastSuccess and OperDay counters from
 * Login.PREFS, and ConfirmResponseHandler receives the progress dialog. With no contact, or on
 * Skip, the receipt screen opens at once.
 */
package com.renmelio.acquiring.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.request.PaymentConfirmRequest;
import com.renmelio.acquiring.network.response.ConfirmResponse;
import com.renmelio.acquiring.network.response.callback.handler.ConfirmResponseHandler;
import com.renmelio.interfaces.check.ManagerStartActivity;

import java.util.HashMap;

import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * After a personal-account (mobile) payment: the receipt may be sent to a phone or e-mail, then
 * the receipt screen opens.
 */
public class MobilePaymentConfirmActivity extends MasterForm {
    private HashMap<String, String> map;
    private EditText edtPhone, edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mobile_payment_confirm);
        lblCaption.setText(getString(R.string.tr_buy_personal_account));
        map = (HashMap<String, String>) getIntent().getSerializableExtra("com.renmelio.acquiring.activity.Result.map");
        // A missing extra gives an empty map, so the receipt screen still opens, just with no
        // data.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // The amount line is filled only when the map has a "summ" entry; otherwise the layout's
        // own text stays.
        if (map.get("summ") != null) {
            ((TextView) findViewById(R.id.lblSumm)).setText(map.get("summ") + " " + Config.currency.getName());
        }
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        pd.setMessage(getString(R.string.waiting_response_server));
        new OnClick(findViewById(R.id.btnOk), onConfirm, false);
        new OnClick(findViewById(R.id.btnSkip), new Runnable() {
            public void run() {
                successConfirm();
            }
        }, false);
    }

    private Runnable onConfirm = new Runnable() {
        public void run() {
            String phone = edtPhone.getText().toString().trim();
            String email = edtEmail.getText().toString().trim();
            // Both fields blank acts like Skip, and no request is sent.
            if (phone.length() == 0 && email.length() == 0) {
                successConfirm();
                return;
            }
            // The connection is checked before the dialog is shown, so a lost connection shows
            // only the error and leaves the form open for another try.
            if (!InternetReader.checkConnection(MobilePaymentConfirmActivity.this)) {
                InternetReader.showNetworkError(MobilePaymentConfirmActivity.this);
                return;
            }
            SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
            pd.show();
            try {
                // A blank field is sent as null rather than as an empty string. The last two
                // arguments are always null.
                executePostRequest(new PaymentConfirmRequest(Login.OpLogin, Login.Session, settings.getInt("LastSuccess", 0),
                                settings.getInt("OperDay", 0), phone.length() > 0 ? phone : null,
                                email.length() > 0 ? email : null, null, null),
                        ConfirmResponse.class, new ConfirmResponseHandler(MobilePaymentConfirmActivity.this, pd, false), null);
            } catch (SerializationException e) {
                // Only a serialization failure is handled here. No request went out, so the dialog
                // shown above is dismissed rather than left on screen.
                pd.dismiss();
            }
        }
    };

    /** The receipt contacts were taken (or skipped): the receipt screen opens. */
    public void successConfirm() {
        new ManagerStartActivity(this).startResult(map);
    }

    @Override
    public String getNamePathError() {
        return "Экран подтверждения платежа->";
    }
}
