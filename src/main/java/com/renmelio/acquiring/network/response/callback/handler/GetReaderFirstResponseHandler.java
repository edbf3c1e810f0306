package com.renmelio.acquiring.network.response.callback.handler;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.GetReaderFirstResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.gui.CustomProgressDialog;

/**
 * Handles the first reader lookup. The SSL request state is finished on both outcomes.
 */
public class GetReaderFirstResponseHandler extends AbstractCallbackReceiver<GetReaderFirstResponse> {

	public GetReaderFirstResponseHandler(GetReader context, CustomProgressDialog dialog) {
		super(context, dialog);

		repeatMessage = context.getString(R.string.get_reader_request) + context.getString(R.string.repeat_message);
	}

	@Override
	public void onSuccess(final GetReaderFirstResponse body) {
		super.onSuccess(body);
		KeyStoreInit.requestFinishedSSL(context);
		// The rule for the password chosen at the registration that follows.
		ResponseHandlerUtils.setPwdComplexity(body.getPasswordRegexp(), body.getPasswordHint());
		int readerType = Integer.parseInt(body.getReaderType().getCode());
		// A reader type of zero or below (also a missing one, read as UNKNOWN) closes the dialog and
		// shows an error. A non-numeric code throws.
		if (readerType > 0) {
			String readerNumber = body.getReaderNumber();
			((GetReader) context).detectReader(readerType, readerNumber);
		} else {
			onErrorResponse(body);
		}
	}

	@Override
	protected void onErrorResponse(final GetReaderFirstResponse body) {
		KeyStoreInit.requestFinishedSSL(context);
		dialogClose();
		// The error is shown through handler.post, so it runs after the dialog close has been
		// issued.
		handler.post(new Runnable() {
			@Override
			public void run() {
				InternetReader.showBasicError(context, context.getString(R.string.error_code) + body.getResultCode()
						+ context.getString(R.string.error_message) + body.getResultString());

			}
		});
	}

}
