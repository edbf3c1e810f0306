/*
 * Handles the reply to a reader lookup during registration. A reply with a positive reader type is
 * passed to the RegisterReader activity's detectReader. An error reply, or one whose type is zero
 * or below, closes the dialog and shows the reply's code and text. Both paths prolong the session
 * with the reply's timeout.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.GetReaderResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.gui.CustomProgressDialog;

public class GetReaderResponseHandler extends AbstractCallbackReceiver<GetReaderResponse> {

	public GetReaderResponseHandler(RegisterReader context, CustomProgressDialog dialog) {
		super(context, dialog);

		repeatMessage = context.getString(R.string.get_reader_request) + context.getString(R.string.repeat_message);
	}

	@Override
	public void onSuccess(GetReaderResponse body) {
		super.onSuccess(body);
		prolongSession(body.getSessionTimeout());
		// The type code is a string; parseInt throws if it is not numeric, leaving onSuccess
		// before the dialog is closed or anything else happens.
		int readerType = Integer.parseInt(body.getReaderType().getCode());
		// A reader type of zero or below (also a missing one, read as UNKNOWN) shows an error.
		if (readerType > 0) {
			((RegisterReader) context).detectReader(readerType);
		} else {
			showError(body);
		}
	}

	@Override
	protected void onErrorResponse(final GetReaderResponse body) {
		// Only the error path counts a message in Login; like the success path, it then prolongs
		// the session with the reply's timeout.
		Login.incMsgNum();
		prolongSession(body.getSessionTimeout());
		showError(body);
	}

	/** Closes the dialog and shows the reply's code and text. */
	private void showError(final GetReaderResponse body) {
		dialogClose();
		// The error display is posted through the base class's handler rather than run inline,
		// while the dialog is closed at once.
		handler.post(new Runnable() {
			@Override
			public void run() {
				InternetReader.showBasicError(context, context.getString(R.string.error_code) + body.getResultCode()
						+ context.getString(R.string.error_message) + body.getResultString());

			}
		});
	}

}
