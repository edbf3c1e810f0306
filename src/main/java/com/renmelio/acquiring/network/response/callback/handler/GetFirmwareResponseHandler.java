/*
 * Passes the outcome of a firmware request to a ResponseCallBack. A successful reply hands its
 * data string to onRequestFinish. An error reply, an exception and a session timeout all end in
 * onNetworkError after bumping the Login message counter.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.firmware.ResponseCallBack;
import com.renmelio.acquiring.network.response.GetFirmwareResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

import ru.fenvavo.utils.network.util.MappedException;

public class GetFirmwareResponseHandler extends AbstractCallbackReceiver<GetFirmwareResponse> {

	
	private ResponseCallBack responseCallBack;
	
	public GetFirmwareResponseHandler(Activity context, CustomProgressDialog dialog, ResponseCallBack responseCallBack) {
		super(context, dialog);
		this.responseCallBack = responseCallBack;
	}

	@Override
	public void onSuccess(GetFirmwareResponse body) {
		super.onSuccess(body);

		// Only the reply's data string reaches the callback; the rest of the response is not used.
		String data = body.getData();
		
		responseCallBack.onRequestFinish(data);		
	}

	@Override
	protected void onErrorResponse(GetFirmwareResponse body) {
		// The three failure paths are the same, so the callback cannot tell an error reply from an
		// exception or a timeout.
		Login.incMsgNum();
		responseCallBack.onNetworkError();
	}
	
	@Override
	public void onException(MappedException exception) {
		Login.incMsgNum();
		responseCallBack.onNetworkError();
	}
	
	@Override
	protected void onSessionTimeout() {
		Login.incMsgNum();
		responseCallBack.onNetworkError();
	}
}
