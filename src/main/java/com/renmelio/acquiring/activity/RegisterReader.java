/*
 * Reuses the reader flow of GetReader and changes only its hooks. createReaderRequest,
 * getReaderResponseClass and createReaderHandler supply the GetReader request, response type and
 * handler for the current login and session. onReaderKeys is then reached with the reader's KSNs,
 * serial and code and sends an AddReaderRequest on the same progress dialog. A RESULT_OK under
 * request code 1 closes the screen.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.network.request.AddReaderRequest;
import com.renmelio.acquiring.network.request.GetReaderRequest;
import com.renmelio.acquiring.network.response.AddReaderResponse;
import com.renmelio.acquiring.network.response.GetReaderResponse;
import com.renmelio.acquiring.network.response.callback.handler.AddReaderResponseHandler;
import com.renmelio.acquiring.network.response.callback.handler.GetReaderResponseHandler;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Registration of one more reader in an open session: as GetReader, but the reader's keys are
 * added to the terminal (AddReader), after which the reader list is shown.
 */
public class RegisterReader extends GetReader {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lblCaption.setText(getString(R.string.add_reader_caption));
        imgBack.setVisibility(View.VISIBLE);
        // Both back and menu stay reachable, since a reader is added inside an already open
        // session.
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected Mappable createReaderRequest(String number, String code) {
        // Uses the operator login and session held in Login, so a session must already be open
        // when this runs.
        return new GetReaderRequest(Login.OpLogin, Login.Session, number, code);
    }

    @Override
    protected Class<? extends Mappable> getReaderResponseClass() {
        return GetReaderResponse.class;
    }

    @Override
    protected NetworkRequestCallbackReceiver createReaderHandler() {
        // The handler shares the progress dialog pd with the later add request.
        return new GetReaderResponseHandler(this, pd);
    }

    @Override
    protected void onReaderKeys(String trackKsn, String emvKsn, String serial, String code) {
        // The progress dialog pd is reused; only its text changes for the add step.
        pd.setMessage(getString(R.string.add_reader_request));
        try {
            // The add request carries both KSNs, the serial and the code, and again the login and
            // session from Login.
            executePostRequest(new AddReaderRequest(Login.OpLogin, Login.Session, trackKsn, emvKsn, serial, code),
                    AddReaderResponse.class, new AddReaderResponseHandler(this, pd), null);
        } catch (SerializationException e) {
            // If the request cannot be serialized nothing is sent, so the dialog is closed here;
            // otherwise it would stay open.
            pd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new reader list has been seen: back to the operation choice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран добавления считывателя->";
    }
}
