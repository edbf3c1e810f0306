/*
 * State is split between static fields (map, savedTransaction, isTimeoutRefresh), reachable from
 * other classes, and instance fields for the chosen row and entered amount. onCreate reads the
 * card data and mode from the intent and calls requestTransactions, which refills tr_items through
 * ReturnHandler or first sends the user to log in again; onReturnFromApp then drops the choice.
 * onNext checks the amount, swaps it into the chosen transaction and either sends at once or
 * starts the reader. The public setters keep track data, length and KSN as fallbacks for
 * sendReturnRequest. sendReverseRequest and interruptRefund cover failed reads.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.ReturnAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ReturnHandler;
import com.renmelio.acquiring.handler.ReversalHandler;
import com.renmelio.acquiring.handler.ReverserHandler;
import com.renmelio.interfaces.Controller;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.util.HandlerUtil;
import com.renmelio.util.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;

/**
 * Refund. Lists the card's payments (or, in cash mode, the cash payments of a day), takes the
 * refund amount for the chosen one and sends the refund: a cash refund at once, a card refund
 * after the card has been read again on this screen (the reader controller calls
 * sendReturnRequest).
 */
public class Return extends MasterForm {
    public static final String PARAMETER_MAP = "com.renmelio.acquiring.activity.Return.map";
    public static final String PARAMETER_CASH = "com.renmelio.acquiring.activity.Return.cash";
    public static final String PARAMETER_DATE_CASH = "com.renmelio.acquiring.activity.Return.dateCash";

    /** Card data of the refund (from Reader, then from the second read). */
    public static HashMap<String, String> map = null;
    /** Set when the list request met an expired session; the list is asked again after log-in. */
    public static boolean isTimeoutRefresh = false;
    /** The payment being refunded, its amount replaced by the refund amount. */
    public static Transaction savedTransaction = null;

    /**
     * Shared with returnAdapter by reference, so it is cleared in place and the adapter is
     * notified rather than replaced.
     */
    public ArrayList<Transaction> tr_items = new ArrayList<Transaction>();
    public ReturnAdapter returnAdapter;
    public Button btnNext;
    /**
     * The refund amount as a plain decimal string with the currency's decimals, e.g. "12.50"; set
     * only after onNext accepts it.
     */
    public String cashbackAmount = null;
    private EditText edtSumm;
    private ImageView imgCard;
    private boolean cash;
    /**
     * savedPan is the card number from the intent's map; it is sent with the list request and used
     * for the logo.
     */
    private String dateCash, savedPan = "";
    private String trackData, trackLen, ksn;
    /**
     * Index of the chosen row in tr_items; -1 means none, and onNext then does nothing.
     */
    private int position = -1;
    /**
     * The chosen payment's own amount while its list row shows the refund amount instead; null
     * when no swap is pending.
     */
    private String savedOriginalAmount = null;
    private Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.return_screen);
        lblCaption.setText(getString(R.string.tr_moneyback));
        imgBack.setVisibility(View.VISIBLE);
        pd.setMessage(getString(R.string.return_get_transactions));
        btnNext = (Button) findViewById(R.id.btnNext);
        btnNext.setEnabled(false);
        edtSumm = (EditText) findViewById(R.id.edtSumm);
        imgCard = (ImageView) findViewById(R.id.imgCard);
        TextView lblCard = (TextView) findViewById(R.id.lblCard);
        ListView list = (ListView) findViewById(R.id.lstTransactions);

        // The static fields are cleared first so data from an earlier refund is not reused when
        // the intent carries none.
        map = null;
        savedTransaction = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            map = (HashMap<String, String>) extras.getSerializable(PARAMETER_MAP);
            cash = extras.getBoolean(PARAMETER_CASH);
            dateCash = extras.getString(PARAMETER_DATE_CASH);
        }
        if (map != null && map.get("CardNumber") != null) {
            savedPan = map.get("CardNumber");
            // Numbers longer than 4 characters are passed through Util.getCardMask; shorter ones
            // are shown as they are.
            lblCard.setText(savedPan.length() > 4 ? Util.getCardMask(savedPan, false) : savedPan);
        }
        if (!AcquiringApplication.getBoolValue("showPaymentSystemLogo")) {
            imgCard.setVisibility(View.GONE);
        }
        returnAdapter = new ReturnAdapter(this, tr_items);
        list.setAdapter(returnAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
                v.setSelected(true);
                // The previous choice gets its own amount back before the new row is read, so the
                // edit box starts with the real amount of the tapped payment.
                restoreSavedAmount();
                position = pos;
                edtSumm.setText(tr_items.get(pos).getAmount());
                btnNext.setEnabled(true);
            }
        });
        new OnClick(btnNext, onNext, false);
        requestTransactions();
    }

    private void requestTransactions() {
        if (!InternetReader.checkConnection(this)) {
            InternetReader.showNetworkError(this);
            return;
        }
        // sess_end is a millisecond time compared with System.currentTimeMillis(); once it has
        // passed, the log-in screen opens with entrance false, and the flag makes onResume ask for
        // the list again.
        if (System.currentTimeMillis() >= Login.sess_end) {
            isTimeoutRefresh = true;
            Intent intent = new Intent(this, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            startActivityForResult(intent, 1);
            return;
        }
        // Cleared before the handler starts, so the list holds only the new answer.
        tr_items.clear();
        new ReturnHandler(this, pd, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin, Login.Session,
                savedPan, Login.getTramounttime(), Login.getTransNum(), cash, dateCash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a timeout redirect and only if the log-in moved sess_end into the
        // future; otherwise the flag stays set for the next resume.
        if (isTimeoutRefresh && System.currentTimeMillis() < Login.sess_end) {
            isTimeoutRefresh = false;
            requestTransactions();
        }
    }

    /** Gives the payment taken last for a refund its own amount back in the list. */
    private void restoreSavedAmount() {
        if (savedTransaction != null && savedOriginalAmount != null) {
            savedTransaction.setAmount(savedOriginalAmount);
            savedOriginalAmount = null;
            returnAdapter.notifyDataSetChanged();
        }
    }

    /** The list has arrived. */
    public void onReturnFromApp() {
        returnAdapter.notifyDataSetChanged();
        // The rows may have changed, so an old index could point to another payment; the choice is
        // dropped and Next disabled until a row is tapped.
        position = -1;
        btnNext.setEnabled(false);
    }

    private Runnable onNext = new Runnable() {
        public void run() {
            if (position < 0 || position >= tr_items.size()) {
                return;
            }
            // Restoring first matters: otherwise a repeated press would take max from the amount
            // written by the last press, not from the payment.
            restoreSavedAmount();
            Transaction original = tr_items.get(position);
            // The amount keeps the currency's decimals: "12.5" is refunded as "12.50".
            BigDecimal amount, max;
            try {
                // A comma is taken as the decimal mark and extra digits are cut, not rounded: with
                // exponent 2, "12,567" becomes 12.56.
                amount = new BigDecimal(edtSumm.getText().toString().trim().replace(",", "."))
                        .setScale(Config.currency.getExponent(), RoundingMode.DOWN);
                max = new BigDecimal(original.getAmount());
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
                max = BigDecimal.ZERO;
            }
            // The refund must be above zero and at most the payment: with a payment of 100.00,
            // 100.00 passes and 100.01 is refused.
            if (amount.signum() <= 0 || amount.compareTo(max) > 0) {
                InternetReader.showBasicError(Return.this, getString(R.string.enter_summ));
                return;
            }
            cashbackAmount = amount.toPlainString();
            savedTransaction = original;
            savedOriginalAmount = original.getAmount();
            // The list row now shows the refund amount; savedOriginalAmount keeps the real one for
            // restoreSavedAmount.
            savedTransaction.setAmount(cashbackAmount);
            if (cash) {
                sendReturnRequest(null);
            } else {
                readCard();
            }
        }
    };

    /** The card is read again; the reader controller sends the refund through sendReturnRequest. */
    private void readCard() {
        pd.setMessage(getString(R.string.swipe_card_or_put_emv));
        pd.show();
        Config.type_operation = 2;
        // The reader gets the amount in minor units by dropping the point: "12.50" becomes 1250.
        // This works because the setScale in onNext gives cashbackAmount exactly the currency's
        // decimals.
        controller = startReaderController(Long.parseLong(cashbackAmount.replace(".", "")));
    }

    public void sendParserRequest(HashMap<String, String> data, ReaderInformationData readerInformationData) {
        new HandlerUtil().sendParserRequest(data, this, pd, readerInformationData);
    }

    /** Sends the refund of savedTransaction with the card data read on this screen. */
    public void sendReturnRequest(HashMap<String, String> data) {
        // Without a chosen payment there is nothing to refund, so a call before onNext is ignored.
        if (savedTransaction == null) {
            return;
        }
        // New card data replaces the static map; a cash refund passes null and keeps the map from
        // the intent, or an empty one.
        if (data != null) {
            map = data;
        }
        HashMap<String, String> m = map != null ? map : new HashMap<String, String>();
        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        String expDate = m.get("ExpDate");
        // The expiry falls back to Month, a slash and Year when ExpDate is missing.
        if (expDate == null && m.get("Month") != null) {
            expDate = m.get("Month") + "/" + m.get("Year");
        }
        // The track is taken from Data, then EncryptedTrack, then the value from setTrackData;
        // length and KSN fall back to setTrackLen and setKsn the same way.
        String track = m.get("Data") != null ? m.get("Data") : m.get("EncryptedTrack");
        if (track == null) track = trackData;
        String len = m.get("TrackLen") != null ? m.get("TrackLen") : trackLen;
        String keySn = m.get("KSN") != null ? m.get("KSN") : ksn;
        // The location is longitude, a space, then latitude when latitude is known, otherwise
        // empty.
        String location = AcquiringApplication.latitude != null ? AcquiringApplication.longitude + " " + AcquiringApplication.latitude : "";
        pd.setMessage(getString(R.string.return_progress));
        // OperDay, TransNum and LastSuccess come from the log-in preferences and are 0 when
        // absent.
        new ReverserHandler(this, pd, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin, Login.Session,
                Integer.toString(settings.getInt("OperDay", 0)), Integer.toString(settings.getInt("TransNum", 0)),
                savedTransaction, Login.getTramounttime(), location, Integer.toString(settings.getInt("LastSuccess", 0)),
                m.get("CardNumber"), expDate, track, len, keySn, m.get("tlv"), m.get("Owner"),
                savedTransaction.getCurrencyCode(), m, cash, m.get("PinBlock"));
    }

    /** Reverses the refund stored last, after the card or the network failed it. */
    public void sendReverseRequest(HashMap<String, String> data) {
        DatabaseManager.getInstance(this).openDatabase();
        ArrayList<Transaction> transactions = DatabaseManager.getInstance(this).getAllTransactions();
        DatabaseManager.getInstance(this).closeDatabase();
        if (transactions == null || transactions.isEmpty()) {
            return;
        }
        // The transaction at the end of getAllTransactions is reversed, and its index goes to
        // ReversalHandler as place.
        int place = transactions.size() - 1;
        Transaction transaction = transactions.get(place);
        String card = transaction.getCardnumber();
        // Only the last four characters of the card number are sent; a missing or shorter number
        // gives "".
        String pan = card != null && card.length() >= 4 ? card.substring(card.length() - 4) : "";
        // Marks this reversal as one the app made by itself.
        Config.auto_reversal = "true";
        // No progress dialog is passed, the amount loses its point ("12.50" becomes "1250") and
        // the time is formatted as dd-MM-yy.HH-mm-ss.
        new ReversalHandler(this, null, -1, place, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin,
                Login.Session, Integer.toString(getSharedPreferences(Login.PREFS, 0).getInt("OperDay", 0)),
                transaction.getTransNum(), transaction.getAmount().replace(".", ""),
                new SimpleDateFormat("dd-MM-yy.HH-mm-ss").format(new Date(transaction.getTime())),
                pan, null, null, null, data != null ? data.get("KSN") : null, transaction.getCurrencyCode(),
                Config.auto_reversal, data, null);
    }

    /** A swiped card is not the card of the payment: the reader is told and the refund stops. */
    public void interruptRefund() {
        // Only a Spire reader is told to decline the swiped transaction; other controllers get no
        // call.
        if (Config.controller != null && Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
            ((SpireControllerPrototype) Config.controller.controllerPrototype)
                    .completeSwipedTransaction(SpireSwipedTransactionResult.DECLINED);
        }
        // runOnUiThread lets this be called from any thread; a failing dismiss is ignored so the
        // error is still shown, and closing it runs gotoType.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    pd.dismiss();
                } catch (Exception e) {
                }
                InternetReader.showBasicError(Return.this, getString(R.string.error_pan_numer), gotoType);
            }
        });
    }

    public String getSavedPan() {
        return savedPan;
    }

    public String getSum() {
        return cashbackAmount;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }

    public void setTrackLen(String trackLen) {
        this.trackLen = trackLen;
    }

    public void showPaymentSystemLogo(String pan) {
        if (pan == null) pan = savedPan;
        // Numbers shorter than six characters are handled as no number; a type without a logo
        // clears the image.
        if (pan != null && pan.length() < 6) pan = null;
        switch (TransformerCardTransType.getTypeCard(pan)) {
            case MASTER_CARD:
                imgCard.setImageResource(R.drawable.mc);
                break;
            case CHINA_UNION_PAY:
                imgCard.setImageResource(R.drawable.up);
                break;
            case TCARD:
                imgCard.setImageResource(R.drawable.tcard);
                break;
            case AMEX:
                imgCard.setImageResource(R.drawable.amex);
                break;
            case BELCARD:
                imgCard.setImageResource(R.drawable.belcart_logo);
                break;
            case VISA:
                imgCard.setImageResource(R.drawable.visa);
                break;
            case MAESTRO:
                imgCard.setImageResource(R.drawable.cirrus);
                break;
            case MIR:
                imgCard.setImageResource(R.drawable.mir);
                break;
            default:
                imgCard.setImageDrawable(null);
        }
    }

    @Override
    public void onBackPressed() {
        // While MasterForm's unableToGoBack is set, back is ignored; otherwise the static card
        // data is dropped before leaving.
        if (!unableToGoBack) {
            map = null;
            gotoType.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the controller this screen started is stopped, and only while Config.controller
        // still points to it.
        if (controller != null && Config.controller == controller) {
            controller.stopService();
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран возврата->";
    }
}
