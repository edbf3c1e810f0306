/*
 * Decides the online tag from stored transactions. With none, it closes the local database status
 * and returns true. With some, it returns false only while the status is still open.
 */
package com.renmelio.acquiring.library.login.authorization.temp.database;

import android.app.Activity;

import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.data.Transaction;

import java.util.ArrayList;

public class OnlineTagGeneration {

    /**
     * May be null; then no transactions are read and the store counts as empty.
     */
    private Activity activity;

    public OnlineTagGeneration(Activity activity){
        this.activity = activity;
    }

    /**
     * Opens the database only for this read and closes it right after.
     */
    private boolean isEmptyTransactions(){
        ArrayList<Transaction> transactions = null;
        if(activity != null) {
            DatabaseManager.getInstance(activity).openDatabase();
            transactions = DatabaseManager.getInstance(activity).getAllTransactions();
            DatabaseManager.getInstance(activity).closeDatabase();
        }

        boolean emptyArray = true;
        if(transactions != null && !transactions.isEmpty() && transactions.size() > 0){
            emptyArray = false;
        }
        return emptyArray;
    }

    public boolean isOnlineTag(){
        // Constructing this first loads the shared preferences that closeLocalDataBase relies on.
        AccessLocalDataBase accessLocalBase = new AccessLocalDataBase(activity);
        boolean online = true;

        if(isEmptyTransactions()){
            AccessLocalDataBase.closeLocalDataBase();
        } else {
            if(accessLocalBase.getAccess() == StatusLocalBase.OPEN){
                online = false;
            }
        }
        return online;
    }


}
