/*
 * Receives the reply to a no-translation-found report and reacts quietly. An error reply, an
 * exception or a session timeout only increments the Login message counter, and a repeat attempt
 * does nothing. The base class is given a null dialog.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.dictionary.interfaces.GetDictionaryAnswer;
import com.renmelio.acquiring.dictionary.util.ReformatData;
import com.renmelio.acquiring.network.response.NoTranslateFoundResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;

import ru.fenvavo.utils.network.util.MappedException;

public class NoTranslateFoundHandler extends AbstractCallbackReceiver<NoTranslateFoundResponse> {

    private GetDictionaryAnswer getDictionaryAnswer;
    private ReformatData reformatData;

    private String lang;
    private String local;

    public NoTranslateFoundHandler(Activity context) {
        super(context, null);

    }

    @Override
    public void onSuccess(NoTranslateFoundResponse response) {

        super.onSuccess(response);

    }

    @Override
    protected void onErrorResponse(NoTranslateFoundResponse response) {
        Login.incMsgNum();
    }

    @Override
    public void onException(MappedException response) {
        Login.incMsgNum();
    }

    @Override
    protected void onSessionTimeout() {
        Login.incMsgNum();
    }

    /**
     * Left empty so the base repeat handling is skipped for this request.
     */
    @Override
    public void onRepeat(int attemptNumber) {
    }

}
