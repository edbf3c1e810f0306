/*
 * Base for network callbacks that turns request outcomes into UI feedback on an Activity while a
 * progress dialog is showing. The network layer calls onSuccess, onError, onRepeat or onException.
 * onError sends the session-expired code to a dialog that opens Login, and every other error
 * result to the subclass's onErrorResponse. Exceptions are split by cause into network,
 * certificate, deserialization and other cases, most of which dismiss the progress dialog before
 * showing a message. Subclasses share the context, the dialog, the message fields and the prepared
 * Runnables for login, the main screen and going back.
 */
package com.renmelio.acquiring.network.response.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.BaseResponse;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;

import java.io.IOException;
import java.security.cert.CertificateException;

import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.deserialization.DeserializationException;
import ru.fenvavo.utils.network.util.MappedException;

public abstract class AbstractCallbackReceiver<T extends BaseResponse> implements NetworkRequestCallbackReceiver<T> {

    /**
     * A result carrying this code is treated as an expired session in onError instead of being
     * passed to onErrorResponse.
     */
    public static final String RESPONSE_CODE_SESSION_EXPIRED = "31";
    protected static final String TAG = "ekv_net";

    protected final CustomProgressDialog dialog;
    protected final Activity context;

    /**
     * networkErrorMessage defaults to the timeout text set in the constructor. repeatMessage has
     * no default here, so subclasses assign it before retries are reported.
     */
    protected String networkErrorMessage;
    protected String repeatMessage;

    /**
     * This optional follow-up action is handed to the network error dialog, and it stays null
     * unless a subclass assigns it.
     */
    protected Runnable doOnNetworkError = null;

    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts the login screen for result with request code 1 and the entrance extra set to false;
     * onSessionTimeout passes it as the follow-up of its dialog.
     */
    protected Runnable showLogin = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            context.startActivityForResult(intent, 1);
        }
    };

    /**
     * Finishes the current activity after setting result code 103, so the activity that started it
     * receives that code.
     */
    protected Runnable showMain = new Runnable() {
        @Override
        public void run() {
            context.setResult(103);
            context.finish();
        }
    };

    /**
     * A RegisterAddon screen is replaced by Mainmenu; any other activity is simply finished.
     */
    protected Runnable goBack = new Runnable() {
        @Override
        public void run() {
            if (context instanceof RegisterAddon){
                Intent intent = new Intent(context, Mainmenu.class);
                context.finish();
                context.startActivity(intent);
            } else
                context.finish();
        }
    };

    public AbstractCallbackReceiver(Activity context, CustomProgressDialog dialog) {
        this.context = context;
        this.dialog = dialog;
        networkErrorMessage = context.getString(R.string.timeout_error);
    }

    @Override
    public void onSuccess(T result) {
        // Calls Login.incMsgNum(); a subclass that overrides onSuccess has to call super to keep
        // that call.
        Login.incMsgNum();
    }

    @Override
    public void onError(T result) {
        // The result code is compared against the expired-session constant, and only a
        // non-matching code goes to onErrorResponse.
        if(result.getResultCode().equals(RESPONSE_CODE_SESSION_EXPIRED)){
            onSessionTimeout();
        } else {
            onErrorResponse(result);
        }
    }

    @Override
    public void onRepeat(final int attemptNumber) {
        // The first attempt shows nothing. From the second attempt on, the text is repeatMessage
        // followed by attemptNumber minus one, so attempt 3 appends 2. The update is posted with
        // runOnUiThread so the dialog is changed on the UI thread.
        if (attemptNumber > 1) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.setMessage(repeatMessage + (attemptNumber - 1));
                }
            });
        }
    }

    @Override
    public void onException(MappedException exception) {
        // Causes are tested in this order, so a cause that matches an earlier type takes that
        // branch; anything else goes to onOtherExceptionRaised with the whole exception.
        if(exception.getCause() instanceof IOException){
            onNetworkExceptionRaised();
        } else if(exception.getCause() instanceof CertificateException) {
            onCertificateExceptionRaised();
        } else if(exception.getCause() instanceof DeserializationException) {
            onDeserializationExceptionRaised();
        } else {
            onOtherExceptionRaised(exception);
        }
    }

    protected abstract void onErrorResponse(T result);

    protected void onNetworkExceptionRaised(){
        // Calls Login.incMsgNum() as onSuccess does, dismisses the dialog, and shows
        // networkErrorMessage on the UI thread with doOnNetworkError as its follow-up.
        Login.incMsgNum();
        dialog.dismiss();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InternetReader.showBasicError(context, networkErrorMessage, doOnNetworkError);
            }
        });

    }

    protected void onCertificateExceptionRaised(){
        // Any exception from dismiss is swallowed so that the error dialog below is still shown.
        try{
            dialog.dismiss();
        } catch (Exception e){}
        BasicDialog error = new BasicDialog(context);
        error.setMessage(context.getString(R.string.error_no_aut));
        error.show();
    }

    protected void onDeserializationExceptionRaised(){
        try {
            dialog.dismiss();
        } catch (Exception e){}
        BasicDialog error = new BasicDialog(context);
        error.setMessage(context.getString(R.string.response_deserialization_error));
        error.show();
    }

    /**
     * Shows the exception's result string and leaves the progress dialog as it is.
     */
    protected void onOtherExceptionRaised(MappedException exception){
        BasicDialog error = new BasicDialog(context);
        error.setMessage(exception.getResultString());
        error.show();
    }

    protected void onSessionTimeout(){
        try{
            dialog.dismiss();
        } catch (Exception e){}
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message joins the error-code label, the expired code, the message label and
                // the unknown-session text, and showLogin runs as the follow-up.
                InternetReader.showBasicError(context, context.getString(R.string.error_code) + RESPONSE_CODE_SESSION_EXPIRED + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);
            }
        });
    }

    /**
     * A timeout of zero leaves the session unchanged; any other value is passed to the
     * SessionController singleton for prolongation.
     */
    protected void prolongSession(long sessionTimeout){
        if(sessionTimeout != 0){
            SessionController sessionController = SessionController.getInstance();
            sessionController.sessionProlongation(sessionTimeout);
        }
    }

    /**
     * Dismisses the dialog and ignores any failure, and it can be called from outside a subclass.
     */
    public void dialogClose(){
        try{
            dialog.dismiss();
        } catch (Exception e){}
    }
}
