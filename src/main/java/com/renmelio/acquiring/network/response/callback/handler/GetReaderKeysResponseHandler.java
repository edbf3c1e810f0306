/*
 * Handles the reply that returns a reader's keys and then starts card reading for the stored
 * amount. On success the PIN, data and MAC keys are applied to the controller. On an error reply
 * the controller's transaction data is set to null, and card reading starts anyway.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.acquiring.network.response.GetReaderKeysResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

public class GetReaderKeysResponseHandler extends AbstractCallbackReceiver<GetReaderKeysResponse> {

	private long amount;

	public GetReaderKeysResponseHandler(Activity context, CustomProgressDialog dialog, long amount) {
		super(context, dialog);

		repeatMessage = context.getString(R.string.get_reader_request) + context.getString(R.string.repeat_message);
		this.amount = amount;
	}

	@Override
	public void onSuccess(GetReaderKeysResponse body) {
		super.onSuccess(body);
		String pinEncryptionKey = body.getPinEncryptionKey();
		String dataEncryptionKey = body.getDataEncryptionKey();
		String macGenerationKey = body.getMacGenerationKey();

		// The three keys are bundled in one TransactionData and set on the shared controller
		// before getCardData, so the reader uses them for this read.
		TransactionData transactionData = new TransactionData(pinEncryptionKey, dataEncryptionKey, macGenerationKey);
		Config.controller.setTransactionData(transactionData);
		Config.controller.getCardData(0, amount);
	}

	@Override
	protected void onErrorResponse(GetReaderKeysResponse body) {
		// A failed key request does not stop the payment: after counting the message and closing
		// the dialog, reading goes on with no transaction data.
		Login.incMsgNum();
		dialogClose();
		Config.controller.setTransactionData(null);
		Config.controller.getCardData(0, amount);
	}

}
