/*
 * Passes the list of transactions from a reply to a ResponseTransaction. Both outcomes dismiss the
 * progress dialog before notifying it, and an error also bumps the Login message counter.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.network.response.GetOperationsResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;
import com.renmelio.acquiring.transaction.ResponseTransaction;
import com.renmelio.gui.CustomProgressDialog;

import java.util.List;

public class GetOperationsResponseHandler extends AbstractCallbackReceiver<GetOperationsResponse> {

	/**
	 * Receives either the reply's transaction list or a bare error signal with no details.
	 */
	ResponseTransaction responseTransaction;

	public GetOperationsResponseHandler(Activity context, CustomProgressDialog dialog,
			ResponseTransaction responseTransaction) {
		super(context, dialog);
		this.responseTransaction = responseTransaction;
	}

	@Override
	public void onSuccess(GetOperationsResponse body) {
		super.onSuccess(body);
		// The dialog is dismissed before the callback, so the callback can show its own UI.
		dialog.dismiss();
		List<TransactionResponse> trans = body.getReaderList();
		responseTransaction.successListOfTrans(trans);
	}

	@Override
	protected void onErrorResponse(GetOperationsResponse body) {
		// Only the error path counts a message in Login; the result code and text of the reply are
		// not passed on.
		Login.incMsgNum();
		dialog.dismiss();
		responseTransaction.errorListOfTrans();
	}
}
