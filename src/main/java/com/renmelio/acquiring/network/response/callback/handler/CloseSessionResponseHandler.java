/*
 * Handles the reply to closing a session, with no progress dialog. Success only runs the base
 * handling, and an error reply increments the Login message counter. A session timeout or an
 * exception is ignored, so nothing is shown while the session closes.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.network.response.CloseSessionResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;

import ru.fenvavo.utils.network.util.MappedException;

public class CloseSessionResponseHandler extends AbstractCallbackReceiver<CloseSessionResponse> {

    public CloseSessionResponseHandler(Activity context) {
        super(context, null);
    }

    @Override
    public void onSuccess(CloseSessionResponse response) {
        super.onSuccess(response);

    }

    @Override
    protected void onErrorResponse(CloseSessionResponse response) {
        Login.incMsgNum();
    }

    /**
     * The empty override replaces the base class timeout handling, so nothing runs on timeout.
     */
    @Override
    protected void onSessionTimeout() {

    }

    @Override
    public void onException(MappedException response) {
    }
}
