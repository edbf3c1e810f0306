/*
 * Closes the operating day with the server and reports the day's totals. The constructor sends the
 * reconciliation finish request synchronously, extends the session and records the result codes
 * through Config.managerVitrina. On result code "00" it advances the stored operating day and
 * computes counts and sums per transaction type from the local database. It passes these to
 * managerVitrina, clears the activity's transactions and shows the totals in a
 * ReconcilationDialog. Otherwise it shows the error and then leaves the screen through startMain.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.library.login.authorization.temp.database.AccessLocalDataBase;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.gui.ReconcilationDialog;
import com.renmelio.util.Util;

import java.util.ArrayList;

public class FinalizeSyncHandler extends InternetReader {

    private CustomProgressDialog pd = null;
    private SharedPreferences settings = null;
    /**
     * Result fields are copied from the parsed reply and are used by both confirmPreferences
     * calls.
     */
    private String resultCode;

    private String resultStr;

    private String hostResultCode;

    private String hostResultStr;


    public FinalizeSyncHandler(Type ctx, CustomProgressDialog PD, String msgNum, String IMEI,
                               String OpLogin, String Session, String OperDay, String TransNum
    ) {
        super(ctx);
        this.pd = PD;
        this.settings = context.getSharedPreferences("PREFS", 0);
        // The progress dialog is shown if present, because the request below blocks until the
        // reply arrives.
        if (pd != null) {
            try {
                if (!pd.isShowing()) pd.show();
            } catch (Exception ex) {
            }
        }


        String answer = doSyncRequest(XmlManager.reconFinish(msgNum, IMEI, OpLogin, Session, OperDay, TransNum), context.getServerUrl());
        final ContentValues cv = XmlManager.parseXml(answer, "Reconciliation");

        final long timeout = getSessionTimeout(cv);
        prolongSession(timeout);

        // The editor is opened here and reused below to store the new operating day.
        SharedPreferences.Editor edit = settings.edit();
        edit.commit();


        resultCode = cv.getAsString("ResultCode");
        resultStr = cv.getAsString("ResultStr");
        hostResultCode = cv.getAsString("HostResultCode");
        hostResultStr = cv.getAsString("HostResultStr");
        // The result codes are recorded for every outcome. On success, a second call adds the
        // counts and sums.
        Config.managerVitrina.confirmPreferences(context, resultCode, resultStr, hostResultCode, hostResultStr,false);


        if (cv.getAsString("ResultCode").equals("00")) {
            // The operating day is 1 when unset, so the first successful reconciliation stores 2.
            // The transaction number restarts at 1 for the new day.
            int i_OperDay=settings.getInt("OperDay", 1);

            edit.putInt("OperDay", i_OperDay + 1);
            edit.putInt("TransNum", 1);
            edit.commit();

            // transaction types: 1 - payment, 2 - refund, 3 - cancel
            // create reconciliation Message
            String msg = context.getString(R.string.type_opday_complete) + "\n";
            msg += context.getString(R.string.info_payment);
            msg += countDayBalance(1) + " " + Config.currency.getName() + "\n";
            msg += context.getString(R.string.info_cancel);
            msg += countDayBalance(3) + " " + Config.currency .getName()+ "\n";

            // The refund line is added only when the application value reconsitationShowMoneyback
            // is exactly "true".
            if (AcquiringApplication.getStringValue("reconsitationShowMoneyback").equals("true"))
                msg += context.getString(R.string.info_moneyback) + "" + countDayBalance(2) + " " + Config.currency.getName() + "\n";

            // Counts and sums are computed per type: 1 for payments, 3 for cancels and 2 for
            // refunds. Each sum is followed by the currency name.
            final String paymentOpers = countDayOperations(1);
            final String paymentOpesrSumm = countDayBalance(1) + " " + Config.currency.getName();

            final String cancelOpers = countDayOperations(3);
            final String cancelOpersSumm = countDayBalance(3) + " " + Config.currency.getName();

            final String refundOpers = countDayOperations(2);
            final String refundOpersSumm = countDayBalance(2) + " " + Config.currency.getName();

            Config.managerVitrina.confirmPreferences(context, resultCode, resultStr, hostResultCode, hostResultStr, paymentOpesrSumm, refundOpersSumm, cancelOpersSumm, paymentOpers, refundOpers, cancelOpers);

            ((Type) context).clearTransactions();

            context.runOnUiThread(new Runnable() {
                public void run() {
                    pd.dismiss();
                    final ReconcilationDialog dialog = new ReconcilationDialog(context);

                    // On OK the activity finishes when its flagBack is set; otherwise only the
                    // dialog is closed.
                    Runnable onOk =new Runnable() {
                        @Override
                        public void run() {
                            if (((Type)context).flagBack) {
                                context.finish();
                            }else{
                                dialog.dismiss();
                            }

                        }
                    };

                    dialog.setButton(onOk);
                    dialog.setPayCount(context.getString(R.string.info_payment) + paymentOpers);
                    dialog.setPaySumm(context.getString(R.string.info_payment_summ) + paymentOpesrSumm);
                    dialog.setCancelCount(context.getString(R.string.info_cancel) + cancelOpers);
                    dialog.setCancelSumm(context.getString(R.string.info_cancel_summ) + cancelOpersSumm);
                    dialog.setRefundCount(context.getString(R.string.info_moneyback) + refundOpers);
                    dialog.setRedundSumm(context.getString(R.string.info_moneyback_summ) + refundOpersSumm);
                    dialog.show();
                }
            });
            // The local database is closed after the dialog work has been handed to runOnUiThread.
            AccessLocalDataBase.closeLocalDataBase();
        } else {

            context.runOnUiThread(new Runnable() {
                public void run() {
                    // After the error, startMain decides which screen the user sees next.
                    showBasicError(context,
                            context.getString(R.string.error_code) +
                            cv.getAsString("ResultCode") +
                            context.getString(R.string.error_message) +
                            cv.getAsString("ResultStr")+CreateMessage.getHostError(cv, context), startMain);

                }
            });
        }
        // A final guarded dismiss covers the error path, where the dialog was not closed earlier.
        try {
            pd.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * With flagBack set, the main menu is opened before this activity finishes; otherwise the
     * activity just finishes.
     */
    private Runnable startMain = new Runnable() {
        public void run (){
            if (((Type)context).flagBack) {
                Intent intent = new Intent(context, Mainmenu.class);
                context.startActivity(intent);
                context.finish();
            }else{
                context.finish();
            }
        }
    };


    /**
     * Counts successful transactions of the given type. It loads every stored transaction, opening
     * and closing the database around the read. The count is returned as a decimal string, "0"
     * when none match.
     */
    public String countDayOperations(int type) {
        int opDayTransactions = 0;
        ArrayList<Transaction> myTransactions = null;
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            myTransactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }
        for (Transaction tr : myTransactions) {
            // type 5 transactions are counted together with payments
            if (tr.getType() == type || (tr.getType() == 5 && type == 1)) {
                if (tr.isSuccessful()) {
                    opDayTransactions++;
                }
            }
        }

        return Integer.toString(opDayTransactions);
    }


    /**
     * Sums the amounts of successful transactions of the given type and returns the total as a
     * decimal string in major units. Each amount has '.' and ',' removed. The last getExponent()
     * digits are then taken as the fraction part and the rest as the whole part, so each amount
     * must carry exactly that many fraction digits.
     */
    public String countDayBalance(int type) {

        int opDayBalanceMain = 0;
        int opDayBalanceAdd = 0;
        int opDayTransactions = 0;
        ArrayList<Transaction> myTransactions = null;
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            myTransactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }

        int currencyExp=Config.currency.getExponent();

        for (Transaction tr : myTransactions) {
            String trAmount = tr.getAmount();

            trAmount=trAmount.replace(".","");
            trAmount=trAmount.replace(",","");




            String trAmountBeforeCurrency=null;
            String trAmountAfterCurrency=null;
            int trAmountBeforeCurrencyInt=0;
            int trAmountAfterCurrencyInt=0;

            // If the amount is shorter than the exponent, substring throws and the part stays
            // null, which counts as 0. For example, "5" with exponent 2 adds nothing to either
            // part.
            if(currencyExp>0)
            {
                try {
                    trAmountBeforeCurrency = trAmount.substring(0, trAmount.length() - currencyExp);
                }
                catch(Exception ex){}
            }
            else trAmountBeforeCurrency=trAmount;
            if(trAmountBeforeCurrency!=null)
            {
                // An amount of exactly exponent digits, such as "50" with exponent 2, leaves an
                // empty whole part, which is read as 0.
                if(trAmountBeforeCurrency.equals(""))trAmountBeforeCurrency="0";
                trAmountBeforeCurrencyInt=Integer.parseInt(trAmountBeforeCurrency);
            }

            // With an exponent of 0 or less there is no fraction part, and the whole digit string
            // is the amount.
            if(currencyExp>0)
            {
                try {
                    trAmountAfterCurrency = trAmount.substring(trAmount.length() - currencyExp, trAmount.length());
                }
                catch(Exception ex){}
            }
            else trAmountAfterCurrency=null;
            if(trAmountAfterCurrency!=null)
            {
            	if(trAmountAfterCurrency.equals(""))trAmountAfterCurrency="0";
                trAmountAfterCurrencyInt=Integer.parseInt(trAmountAfterCurrency);
            }


            // type 5 transactions are counted together with payments
            if (tr.getType() == type || (tr.getType() == 5 && type == 1)) {
                if (tr.isSuccessful()) {
                    opDayTransactions++;
                    opDayBalanceMain += trAmountBeforeCurrencyInt;
                    opDayBalanceAdd += trAmountAfterCurrencyInt;
                }
            }
        }
        // Fraction digits are carried into whole units only for exponents 2 and 3. Example with
        // exponent 2: payments 12.50 and 3.75 give whole 15 and fraction 125. That becomes 16 and
        // 25, returned as "16." followed by Util.addZeroCop("25").
        int centsToCur=0;
        int ost=0;
        if(opDayBalanceAdd>0)
        {
            if(currencyExp==2)
            {
                centsToCur=(int) Math.floor(opDayBalanceAdd/100);
                ost=opDayBalanceAdd%100;
            }
            else if(currencyExp==3)
            {
                centsToCur=(int) Math.floor(opDayBalanceAdd/1000);
                ost=opDayBalanceAdd%1000;
            }
            if(centsToCur>0)
            {
                opDayBalanceMain+=centsToCur;
                opDayBalanceAdd=ost;
            }

        }

        String opDayBalance="";
        // A zero fraction yields just the whole number, so a day totalling exactly 20.00 returns
        // "20".
        if(opDayBalanceAdd>0) opDayBalance=opDayBalanceMain+"."+ Util.addZeroCop(Integer.toString(opDayBalanceAdd));
        else opDayBalance=opDayBalanceMain+"";

        return opDayBalance;
    }


}
