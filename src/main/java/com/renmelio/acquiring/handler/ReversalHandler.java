/*
 * Sends a reversal request for an earlier card transaction and acts on the server's answer. The
 * constructor captures the amount, the masked card number and an optional location, then posts the
 * reversal XML once internet access is confirmed. Responses arrive through the callbacks
 * overridden from InternetReader. requestFinished parses the reply, extends the session, and on
 * success marks the stored transaction as cancelled and builds the receipt map. It then chooses
 * the next screen from the concrete activity class of the context. The shared progress dialog is
 * shown in the constructor and dismissed by whichever callback ends the exchange.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.Reversal;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.transaction.ResponseServer;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReversalHandler extends InternetReader {
    /**
     * Stored from the constructor argument; nothing in this class reads it afterwards.
     */
    private int position;
    /**
     * Decides how requestFinished proceeds. -1 takes the automatic-reversal path, -2 skips the
     * database update, and any other value indexes the list returned by getAllTransactions.
     */
    private int acqPosition;
    private CustomProgressDialog pd = null;
    private SharedPreferences settings = null;
    /**
     * Amount as passed in, without a decimal point; requestFinished inserts the point according to
     * the currency exponent.
     */
    private String summ;
    private String pan;
    /**
     * Receipt data later handed to the Sign activity; server time and the reversed transaction
     * number are added at construction, and reply fields are added on success.
     */
    private HashMap<String, String> map;
    private ResponseServer responseServer;
    private String phone;
    private String email;

    public ReversalHandler(MasterForm context, CustomProgressDialog pd, int position, int acqPosition, String msgNum, String IMEI, String OpLogin, String Session,
                           String OperDay, String transNum, String amount, String trTime, String pan, String expDate, String trackData, String trackLen,
                           String ksn, String codeVal, String autoReversal, HashMap<String, String> map, ResponseServer responseServer) {
        super(context);
        this.map = new HashMap<String, String>();
        this.responseServer = null;
        this.position = -1;
        this.acqPosition = -1;

        this.pd = pd;
        this.position = position;
        this.acqPosition = acqPosition;
        // Only the digits passed in are kept behind a fixed run of twelve asterisks; a non-empty
        // PAN in the server reply replaces this value later.
        this.pan = "************" + pan;
        this.responseServer = responseServer;
        this.summ = amount;
        settings = context.getSharedPreferences("PREFS", 0);

        // Shows the dialog only if it is not already visible, so a dialog shared with the calling
        // screen is not shown twice.
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }

        // Pattern puts colons in the date as well as the time, e.g. "05:03:24 14:07:09".
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yy HH:mm:ss");
        this.map.put("TransServerTime", sdf.format(new Date()));
        this.map.put("ReversalTransNum", transNum);

        String locString = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Prefers GPS when that provider is enabled and otherwise falls back to the network
            // provider; only the last known fix is read, so no location request is made here.
            String locationProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            DecimalFormat form = new DecimalFormat("0.000000");
            // With no cached fix locString stays null, and the null is passed on into the request
            // XML.
            if (lastKnownLocation != null) {
                // Longitude comes before latitude, each with six decimals, e.g. 37.6176 becomes
                // "37.617600".
                locString = form.format(lastKnownLocation.getLongitude()) + " " + form.format(lastKnownLocation.getLatitude());
            }
            if (locString != null) {
                // DecimalFormat uses the locale's decimal separator, so in a comma locale
                // "37,617600" becomes "37.617600"; the space between the two numbers is left as it
                // is.
                locString = locString.replaceAll(",", ".");
            }
        }

        CardMethodUtil cardMethodUtil = new CardMethodUtil();
        String cardMethod = cardMethodUtil.createCardMethod(autoReversal);

        // The request is sent only when the access check passes; otherwise the dialog is dismissed
        // and no callback will arrive for this handler.
        if (DialogAccessInternet.isAccess(context, new DialogCloseTransactionStrategy()))
        {
            // The pan argument goes into the XML as received, not in the masked form kept in the
            // field.
            doAsyncRequest(XmlManager.reversalXml(msgNum, IMEI, OpLogin, Session, OperDay, transNum, amount, trTime, pan, expDate, trackData, trackLen, ksn, locString, codeVal, autoReversal, cardMethod), context.getServerUrl());

        } else {
            if (pd!=null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void isSessionTimeout() {
        super.isSessionTimeout();
        // The dismiss call is wrapped so that a null or already detached dialog cannot stop the
        // error dialog from appearing.
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
        // Uses the fixed code 31 with the unknown-session text, and the button runs showLogin so
        // the operator can sign in again.
        showBasicError(context, context.getString(R.string.error_code) + "31" + context.getString(R.string.error_message) + context.getString(R.string.unknown_session),
                showLogin);
    }

    @Override
    public void onNetworkError(IOException e) {
        super.onNetworkError(e);
        CustomLog.d("ekv_net", "network error occured");
        // Retries resend the same reqbody. Counting from a reset value of zero with maxReconnect
        // 3, the first three errors each resend, and the fourth takes the give-up branch.
        if (reconnects < Config.maxReconnect) {
            reconnects++;
            doAsyncRequest(reqbody, context.getServerUrl());
            // Dialog text is changed on the UI thread because this callback may run off it; the
            // text ends with the current attempt number.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pd != null)
                            pd.setMessage(context.getString(R.string.return_transaction)
                                    + context.getString(R.string.repeat_message) + reconnects);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            // The message number is still advanced on failure, presumably so the next request does
            // not repeat it.
            Login.incMsgNum();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (pd != null)
                            pd.dismiss();
                    } catch (Exception e) {
                    }

                    Runnable goToMain = new Runnable() {
                        @Override
                        public void run() {
                            context.setResult(103);
                            context.finish();
                        }
                    };

                    // The timeout dialog, and with it the goToMain action, appears only when a
                    // progress dialog was supplied; without one the screen stays open.
                    if (pd != null)
                        showBasicError(context, context.getString(R.string.timeout_error), goToMain);
                    // Resetting inside the posted runnable means the counter returns to zero only
                    // once the UI thread runs it.
                    reconnects = 0;
                }
            });
        }
    }

    @Override
    public void requestFinished(String answer) {

        try {
            pd.dismiss();
        } catch (Exception e) {

        }

        // Clears the retry count so that a later network error on this handler starts its retries
        // from zero.
        reconnects = 0;

        final ContentValues cv = XmlManager.parseXml(answer, "Reversal");

        // The reply's session timeout is applied before any branching, so it applies whatever the
        // result code.
        long timeout = getSessionTimeout(cv);
        prolongSession(timeout);

        Config.managerVitrina.confirmPreferences(context, cv.getAsString("ResultCode"),
                cv.getAsString("ResultStr"), cv.getAsString("HostResultCode"),
                cv.getAsString("HostResultStr"), true);

        // Automatic reversal: no database update and no receipt, just a confirmation whose button
        // runs showMain and closes the activity.
        if (acqPosition == -1) {
            showBasicError(context, context.getString(R.string.successful_reverse_auto), showMain, context.getString(R.string.continiue));
        } else {

            // Code 00 is the only branch that updates the stored transaction and builds the
            // receipt map; 11 and every other code only show an error.
            if (cv.getAsString("ResultCode").equals("00")) {

                map.put("ResultCode", cv.getAsString("ResultCode"));
                map.put("operation", "3");
                map.put("cardNumber", this.pan);
                // The integer amount is converted to a decimal string: with exponent 2, "12345"
                // becomes "123.45", and with exponent 1 it becomes "1234.5". A two-digit amount at
                // exponent 2 gives ".45", and exponents other than 0, 1 and 2 leave "summ" unset.
                if (Config.currency.getExponent() == 0) {
                    map.put("summ", this.summ);
                } else if (Config.currency.getExponent() == 2) {
                    map.put("summ", this.summ.substring(0, this.summ.length() - 2) + "." + this.summ.substring(this.summ.length() - 2, this.summ.length()));
                } else if (Config.currency.getExponent() == 1) {
                    map.put("summ", this.summ.substring(0, this.summ.length() - 1) + "." + this.summ.substring(this.summ.length() - 1, this.summ.length()));
                }
                // Each optional reply field is copied only when present, so keys the server omits
                // stay absent from the receipt rather than holding null.
                if (cv.getAsString("AuthCode") != null) {
                    map.put("AuthCode", cv.getAsString("AuthCode"));
                }
                if (cv.getAsString("MerchantID") != null) {
                    map.put("MerchantID", cv.getAsString("MerchantID"));
                }
                if (cv.getAsString("MerchantJName") != null) {
                    map.put("MerchantJName", cv.getAsString("MerchantJName"));
                }
                if (cv.getAsString("MerchantName") != null) {
                    map.put("MerchantName", cv.getAsString("MerchantName"));
                }
                if (cv.getAsString("MerchantAddress") != null) {
                    map.put("MerchantAddress", cv.getAsString("MerchantAddress"));
                }
                if (cv.getAsString("TerminalID") != null) {
                    map.put("TerminalID", cv.getAsString("TerminalID"));
                }
                // Replaces the masked number only with a non-empty server value, so an empty PAN
                // tag keeps the locally masked form.
                if (cv.getAsString("PAN") != null && !"".equals(cv.getAsString("PAN"))) {
                    map.put("cardNumber", cv.getAsString("PAN"));
                }
                if (cv.getAsString("ExpDate") != null) {
                    map.put("ExpDate", cv.getAsString("ExpDate"));
                }
                if (cv.getAsString("CardHolderName") != null) {
                    // The card holder name is stored under the key "owner" rather than its reply
                    // name.
                    map.put("owner", cv.getAsString("CardHolderName"));
                }
                if (cv.getAsString("MerchantPhone") != null) {
                    map.put("MerchantPhone", cv.getAsString("MerchantPhone"));
                }
                if (cv.getAsString("MerchantWeb") != null) {
                    map.put("MerchantWeb", cv.getAsString("MerchantWeb"));
                }
                if (cv.getAsString("TransGeoLocation") != null) {
                    map.put("TransGeoLocation", cv.getAsString("TransGeoLocation"));
                }
                if (cv.getAsString("TypeCard") != null) {
                    map.put("TypeCard", cv.getAsString("TypeCard"));
                }
                if (cv.getAsString("TerminalName") != null) {
                    map.put("TerminalName", cv.getAsString("TerminalName"));
                }

                String hostResultCode = cv.getAsString("HostResultCode");
                if (hostResultCode != null) {
                    map.put("HostResultCode", hostResultCode);
                }
                String rrn = cv.getAsString("RRN");
                if (rrn != null) {
                    map.put("RRN", rrn);
                }

                String appId = cv.getAsString("AppId");
                // Unlike the fields above, AppId and AppLabel are also skipped when empty.
                if (appId != null && appId.length() > 0) {
                    map.put("AppId", appId);
                }

                String appLabel = cv.getAsString("AppLabel");
                if (appLabel != null && appLabel.length() > 0) {
                    map.put("AppLabel", appLabel);
                }
                Config.showSign = false;
                if (context != null) {
                    // The database is opened here and closed after the screen dispatch below,
                    // whether or not the transaction list was null.
                    DatabaseManager.getInstance(context).openDatabase();

                    ArrayList<Transaction> transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
                    if (transactions != null) {
                        // -2 means there is no stored row to update, but the screen dispatch below
                        // still runs.
                        if (acqPosition != -2) {
                            // type 2 is a moneyback; its cancellation is stored as type 4, other cancellations as type 3
                            if (transactions.get(acqPosition).getType() == 2) {
                                CustomLog.d("ekv", "cancelled moneyback");
                                Transaction transactionToUpdate = transactions.get(acqPosition);
                                if (transactionToUpdate != null) {
                                    transactionToUpdate.setSuccessful(true);
                                    // For a moneyback only the success flag is set on the object;
                                    // updateTransactionByType receives 4 as the new type.
                                    DatabaseManager.getInstance(AcquiringApplication.app).updateTransactionByType(transactionToUpdate, 4);
                                }
                            } else {
                                Transaction transactionToUpdate = transactions.get(acqPosition);
                                if (transactionToUpdate != null) {
                                    transactionToUpdate.setSuccessful(true);
                                    // The type is changed on the object itself before
                                    // updateTransaction writes the row.
                                    transactionToUpdate.setType(3);
                                    DatabaseManager.getInstance(AcquiringApplication.app).updateTransaction(transactionToUpdate);
                                }
                            }
                        }

                        // The next screen depends on which activity started the reversal. Reversal
                        // goes on to signing, Sign returns to the main screen, and Reader and
                        // Mannual return with result 105 via showType.
                        if (context instanceof Reversal)
                        {
                            if (this.responseServer != null)
                            {
                                // The success callback is posted through handler, while showSign
                                // runs at once on the current thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        responseServer.successOfTransaction();
                                    }
                                });
                            }
                            showSign.run();
                        }
                        else if (context instanceof Sign)
                        {
                            showBasicError(context, context.getString(R.string.successful_reverse), showMain, context.getString(R.string.continiue));
                        }
                        else if (context instanceof Reader)
                        {
                            showBasicError(context, context.getString(R.string.successful_reverse), showType, context.getString(R.string.continiue));
                        }
                        else if (context instanceof Mannual)
                        {
                            showBasicError(context, context.getString(R.string.successful_reverse), showType, context.getString(R.string.continiue));
                        }
                    }
                    DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
                }
            } else if (cv.getAsString("ResultCode").equals("11")) {
                // The message is built once, including the host result code and string, and reused
                // by each activity branch.
                final String message = context.getString(R.string.error_code) + cv.getAsString("ResultCode") + context.getString(R.string.error_message) + cv.getAsString("ResultStr")
                        + "\n" + context.getString(R.string.host_) + cv.getAsString("HostResultCode") + " : " + cv.getAsString("HostResultStr");

                if (context instanceof Reversal) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBasicError(context, message, showMain, context.getString(R.string.return_to_main));
                        }
                    });
                } else if (context instanceof Sign) {
                    // For Sign and Mannual the transaction number is advanced and the auto-cancel
                    // note is appended; the Reversal branch does neither.
                    Login.incTransNum();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBasicError(context, message + "\n" + context.getString(R.string.operation_auto_cancel), showMain, context.getString(R.string.return_to_main));
                        }
                    });
                } else if (context instanceof Mannual) {
                    Login.incTransNum();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBasicError(context, message + "\n" + context.getString(R.string.operation_auto_cancel), showMain, context.getString(R.string.return_to_main));
                        }
                    });
                }
            } else {
                if (context instanceof Reversal) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The host part comes from CreateMessage.getHostError instead of the
                            // inline host text used for code 11.
                            showBasicError(
                                    context,
                                    context.getString(R.string.error_code) + cv.getAsString("ResultCode")
                                            + context.getString(R.string.error_message) + cv.getAsString("ResultStr")
                                            + CreateMessage.getHostError(cv, context), showMain, context.getString(R.string.return_to_main));
                        }
                    });
                } else if (context instanceof Sign) {
                    Login.incTransNum();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBasicError(
                                    context,
                                    context.getString(R.string.error_code) + cv.getAsString("ResultCode")
                                            + context.getString(R.string.error_message) + cv.getAsString("ResultStr")
                                            + CreateMessage.getHostError(cv, context) + " " + context.getString(R.string.operation_auto_cancel), showMain,
                                    context.getString(R.string.return_to_main));
                        }
                    });
                } else if (context instanceof Mannual) {
                    Login.incTransNum();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showBasicError(
                                    context,
                                    context.getString(R.string.error_code) + cv.getAsString("ResultCode")
                                            + context.getString(R.string.error_message) + cv.getAsString("ResultStr")
                                            + CreateMessage.getHostError(cv, context) + " " + context.getString(R.string.operation_auto_cancel), showMain,
                                    context.getString(R.string.return_to_main));
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the login screen with entrance set to false and request code 1, then sets the
     * inherited flag.
     */
    private Runnable showLogin = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            context.startActivityForResult(intent, 1);
            flag = true;
        }
    };

    /**
     * Returns result 103 to the caller and closes the current activity.
     */
    private Runnable showMain = new Runnable() {

        @Override
        public void run() {
            context.setResult(103);
            context.finish();
        }
    };

    /**
     * Passes the receipt map to Sign together with workFlow "reverse"; map is a HashMap, so it can
     * travel as a Serializable extra.
     */
    private Runnable showSign = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
            intent.putExtra("com.renmelio.acquiring.activity.Sign.map", map);
            intent.putExtra("com.renmelio.acquiring.activity.Sign.workFlow", "reverse");
            context.startActivityForResult(intent, 1);
        }
    };

    /**
     * Returns result 105 instead of 103, so the caller gets a different result code here than from
     * showMain.
     */
    private Runnable showType = new Runnable() {

        @Override
        public void run() {
            context.setResult(105);
            context.finish();
        }
    };
}
