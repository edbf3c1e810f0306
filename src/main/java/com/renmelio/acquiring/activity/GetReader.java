/*
 * Runs the first registration step. It checks the typed reader number and code and posts them to
 * the server. The server's answer reaches detectReader through the response handler, and
 * detectReader starts a reader controller for the named type. The first keys the reader reports
 * through putKsn end the step: the reader is stopped and Login starts with the number, keys,
 * serial and code as extras. The request, response class and handler come from overridable
 * methods, so a subclass can change the request and keep the flow.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.library.test.VariablesTemp;
import com.renmelio.acquiring.library.util.ApplicationUtils;
import com.renmelio.acquiring.network.request.GetReaderFirstRequest;
import com.renmelio.acquiring.network.response.GetReaderFirstResponse;
import com.renmelio.acquiring.network.response.callback.handler.GetReaderFirstResponseHandler;
import com.renmelio.interfaces.Controller;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.NetworkRequestCallbackReceiver;
import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * First registration of the terminal: the reader number and the sale code go to the server,
 * which names the reader's type; the reader is then connected, and its keys and serial number
 * are handed to Login, which registers the terminal with the operator's login and password.
 */
public class GetReader extends MasterForm {
    protected EditText edtReaderNumber, edtCode;
    private Controller controller;
    /**
     * Lets only the first report of keys start Login; it is reset before each new request.
     */
    private boolean ksnReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Where the server activates terminals by phone or e-mail, the SDK's activation (or its
        // log-in, for a user it has activated) takes the place of the reader's registration.
        if (!(this instanceof RegisterReader) && !VariablesTemp.activationTypes.isEmpty()) {
            // Returning here skips the layout and button setup, so nothing below runs in this
            // case.
            ApplicationUtils.startAuthorization(this);
            return;
        }
        setContentLayout(R.layout.get_reader);
        lblCaption.setText(getString(R.string.device_registration));
        menuButton.setVisibility(View.GONE);
        edtReaderNumber = (EditText) findViewById(R.id.edtReaderNumber);
        edtCode = (EditText) findViewById(R.id.edtCode);
        new OnClick((Button) findViewById(R.id.btnNext), onNext, false);
    }

    private Runnable onNext = new Runnable() {
        public void run() {
            String number = edtReaderNumber.getText().toString().trim();
            String code = edtCode.getText().toString().trim();
            // Both fields are required after trimming, so input of only spaces counts as empty.
            if (number.length() == 0 || code.length() == 0) {
                InternetReader.showBasicError(GetReader.this, getString(R.string.get_reader_empty));
                return;
            }
            if (!InternetReader.checkConnection(GetReader.this)) {
                InternetReader.showNetworkError(GetReader.this);
                return;
            }
            // Reset so that keys are accepted again after a retried request.
            ksnReceived = false;
            // The typed number is stored before the request, and detectReader may later replace it
            // with the number from the server.
            Config.readerNumber = number;
            pd.setMessage(getString(R.string.get_reader_request));
            pd.show();
            try {
                // The answer goes to the handler from createReaderHandler, which is given pd; a
                // serialization failure is reported here and the dialog is closed.
                executePostRequest(createReaderRequest(number, code), getReaderResponseClass(), createReaderHandler(), null);
            } catch (SerializationException e) {
                pd.dismiss();
                InternetReader.showBasicError(GetReader.this, getString(R.string.error_serialized));
            }
        }
    };

    /**
     * Overridable hooks: the request, its response class and the handler that receives the answer.
     */
    protected Mappable createReaderRequest(String number, String code) {
        return new GetReaderFirstRequest(number, code);
    }

    protected Class<? extends Mappable> getReaderResponseClass() {
        return GetReaderFirstResponse.class;
    }

    protected NetworkRequestCallbackReceiver createReaderHandler() {
        return new GetReaderFirstResponseHandler(this, pd);
    }

    /** The server has named the reader: it is connected to read its keys. */
    public void detectReader(int type, String number) {
        Config.readerNumber = number;
        detectReader(type);
    }

    public void detectReader(final int type) {
        // Config.readerType is set on the calling thread, and the controller itself is built on
        // the UI thread.
        Config.readerType = type;
        runOnUiThread(new Runnable() {
            public void run() {
                pd.setMessage(getString(R.string.insert_reader));
                if (!pd.isShowing()) pd.show();
                // The new controller replaces Config.controller; stopReader later stops it only
                // while it is still the shared one.
                controller = new Controller(GetReader.this);
                Config.controller = controller;
                controller.setContext(GetReader.this);
                // Order: choose the reader by type, restart its service and mark it alive; only
                // the listed types then get an explicit startDevice call.
                controller.initById(type);
                controller.restartService(GetReader.this);
                controller.setIsAlive(true);
                if (type == Controller.TYPE_4 || type == Controller.TYPE_7 || type == Controller.TYPE_8
                        || type == Controller.TYPE_9 || type == Controller.TYPE_13) {
                    controller.startDevice();
                }
            }
        });
    }

    /** Keys (magnetic and chip) or serial number read from the connected reader. */
    public void putKsn(final String trackKsn, final String emvKsn, final String serial) {
        // Later calls return at once, so Login is started only once per request.
        if (ksnReceived) {
            return;
        }
        ksnReceived = true;
        runOnUiThread(new Runnable() {
            public void run() {
                // The code is read from the field again at this point, on the UI thread.
                onReaderKeys(trackKsn, emvKsn, serial, edtCode.getText().toString().trim());
            }
        });
    }

    protected void onReaderKeys(String trackKsn, String emvKsn, String serial, String code) {
        // The dialog and the reader are stopped before Login starts, so the reader does not keep
        // running after this screen finishes.
        pd.dismiss();
        stopReader();
        Intent intent = new Intent(this, AcquiringApplication.getExtendedClass(Login.class));
        intent.putExtra(Login.PARAMETER_READER_NUMBER, Config.readerNumber);
        intent.putExtra(Login.PARAMETER_READER_KEY, trackKsn);
        intent.putExtra(Login.PARAMETER_READER_KEY_CHIP, emvKsn);
        intent.putExtra(Login.PARAMETER_READER_SERIAL, serial);
        intent.putExtra(Login.PARAMETER_CODE, code);
        // SessionControl false stops Login's onResume from holding a session, since none is open
        // yet.
        intent.putExtra("SessionControl", false);
        startActivity(intent);
        finish();
    }

    protected void stopReader() {
        // Only the controller this screen made is stopped, and only while Config still points to
        // it, so a controller another screen started keeps running.
        if (controller != null && Config.controller == controller) {
            controller.stopService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader whichever way the screen closes.
        stopReader();
    }

    @Override
    public String getNamePathError() {
        return "Экран регистрации считывателя->";
    }
}
