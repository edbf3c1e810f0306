/*
 * Runs one card operation from start to hand-off. onCreate reads the operation type and amount
 * from the Intent, shows them and starts the reader controller with the amount in minor units. The
 * controller then calls the public methods, which post status and charge text to the UI thread.
 * For an EMV payment, sendReaderRequest starts online authorisation and keeps the transaction
 * number, so sendPaymentFinalRequest sends the advice for that same number. sendReverseRequest
 * reverses the last stored transaction. The static type and getInstance let other code reach the
 * operation and the live screen, and onDestroy releases the reader.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.OnlineProcessHandler;
import com.renmelio.acquiring.handler.OnlineProcessHandlerRoam;
import com.renmelio.acquiring.handler.ReversalHandler;
import com.renmelio.acquiring.network.request.PaymentFinalRequest;
import com.renmelio.acquiring.network.response.PaymentFinalResponse;
import com.renmelio.acquiring.network.response.callback.handler.PaymentFinalResponseHandler;
import com.renmelio.interfaces.Controller;
import com.renmelio.interfaces.ControllerEmvRoam;
import com.renmelio.interfaces.ControllerEmvRoam2;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.interfaces.ControllerPrototype;
import com.renmelio.util.CardMethodUtil;
import com.renmelio.util.HandlerUtil;
import com.renmelio.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * Card-reading screen. Starts the controller of the chosen reader with this screen as its
 * context; the controller reports progress through addText and hands the card on: a payment
 * (type 0) goes to the parser, the online request or Mannual, a cancel (type 1) to Reversal and a
 * refund (type 2) to Return through sendData.
 */
public class Reader extends MasterForm {
    /**
     * Intent extra keys: the operation type, and the amount split into whole units and minor-unit
     * digits, both as strings.
     */
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.Reader.type";
    public static final String PARAMETER_SUMM_RUB = "com.renmelio.acquiring.activity.Reader.summRub";
    public static final String PARAMETER_SUMM_COP = "com.renmelio.acquiring.activity.Reader.summCop";

    /** Called when the screen resumes, e.g. to close a device dialog left open. */
    public interface DialogResume {
        void onResume();
    }

    /** 0 payment, 1 cancel, 2 refund. */
    public static int type = 0;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the screen being
     * destroyed.
     */
    private static Reader instance;

    public String summRub = null;
    public String summCop = null;
    public TextView status;
    private TextView lblSumm, lblCharge;
    private ProgressBar progressBar;
    private DialogResume dialogResume;
    private boolean paused;
    private HashMap<String, String> transactionInfo;
    /**
     * Transaction number taken in sendReaderRequest, so the later advice uses the same number even
     * if TransNum in the preferences has moved on.
     */
    private String paymentTransNum;
    /**
     * Controller started by this screen. onDestroy compares it with Config.controller before
     * stopping it.
     */
    private Controller controller;

    /** Starts the controller again after Config.readerType changed (a reader of another kind answered). */
    public Runnable changeInitReader = new Runnable() {
        public void run() {
            startReader();
        }
    };

    public static Reader getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentLayout(R.layout.reader);
        imgBack.setVisibility(View.VISIBLE);
        status = (TextView) findViewById(R.id.lblStatus);
        lblSumm = (TextView) findViewById(R.id.lblSumm);
        lblCharge = (TextView) findViewById(R.id.lblCharge);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the type extra is absent, so such a start is treated as a
            // payment.
            type = extras.getInt(PARAMETER_TYPE);
            summRub = extras.getString(PARAMETER_SUMM_RUB);
            summCop = extras.getString(PARAMETER_SUMM_COP);
        }
        lblCaption.setText(getString(type == 1 ? R.string.reversal : type == 2 ? R.string.tr_moneyback : R.string.payment_caption));
        // The amount is shown only for a payment with an amount; cancel and refund hide it.
        if (type == 0 && summRub != null) {
            lblSumm.setText(getSumm() + " " + Config.currency.getName());
        } else {
            lblSumm.setVisibility(View.GONE);
        }
        pd.setMessage(getString(R.string.processing));
        status.setText(getString(R.string.insert_reader));
        // The operation type is also stored in Config, and any EMV result left from an earlier
        // card is cleared before the controller starts.
        Config.type_operation = type;
        Config.emvResultString = null;
        startReader();
    }

    private void startReader() {
        // Replaces the controller reference each time, including when changeInitReader restarts
        // it.
        controller = startReaderController(getAmount());
    }

    /** Amount as "rub.cop", the kopecks padded to the currency exponent; "" without an amount. */
    private String getSumm() {
        if (summRub == null) return "";
        // A currency with no exponent counts as two digits. For example, summRub "150", summCop
        // "5" and exponent 2 give "150.50", while exponent 0 gives just "150". Minor units are
        // padded on the right and never cut.
        int exp = Config.currency.getExponent() == null ? 2 : Config.currency.getExponent();
        String cop = summCop == null ? "" : summCop;
        while (cop.length() < exp) cop += "0";
        return exp > 0 ? summRub + "." + cop : summRub;
    }

    /** Amount in minor units. */
    private long getAmount() {
        try {
            // Dropping the dot turns "150.50" into 15050. An empty or non-numeric amount, as when
            // no amount extra was given, yields 0.
            return Long.parseLong(getSumm().replace(".", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public void addText(final String text) {
        // Posted to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                status.setText(text);
            }
        });
    }

    /** Hands the card data on by the operation type. */
    public void sendData(HashMap<String, String> map) {
        Intent intent;
        // Each target screen gets the card map under its own key; only the payment path to Mannual
        // also receives the amount parts. The progress bar is hidden before the next screen starts
        // with request code 1.
        if (type == 1) {
            intent = new Intent(this, AcquiringApplication.getExtendedClass(Reversal.class));
            intent.putExtra(Reversal.PARAMETER_MAP, map);
        } else if (type == 2) {
            intent = new Intent(this, AcquiringApplication.getExtendedClass(Return.class));
            intent.putExtra(Return.PARAMETER_MAP, map);
        } else {
            intent = new Intent(this, AcquiringApplication.getExtendedClass(Mannual.class));
            intent.putExtra(Mannual.PARAMETER_MAP, map);
            intent.putExtra(Mannual.PARAMETER_SUMM_RUB, summRub);
            intent.putExtra(Mannual.PARAMETER_SUMM_COP, summCop);
        }
        hideProgressBar();
        startActivityForResult(intent, 1);
    }

    public void sendParserRequest(HashMap<String, String> map, ReaderInformationData readerInformationData) {
        new HandlerUtil().sendParserRequest(map, this, pd, readerInformationData);
    }

    /** Online authorisation of an EMV payment read on this screen. */
    public void sendReaderRequest(HashMap<String, String> map) {
        transactionInfo = map;
        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        // The expiry comes from "ExpDate", or else is built from Month and Year joined by a slash.
        // If Month is also missing, expDate stays null.
        String expDate = map.get("ExpDate");
        if (expDate == null && map.get("Month") != null) {
            expDate = map.get("Month") + "/" + map.get("Year");
        }
        String summ = getSumm();
        // The operation day, transaction number and last-success counter come from Login.PREFS,
        // are 0 when absent, and are sent as strings.
        String operDay = Integer.toString(settings.getInt("OperDay", 0));
        paymentTransNum = Integer.toString(settings.getInt("TransNum", 0));
        String lastSuccess = Integer.toString(settings.getInt("LastSuccess", 0));
        String owner = map.get("Owner");
        ControllerPrototype prototype = Config.controller.controllerPrototype;
        pd.setMessage(getString(R.string.request_payment));
        pd.show();
        // Only the Roam controllers' handler also receives the card's Data, TrackLen and PinBlock
        // entries. Both handlers get the owner twice and the amount as "rub.cop" text.
        if (prototype instanceof ControllerEmvRoam || prototype instanceof ControllerEmvRoam2
                || prototype instanceof ControllerEmvRoam750) {
            new OnlineProcessHandlerRoam(prototype, this, pd, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin,
                    Login.Session, operDay, paymentTransNum, summ, map.get("KSN"), map.get("CardNumber"),
                    Login.getTramounttime(), getLocation(), lastSuccess, owner, owner, expDate, map.get("tlv"),
                    map.get("Data"), map.get("TrackLen"), map.get("PinBlock"), map);
        } else {
            new OnlineProcessHandler(prototype, this, pd, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin,
                    Login.Session, operDay, paymentTransNum, summ, map.get("KSN"), map.get("CardNumber"),
                    Login.getTramounttime(), getLocation(), lastSuccess, owner, owner, expDate, map.get("tlv"), map);
        }
    }

    /** Sends the card's final EMV data (advice) for the payment just authorised. */
    public void sendPaymentFinalRequest(String tlv, HashMap<String, String> map) {
        transactionInfo = map;
        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        // Uses the stored TransNum when no online request was sent from this screen.
        Integer transNum = paymentTransNum != null ? Integer.valueOf(paymentTransNum) : settings.getInt("TransNum", 0);
        PaymentFinalRequest request = new PaymentFinalRequest(Login.OpLogin, Login.Session, transNum,
                settings.getInt("OperDay", 0), Login.getTramounttime(), Util.gmtOffset(), tlv,
                new CardMethodUtil(Config.controller).createCardMethod());
        try {
            executePostRequest(request, PaymentFinalResponse.class, new PaymentFinalResponseHandler(this, pd), null);
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /** Reverses the payment stored last, e.g. after the card declined it or the answer was lost. */
    public void sendReverseRequest(HashMap<String, String> map, boolean autoReversal) {
        ArrayList<Transaction> transactions;
        // The database is opened only to read all transactions and is closed right after.
        DatabaseManager.getInstance(this).openDatabase();
        transactions = DatabaseManager.getInstance(this).getAllTransactions();
        DatabaseManager.getInstance(this).closeDatabase();
        // With no stored transaction nothing is reversed.
        if (transactions == null || transactions.isEmpty()) {
            return;
        }
        // The last transaction in the list is taken, and its index is passed to ReversalHandler.
        int place = transactions.size() - 1;
        Transaction transaction = transactions.get(place);
        String cardNumber = map != null ? map.get("CardNumber") : null;
        // Only the last four digits of the card number are sent; a shorter or missing number gives
        // an empty string.
        String pan = cardNumber != null && cardNumber.length() >= 4 ? cardNumber.substring(cardNumber.length() - 4) : "";
        String expDate = map != null && map.get("Month") != null ? map.get("Month") + "/" + map.get("Year") : null;
        // Stored in Config as the string "true" or "false" and passed on in that form.
        Config.auto_reversal = Boolean.toString(autoReversal);
        // The stored amount loses its dot, so "150.50" becomes "15050". The stored time is parsed
        // as milliseconds and formatted as day-month-year.hour-minute-second.
        new ReversalHandler(this, pd, -1, place, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin, Login.Session,
                Integer.toString(getSharedPreferences(Login.PREFS, 0).getInt("OperDay", 0)), transaction.getTransNum(),
                transaction.getAmount().replace(".", ""),
                new SimpleDateFormat("dd-MM-yy.HH-mm-ss").format(Long.valueOf(transaction.getTime())),
                pan, expDate, null, null, map != null ? map.get("KSN") : null, transaction.getCurrencyCode(),
                Config.auto_reversal, map, null);
    }

    private String getLocation() {
        // Longitude first, then latitude, separated by a space; empty when latitude is unknown.
        return AcquiringApplication.latitude != null ? AcquiringApplication.longitude + " " + AcquiringApplication.latitude : "";
    }

    public HashMap<String, String> getTransactionInfo() {
        return transactionInfo;
    }

    public void setChargeLevel(final int level) {
        runOnUiThread(new Runnable() {
            public void run() {
                lblCharge.setVisibility(View.VISIBLE);
                lblCharge.setText(getString(R.string.reader_charge) + " " + level + "%");
            }
        });
    }

    public void addChargeWarning() {
        runOnUiThread(new Runnable() {
            public void run() {
                lblCharge.setVisibility(View.VISIBLE);
                // Appends to the charge text already shown, so the warning follows the level when
                // setChargeLevel ran first.
                lblCharge.setText(lblCharge.getText() + " " + getString(R.string.battery_low));
            }
        });
    }

    /** The chip failed and the magnetic stripe is to be swiped instead. */
    public void setFallback() {
        Config.emvChipFallback = true;
        addText(getString(R.string.use_mag_stripe));
    }

    public void onDeviceConnected() {
        // Unlike addText, this is not posted to the UI thread, so callers must already be on it.
        status.setText(getString(R.string.swipe_card_or_put_emv));
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onDeviceDisconnected() {
        status.setText(getString(R.string.insert_reader));
        hideProgressBar();
    }

    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setDialogResumeCallback(DialogResume dialogResume) {
        this.dialogResume = dialogResume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only on a return to this screen (e.g. from turning Bluetooth on), not on its first showing.
        if (dialogResume != null && paused) {
            dialogResume.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been left at least once. It is never reset, so every later
        // resume calls the callback.
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this screen's own reference is cleared, so a newer Reader created before this one
        // is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        // The reader is released unless a later screen has started its own controller.
        if (Config.controller == controller && controller.getControllerPrototype() != null) {
            controller.stopService();
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран считывателя->";
    }
}
