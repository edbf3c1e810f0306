/*
 * Handles replies to a fiscal request without a progress dialog. An error reply, a session timeout
 * and an exception each only increment the Login message counter. onRepeat is left empty, so
 * repeats show nothing either.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.network.response.BaseResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;

import ru.fenvavo.utils.network.util.MappedException;

public class FiscalHandler extends AbstractCallbackReceiver<BaseResponse> {

    public FiscalHandler(Activity context) {
        super(context, null);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);
    }

    @Override
    protected void onErrorResponse(BaseResponse response) {
        Login.incMsgNum();
    }

    @Override
    protected void onSessionTimeout() {
        Login.incMsgNum();
    }

    @Override
    public void onException(MappedException response) {
        Login.incMsgNum();
    }

    /**
     * The empty override keeps repeat attempts silent.
     */
    @Override
    public void onRepeat(int count) {

    }
}
