/*
 * Changes the operator's password at the server. onCreate loads the password rule and shows its
 * text, and the Next action checks the three fields, the rule and the connection, in that order,
 * before posting the old and new passwords encoded. Login.encodedPass takes the new password only
 * when the handler's success callback runs.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.controlpass.ControlRegularExpressions;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.request.PasswordChangeRequest;
import com.renmelio.acquiring.network.response.PasswordChangeResponse;
import com.renmelio.acquiring.network.response.callback.handler.PasswordChangeResponseHandler;
import com.renmelio.util.EncryptUtil;

import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Change of the operator's password: the new one is typed twice and must match the server's
 * complexity rule, saved at log-in.
 */
public class Password extends MasterForm {
    private EditText edtOld, edtNew, edtRepeat;
    private ControlRegularExpressions rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.password);
        lblCaption.setText(getString(R.string.change_pass));
        imgBack.setVisibility(View.VISIBLE);
        edtOld = (EditText) findViewById(R.id.edtOldPassword);
        edtNew = (EditText) findViewById(R.id.edtNewPassword);
        edtRepeat = (EditText) findViewById(R.id.edtRepeatPassword);
        rules = new ControlRegularExpressions();
        // When no rule loads, rules is null and the new password only has to be non-empty and
        // match its repeat.
        if (rules.LoadPwd(this)) {
            ((TextView) findViewById(R.id.lblPasswordRule)).setText(rules.getPwdData(1));
        } else {
            rules = null;
        }
        pd.setMessage(getString(R.string.change_pass));
        new OnClick(findViewById(R.id.btnNext), onChange, false);
    }

    private Runnable onChange = new Runnable() {
        public void run() {
            String oldPwd = edtOld.getText().toString();
            String newPwd = edtNew.getText().toString();
            // An empty old or new password and a repeat that differs all get the same mismatch
            // message, before the rule is tested.
            if (oldPwd.length() == 0 || newPwd.length() == 0 || !newPwd.equals(edtRepeat.getText().toString())) {
                InternetReader.showBasicError(Password.this, getString(R.string.password_mismatch));
                return;
            }
            // Entry 0 is the pattern tested against the new password; entry 1 is the text shown
            // both on the screen and as this error.
            if (rules != null && !rules.getRegularExpressions(rules.getPwdData(0), newPwd)) {
                InternetReader.showBasicError(Password.this, rules.getPwdData(1));
                return;
            }
            // The connection is checked last, so a bad entry gets its own message even when
            // offline.
            if (!InternetReader.checkConnection(Password.this)) {
                InternetReader.showNetworkError(Password.this);
                return;
            }
            // pd passes to the handler; here it is dismissed only when serialisation fails.
            pd.show();
            try {
                executePostRequest(new PasswordChangeRequest(Login.OpLogin, Login.Session,
                                EncryptUtil.encodeOperatorPassword(oldPwd), EncryptUtil.encodeOperatorPassword(newPwd)),
                        PasswordChangeResponse.class, new PasswordChangeResponseHandler(Password.this, pd) {
                            @Override
                            public void onSuccess(PasswordChangeResponse response) {
                                // The session keeps its password until the server accepts the new one.
                                Login.encodedPass = newPwd;
                                // The parent handler runs after the new password is stored.
                                super.onSuccess(response);
                            }
                        }, null);
            } catch (SerializationException e) {
                pd.dismiss();
            }
        }
    };

    @Override
    public String getNamePathError() {
        return "Экран смены пароля->";
    }
}
