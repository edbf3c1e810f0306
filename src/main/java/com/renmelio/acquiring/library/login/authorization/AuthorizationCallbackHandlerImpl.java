/*
 * Reacts to the authorization callbacks of an external payment library for one login attempt. When
 * credentials are requested, it first sets the online tag from OnlineTagGeneration and then sends
 * the login and password held since construction. When the attempt finishes, it dismisses the
 * progress dialog and either shows an error dialog or hands the response to PackDataBuilder.
 * Failure and wrong-API notices are posted through the activity's UI thread. The activity, dialog
 * and credentials are set once in the constructor and shared by every callback.
 */
package com.renmelio.acquiring.library.login.authorization;

import android.app.Activity;
import android.widget.Toast;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.login.BuilderMessageException;
import com.renmelio.acquiring.library.login.authorization.temp.PackDataBuilder;
import com.renmelio.acquiring.library.login.authorization.temp.closed.AuthorizationServiceAccess;
import com.renmelio.acquiring.library.login.authorization.temp.database.OnlineTagGeneration;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;

import ru.fenvavo.mpos.library.external.authorization.AuthorizationCallbackHandler;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

public class AuthorizationCallbackHandlerImpl implements AuthorizationCallbackHandler {


    private AcquiringApplication acquiringApplication;
    private Activity activity;
    private CustomProgressDialog dialog;
    private String login;
    private String password;

    public AuthorizationCallbackHandlerImpl(AcquiringApplication acquiringApplication, Activity activity, CustomProgressDialog dialog, String login, String password) {
        this.acquiringApplication = acquiringApplication;
        this.activity = activity;
        this.login = login;
        this.password = password;
        this.dialog = dialog;

    }

    @Override
    public void onLoginAndPasswordRequested() {
        AuthorizationServiceAccess authorizationServiceAccess = new AuthorizationServiceAccess();
        // The tag is set before sendLoginAndPassword, so it is already in place when the
        // credentials are sent.
        authorizationServiceAccess.setOnlineTag(acquiringApplication.getMposClientInterface(), getAllTransaction());
        acquiringApplication.getMposClientInterface().getAuthorizationManager().sendLoginAndPassword(login, password);
    }


    @Override
    public void onCompleted(Result result) {

    }

    @Override
    public void onCompleted(Result result, AuthorizationResponse authorizationResponse) {
        // The progress dialog is closed on both outcomes, before the result is inspected.
        dialogClose();
        // Any result type other than SUCCESSFUL counts as a failure; BuilderMessageException turns
        // the library's description into a user message, which is then prefixed with the
        // error_code string.
        if (!result.getResultType().equals(ResultType.SUCCESSFUL)) {
            final String description = new BuilderMessageException().getMessage(result.getDescription(),activity);
            // The dialog is built inside runOnUiThread, so it is created on the UI thread
            // whichever thread delivers this callback.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final BasicDialog exitDialog = new BasicDialog(activity);
                    exitDialog.setMessage(activity.getString(R.string.error_code)+description);
                    exitDialog.setButtonText(activity.getString(R.string.ok));
                    exitDialog.show();
                }
            });

        } else {
            // On success the response goes to PackDataBuilder.appendData together with the
            // activity and the same dialog instance.
            PackDataBuilder.appendData(activity, dialog, authorizationResponse);
        }
    }

    @Override
    public void onWrongApiCalled() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, "Wrong method has been called", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRepeat(int repeatNumber) {

    }

    /**
     * Any exception thrown by dismiss is swallowed, so onCompleted carries on to the result
     * handling even if the dialog cannot be dismissed.
     */
    public void dialogClose() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Returns only the isOnlineTag flag from an OnlineTagGeneration built on the activity;
     * onLoginAndPasswordRequested passes it to setOnlineTag.
     */
    private boolean getAllTransaction() {
        final OnlineTagGeneration tag=new OnlineTagGeneration(activity);
        return tag.isOnlineTag();
    }
}
