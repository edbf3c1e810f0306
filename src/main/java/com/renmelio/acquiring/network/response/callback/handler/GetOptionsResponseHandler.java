/*
 * Handles the options reply received after login. On success it prolongs the session, closes the
 * dialog, and applies the password rule, currency and reader list from the reply to the
 * application. It then tells GetOptionsAnswer that the options are ready. On an error reply it
 * prolongs the session only if a timeout was sent, closes the dialog and shows the code and text
 * in a plain dialog, without calling the answer.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.content.SharedPreferences;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.dictionary.interfaces.GetOptionsAnswer;
import com.renmelio.acquiring.network.response.GetOptionsResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;

import java.util.ArrayList;

public class GetOptionsResponseHandler extends AbstractCallbackReceiver<GetOptionsResponse> {

	private GetOptionsAnswer getOptionsAnswer;
	private final SharedPreferences settings;

	public GetOptionsResponseHandler(MasterForm context, CustomProgressDialog dialog,
			GetOptionsAnswer getOptionsAnswer) {
		super(context, dialog);

		repeatMessage = context.getString(R.string.repeat_message);
		// Opens the "PREFS" preferences in private mode (0).
		settings = context.getSharedPreferences("PREFS", 0);

		this.getOptionsAnswer = getOptionsAnswer;
	}

	@Override
	public void onSuccess(final GetOptionsResponse body) {
		super.onSuccess(body);
		// The session timeout from the reply is applied before anything else, with no null check
		// on this path.
		prolongSession(body.getSessionTimeout());
		dialogClose();
		ResponseHandlerUtils.setPwdComplexity(body.getPasswordRegexp(), body.getPasswordHint());
		ResponseHandlerUtils.setApplicationCurrency(body.getCurrency());
		// The reader list replaces the application's readers through the same helper the
		// operation-access handler uses.
		ResponseHandlerUtils.setApplicationReaders((ArrayList<Reader>) body.getReaderList());
		getOptionsAnswer.responseGetOptions();
	}

	@Override
	protected void onErrorResponse(final GetOptionsResponse body) {
		// An error reply may carry no timeout, so the session is prolonged only when one is
		// present.
		if (body.getSessionTimeout() != null) {
			prolongSession(body.getSessionTimeout());
		}
		dialogClose();
		// The dialog has only an OK button with no action, so after an error the caller gets no
		// answer and the flow stops here.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BasicDialog exitDialog = new BasicDialog(context);
				exitDialog.setMessage(context.getString(R.string.error_code) + body.getResultCode()
						+ context.getString(R.string.error_message) + body.getResultString());
				exitDialog.setButtonText(context.getString(R.string.ok));
				exitDialog.show();
			}
		});
	}

}
