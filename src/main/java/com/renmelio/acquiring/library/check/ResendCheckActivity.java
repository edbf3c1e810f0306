/*
 * Screen that collects a phone number and an e-mail and asks the library's transaction manager to
 * resend the receipt of the transaction passed in the intent. The send button runs onSend, which
 * checks the input, shows the progress dialog and calls resendReceipt with a Callback. The
 * callback reports success or error on the UI thread. On notAuthorized it logs the library in once
 * with the stored login data and, if that succeeds, runs onSend again.
 */
package com.renmelio.acquiring.library.check;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.library.login.authorization.AuthorizationCallbackHandlerImpl;

import ru.fenvavo.mpos.library.external.transactions.ResendReceiptCallbackHandler;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.result.Result;

/**
 * Sends the receipt of a past operation ("TransactionObject") again, to an e-mail or a phone.
 */
public class ResendCheckActivity extends MasterForm {
    private Transaction transaction;
    private EditText edtPhone, edtEmail;
    /**
     * Set before the first library login attempt, so a second notAuthorized shows the session
     * error instead of logging in again.
     */
    private boolean libraryLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.resend_check);
        lblCaption.setText(getString(R.string.resend_caption));
        imgBack.setVisibility(View.VISIBLE);
        // Null when the extra is missing; onSend then refuses to send.
        transaction = (Transaction) getIntent().getSerializableExtra("TransactionObject");
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        pd.setMessage(getString(R.string.waiting_response_server));
        new OnClick(findViewById(R.id.btnOk), onSend, false);
    }

    private Runnable onSend = new Runnable() {
        public void run() {
            String phone = edtPhone.getText().toString().trim();
            String email = edtEmail.getText().toString().trim();
            // At least one contact is needed. An empty field reaches the library as null, so only
            // an e-mail, for example, gives (email, null).
            if (transaction == null || (phone.length() == 0 && email.length() == 0)) {
                InternetReader.showBasicError(ResendCheckActivity.this, getString(R.string.resend_empty));
                return;
            }
            pd.show();
            getAcquiringApplication().getMposClientInterface().getTransactionManager().resendReceipt(new Callback(),
                    transaction, email.length() > 0 ? email : null, phone.length() > 0 ? phone : null);
        }
    };

    private class Callback implements ResendReceiptCallbackHandler<Result> {
        public void onCompleted(final Result result) {
            // Dialog work is posted with runOnUiThread, so this callback may arrive on any thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    pd.dismiss();
                    if (ResultType.SUCCESSFUL.equals(result.getResultType())) {
                        InternetReader.showBasicError(ResendCheckActivity.this, getString(R.string.resend_done), new Runnable() {
                            public void run() {
                                finish();
                            }
                        });
                    } else {
                        InternetReader.showBasicError(ResendCheckActivity.this, getString(R.string.error_code) + result.getDescription());
                    }
                }
            });
        }

        public void onWrongApiCalled() {
            // Treated as a failed send: it goes through the same error path with a WITH_ERROR
            // result.
            onCompleted(new Result(ResultType.WITH_ERROR));
        }

        public void notAuthorized() {
            // A null Login.encodedPass means there is no stored password, so the session error
            // below is shown instead.
            if (!libraryLoggedIn && Login.encodedPass != null) {
                // After a registration only the app's own session is open: the library's is opened now.
                libraryLoggedIn = true;
                getAcquiringApplication().getMposClientInterface().getAuthorizationManager().authorize(
                        new AuthorizationCallbackHandlerImpl(getAcquiringApplication(), ResendCheckActivity.this, pd,
                                Login.OpLogin, Login.encodedPass) {
                            @Override
                            public void onCompleted(Result result, AuthorizationResponse response) {
                                if (ResultType.SUCCESSFUL.equals(result.getResultType())) {
                                    // Retries the whole send on the UI thread, reading the fields
                                    // again.
                                    runOnUiThread(onSend);
                                } else {
                                    // A failed login falls back to the base handler's own
                                    // reporting.
                                    super.onCompleted(result, response);
                                }
                            }
                        });
                // The progress dialog stays up while the login runs.
                return;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    pd.dismiss();
                    InternetReader.showBasicError(ResendCheckActivity.this, getString(R.string.unknown_session));
                }
            });
        }

        /**
         * Repeat attempts are not shown to the user.
         */
        public void onRepeat(int repeatCount) {
        }
    }

    @Override
    public String getNamePathError() {
        // Fixed text naming this screen, ending in "->" so a caller can append more.
        return "Экран повторной отправки чека->";
    }
}
