/*
 * Handles the server reply to adding a card reader. On success it extends the session, saves the
 * last reader number, and stores the returned reader list for the app. It then stops
 * Config.controller's service, closes the progress dialog and, through the handler, opens
 * SelectReader for the register workflow. On an error reply it also extends the session and shows
 * the result code and text.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.SelectReader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.response.AddReaderResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.readers.ControlLastReader;

import java.util.ArrayList;

public class AddReaderResponseHandler extends AbstractCallbackReceiver<AddReaderResponse> {

    public AddReaderResponseHandler(Activity context, CustomProgressDialog dialog) {
        super(context, dialog);
        // The shared repeat message is prefixed with the add-reader request text.
        repeatMessage = context.getString(R.string.add_reader_request) + context.getString(R.string.repeat_message);
    }

    @Override
    public void onSuccess(AddReaderResponse response) {
        super.onSuccess(response);

        prolongSession(response.getSessionTimeout());
        ControlLastReader.saveLastReaderNumber();

        // The returned readers become the application's reader set before SelectReader is opened.
        ResponseHandlerUtils.setApplicationReaders((ArrayList) response.getReaderList());

        Config.controller.stopService();
        dialogClose();

        // The screen change is posted to the handler after the dialog closes. SelectReader
        // receives XmlManager.readers and the register workflow, and it is started with request
        // code 1 so that its result returns to context.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(SelectReader.class));
                intent.putExtra("com.renmelio.acquiring.activity.SelectReader.readers", XmlManager.readers);
                intent.putExtra("com.renmelio.acquiring.activity.SelectReader.workflow", "register");
                context.startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void onErrorResponse(final AddReaderResponse response) {
        // The session is extended on an error reply as well, using the timeout the reply carries.
        prolongSession(response.getSessionTimeout());
        dialogClose();
        handler.post(new Runnable() {
            @Override
            public void run() {
                InternetReader
                        .showBasicError(context, context.getString(R.string.error_code)
                        + response.getResultCode()
                        + context.getString(R.string.error_message)
                        + response.getResultString());
            }
        });
    }
}
