/*
 * Tracks one personal-account payment as a Transaction. createOperationPersonalAccount saves it as
 * unsuccessful and advances a counter. updateTransaction later marks that same object successful
 * and stores the last successful number, so it needs a prior create call. The class also carries a
 * RequestMobile and a waiting flag for callers.
 */
package com.renmelio.acquiring.payment.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.payment.mobile.interfaces.RequestMobile;

import java.util.Calendar;

public class ManagerTransaction {

    private RequestMobile requestMobile;
    private Context context;
    private SharedPreferences settings;
    private boolean requestWaiting;
    /**
     * Only createOperationPersonalAccount sets this, and the amount, day and number getters return
     * null until then.
     */
    private Transaction transaction = null;

    public ManagerTransaction(Context context, SharedPreferences settings) {
        this.context = context;
        this.settings = settings;
    }

    public void createOperationPersonalAccount(String chAmount, String numberOperDay, String numberTransaction) {
        Calendar cal = Calendar.getInstance();
        transaction = new Transaction(6, cal.getTimeInMillis(), null, chAmount, 0,
                numberOperDay, numberTransaction, Login.OpLogin);

        transaction.setSuccessful(false);
        transaction.setReturned(false);
        transaction.setCurrencyCode(Config.currency.getCode());
        transaction.setCurrencyName(Config.currency.getName());

        // Without the application object nothing is saved, but the counter below still advances.
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app)
                    .openDatabase();
            DatabaseManager.getInstance(AcquiringApplication.app).addTransaction(
                    transaction);
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }

        // This local hides the settings field. The counter lives in "PREFS", while
        // updateTransaction reads TransNum from the constructor's settings, so the two agree only
        // if those are the same preferences.
        SharedPreferences settings = context.getSharedPreferences("PREFS", 0);
        SharedPreferences.Editor edit = settings.edit();
        // The counter starts from 0, so the first transaction stores 1.
        int tr = settings.getInt("TransNum", 0) + 1;
        edit.putInt("TransNum", tr);
        edit.commit();
    }

    public void updateTransaction() {
        transaction.setSuccessful(true);

        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app)
                    .openDatabase();
            DatabaseManager.getInstance(AcquiringApplication.app).updateTransaction(transaction);
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }

        // Stores one less than the counter, but keeps 0 and 1 as they are. A counter of 5 stores
        // 4, and a counter of 1 stores 1.
        int lastSuccess = settings.getInt("TransNum", 0);
        if (lastSuccess > 1) {
            lastSuccess--;
        }
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt("LastSuccess", lastSuccess);
        edit.commit();
    }

    public void setRequestMobile(RequestMobile requestMobile) {
        this.requestMobile = requestMobile;
    }

    public RequestMobile getRequestMobile() {
        return requestMobile;
    }

    public String getTransactionAmount() {
        // Removes the decimal point, so "12.50" becomes "1250".
        return transaction != null ? transaction.getAmount().replace(".", "") : null;
    }

    public String getTransactioOperDay() {
        return transaction != null ? transaction.getOperDayNum() : null;
    }

    public String getTransactionTransNum() {
        return transaction != null ? transaction.getTransNum() : null;
    }

    public boolean isRequestWaiting() {
        return requestWaiting;
    }

    public void setRequestWaiting(boolean requestWaiting) {
        this.requestWaiting = requestWaiting;
    }
}
