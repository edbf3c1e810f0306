/*
 * Handles the reply to a session prolongation request on behalf of a SessionController. Success
 * calls sessionProlongation on the controller. An error reply or network exception counts a
 * message and stops the controller. No progress dialog is passed to the base class.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.network.response.ProlongSessionResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;

public class ProlongSessionResponseHandler extends AbstractCallbackReceiver<ProlongSessionResponse> {

    private SessionController sessionController;


    public ProlongSessionResponseHandler(Activity context, SessionController sessionController) {
        super(context, null);
        this.sessionController = sessionController;
    }


    @Override
    protected void onErrorResponse(final ProlongSessionResponse response) {
        Login.incMsgNum();
        sessionController.stop();
    }

    @Override
    protected void onNetworkExceptionRaised() {
        Login.incMsgNum();
        sessionController.stop();
    }


    @Override
    public void onSuccess(ProlongSessionResponse response) {
        super.onSuccess(response);
        // The controller is notified only after the base success handling has run.
        sessionController.sessionProlongation();
    }

}
