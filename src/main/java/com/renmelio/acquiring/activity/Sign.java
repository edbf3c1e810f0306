/*
 * onCreate decides everything up front: the operation from the map's "operation" value, whether
 * the signature pad is shown, whether contact fields wait for a server step, and whether a timer
 * runs through Config.managerTimer. onConfirm builds one of three requests and hands it to
 * ConfirmResponseHandler together with syncMode. confirmSuccess, getOnCancelOk and
 * injectPhoneEmainView are public, so handlers and dialogs can call back into the screen. The
 * timer reaches the screen through updateTime on each tick and timerFinished at the end. Every
 * path that leaves cancels the timer first so it cannot fire on a screen already handled.
 */
package com.renmelio.acquiring.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.core.sync.mode.sign.TimerUpdatable;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ReversalHandler;
import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.GetStepParamsRequest;
import com.renmelio.acquiring.network.request.PaymentConfirmRequest;
import com.renmelio.acquiring.network.request.RefundConfirmRequest;
import com.renmelio.acquiring.network.request.ReversalContinueRequest;
import com.renmelio.acquiring.network.response.ConfirmResponse;
import com.renmelio.acquiring.network.response.GetStepParamsResponse;
import com.renmelio.acquiring.network.response.callback.handler.ConfirmResponseHandler;
import com.renmelio.acquiring.network.response.callback.handler.GetStepParamsResponseHandler;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.interfaces.check.ManagerStartActivity;
import com.renmelio.util.CardMethodUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Confirmation of an approved operation: the client's signature and, optionally, a phone or
 * e-mail for the receipt go to the server (payment, refund, or continuation of a reversal by the
 * map's "operation" 1/2/3), then the result screen opens. In synchronous mode the server waits
 * for the confirmation for a limited time: the screen waits for the answer, and cancelling or
 * running out of time reverses the payment.
 */
public class Sign extends MasterForm implements TimerUpdatable {
    public static final String PARAMETER_MAP = "com.renmelio.acquiring.activity.Sign.map";
    public static final String PARAMETER_WORKFLOW = "com.renmelio.acquiring.activity.Sign.workFlow";

    private HashMap<String, String> map;
    private String workFlow;
    /**
     * Defaults to a payment confirmation.
     */
    private int operation = 1;
    /**
     * True when the server waits for the confirmation with a time limit; fixed once in onCreate.
     */
    private boolean syncMode;
    private SignatureView signatureView;
    private EditText edtPhone, edtEmail;
    private View layPhoneEmail;
    private TextView lblTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sign);
        lblCaption.setText(getString(R.string.check_sign_lbl));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            map = (HashMap<String, String>) extras.getSerializable(PARAMETER_MAP);
            workFlow = extras.getString(PARAMETER_WORKFLOW);
        }
        // An empty map keeps the lookups below null-safe when the intent has none; the operation
        // then comes from workFlow.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        try {
            // A missing or non-numeric value makes parseInt throw, so the choice falls back to
            // workFlow: "reverse" gives 3, anything else 1.
            operation = Integer.parseInt(map.get("operation"));
        } catch (Exception e) {
            operation = "reverse".equals(workFlow) ? 3 : 1;
        }
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        layPhoneEmail = findViewById(R.id.layPhoneEmail);
        lblTimer = (TextView) findViewById(R.id.lblTimer);
        TextView lblSumm = (TextView) findViewById(R.id.lblSumm);
        if (map.get("summ") != null) {
            lblSumm.setText(map.get("summ") + " " + Config.currency.getName());
        }
        // The pad is always created and added, even when hidden for a reversal, so signatureView
        // is never null in onConfirm.
        signatureView = new SignatureView(this);
        ((ViewGroup) findViewById(R.id.laySign)).addView(signatureView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A reversal is continued without a signature.
        if (operation == 3) {
            findViewById(R.id.laySign).setVisibility(View.GONE);
            findViewById(R.id.btnClear).setVisibility(View.GONE);
        }
        new OnClick(findViewById(R.id.btnClear), new Runnable() {
            public void run() {
                signatureView.clear();
            }
        }, false);
        new OnClick(findViewById(R.id.btnOk), onConfirm, false);
        pd.setMessage(getString(R.string.waiting_response_server));

        // The confirmation workflow asks the server which contact fields to show.
        if (Config.confirmWorkFlow != null && Config.confirmWorkFlow.length() > 1) {
            layPhoneEmail.setVisibility(View.GONE);
            try {
                executePostRequest(new GetStepParamsRequest(Login.Session, WorkFlowType.CONFIRM, null, null),
                        GetStepParamsResponse.class, new GetStepParamsResponseHandler(this, pd), null);
            } catch (SerializationException e) {
                // If the request cannot be serialized the fields are shown at once, so the user is
                // not left without them.
                injectPhoneEmainView();
            }
        }
        // The timer starts only when a manager exists and reports a synchronous timeout for the
        // current showSign value.
        syncMode = Config.managerTimer != null && Config.managerTimer.getSyncTimeOut(Config.showSign);
        if (syncMode) {
            Config.managerTimer.startTimerTask(this, this);
        }
    }

    /** Shows the phone and e-mail fields once the confirmation step's parameters are known. */
    public void injectPhoneEmainView() {
        layPhoneEmail.setVisibility(View.VISIBLE);
    }

    private Runnable onConfirm = new Runnable() {
        public void run() {
            // A reversal continuation needs no signature; every other operation needs at least one
            // stroke.
            if (operation != 3 && signatureView.isEmpty()) {
                InternetReader.showBasicError(Sign.this, getString(R.string.sign_empty));
                return;
            }
            if (!InternetReader.checkConnection(Sign.this)) {
                InternetReader.showNetworkError(Sign.this);
                return;
            }
            SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
            // A payment that waits for the signature is left by its handler to this screen: it
            // becomes successful and the last successful one here.
            if (operation == 1 && Config.showSign && Mannual.transaction != null && !Mannual.transaction.isSuccessful()) {
                Mannual.transaction.setSuccessful(true);
                Mannual.transaction.setReturned(true);
                DatabaseManager.getInstance(Sign.this).openDatabase();
                DatabaseManager.getInstance(Sign.this).updateTransaction(Mannual.transaction);
                DatabaseManager.getInstance(Sign.this).closeDatabase();
                // LastSuccess is written before it is read below, so the confirmation carries this
                // payment's number; getTransNum must hold digits only.
                settings.edit().putInt("LastSuccess", Integer.parseInt(Mannual.transaction.getTransNum())).commit();
            }
            // OperDay and LastSuccess are 0 if the log-in never stored them.
            Integer transNum = settings.getInt("LastSuccess", 0);
            Integer operDay = settings.getInt("OperDay", 0);
            String phone = edtPhone.getText().toString().trim();
            String email = edtEmail.getText().toString().trim();
            // Blank fields are sent as null rather than as empty strings.
            phone = phone.length() > 0 ? phone : null;
            email = email.length() > 0 ? email : null;
            String cardMethod = new CardMethodUtil(Config.controller).createCardMethod();
            Mappable request;
            if (operation == 2) {
                request = new RefundConfirmRequest(Login.OpLogin, Login.Session, transNum, operDay, phone, email,
                        signatureView.toBase64(), cardMethod);
            } else if (operation == 3) {
                // A reversal continuation carries no signature image.
                request = new ReversalContinueRequest(Login.OpLogin, Login.Session, transNum, operDay, phone, email, cardMethod);
            } else {
                request = new PaymentConfirmRequest(Login.OpLogin, Login.Session, transNum, operDay, phone, email,
                        signatureView.toBase64(), cardMethod);
            }
            // The timer stops before sending so it cannot start a reversal while the answer is
            // awaited; the dialog covers the wait.
            if (syncMode) {
                Config.managerTimer.cancelTask();
                pd.show();
            }
            try {
                executePostRequest(request, ConfirmResponse.class, new ConfirmResponseHandler(Sign.this, pd, syncMode), null);
            } catch (SerializationException e) {
                e.printStackTrace();
            }
            // Without synchronous mode the result is shown at once; the confirmation goes on alone.
            if (!syncMode) {
                confirmSuccess();
            }
        }
    };

    /** The server took the confirmation: the receipt screen opens. */
    public void confirmSuccess() {
        new ManagerStartActivity(this).startResult(map);
    }

    /**
     * The action after the operation is given up on this screen: a payment is reversed
     * ("autoReversal" says whether the app did it on its own), anything else closes back to the
     * operation choice.
     */
    public Runnable getOnCancelOk(final String autoReversal) {
        return new Runnable() {
            public void run() {
                // The timer stops first so it cannot start a second cancel while this one runs.
                if (syncMode) {
                    Config.managerTimer.cancelTask();
                }
                // Only a payment (operation 1) is reversed; a refund or reversal screen just goes
                // back.
                if (operation != 1) {
                    gotoType.run();
                    return;
                }
                DatabaseManager.getInstance(Sign.this).openDatabase();
                ArrayList<Transaction> transactions = DatabaseManager.getInstance(Sign.this).getAllTransactions();
                DatabaseManager.getInstance(Sign.this).closeDatabase();
                if (transactions == null || transactions.isEmpty()) {
                    gotoType.run();
                    return;
                }
                // The last stored transaction is the one reversed, found by its index place, and
                // only the last four characters of its card number are sent.
                int place = transactions.size() - 1;
                Transaction transaction = transactions.get(place);
                String card = transaction.getCardnumber();
                String pan = card != null && card.length() >= 4 ? card.substring(card.length() - 4) : "";
                // Kept in Config as well as passed to the handler: "true" from the timer, "false"
                // from the back dialog.
                Config.auto_reversal = autoReversal;
                pd.setMessage(getString(R.string.return_transaction));
                pd.show();
                // The stored time is a millisecond value formatted as dd-MM-yy.HH-mm-ss, and the
                // amount loses its point, "12.50" becoming "1250"; expiry and KSN come from the
                // intent's map.
                new ReversalHandler(Sign.this, pd, -1, place, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin,
                        Login.Session, Integer.toString(getSharedPreferences(Login.PREFS, 0).getInt("OperDay", 0)),
                        transaction.getTransNum(), transaction.getAmount().replace(".", ""),
                        new SimpleDateFormat("dd-MM-yy.HH-mm-ss").format(Long.valueOf(transaction.getTime())),
                        pan, map.get("ExpDate"), null, null, map.get("KSN"), transaction.getCurrencyCode(),
                        autoReversal, map, null);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks first, and only confirming runs the cancel with
        // autoReversal "false".
        BasicDialogTwoButton dialog = new BasicDialogTwoButton(this);
        dialog.setMessage(getString(R.string.cancel_transaction));
        dialog.setButton(getOnCancelOk("false"));
        dialog.show();
    }

    @Override
    public void updateTime(int progress) {
        lblTimer.setVisibility(View.VISIBLE);
        // The value is shown as the timer gives it, with no unit or formatting.
        lblTimer.setText(Integer.toString(progress));
    }

    @Override
    public void timerFinished() {
        Config.managerTimer.cancelTask();
        // Running out of time gives the same cancel as the back dialog, but marked with
        // autoReversal "true".
        getOnCancelOk("true").run();
    }

    @Override
    public String getNamePathError() {
        return "Экран подписи->";
    }

    /** Signature pad: draws the finger's path and gives it as a Base64 PNG. */
    private static class SignatureView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * True until a stroke is drawn; clear sets it back.
         */
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN only moves the pen; every other action, UP included, draws a line to the new
            // point and marks the pad as signed, so a single tap also counts.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            // Each event redraws the whole path.
            invalidate();
            return true;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        String toBase64() {
            // Width and height are at least 1 because createBitmap rejects zero sizes, as before
            // layout; the white fill matters because the view background is not part of the path.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect; NO_WRAP keeps the Base64 text
            // on one line.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
