/*
 * Deletes one transaction from the local database by opening the database, deleting and closing
 * it, each through DatabaseManager.getInstance. Nothing happens while AcquiringApplication.app is
 * null.
 */
package com.renmelio.acquiring.core;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.data.Transaction;

public class DataBaseSqlSkin {

    public static void deleteTransFromBase(Transaction transaction) {
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }
    }
	
}
