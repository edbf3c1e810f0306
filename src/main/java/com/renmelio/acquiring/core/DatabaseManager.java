/*
 * Stores payment transactions in a local SQLite table named transactions and reads them back as
 * Transaction objects. One shared instance holds one writable connection, which is opened and
 * closed through a reference count. Every data method uses that connection directly, so callers
 * must bracket their work with openDatabase and closeDatabase. Rows are written by copying each
 * Transaction getter into a column, with booleans stored as 1 or 0, and are read back by looking
 * up each column by name. Updates and deletes pick rows by the transnum column and rewrite every
 * column of the matched rows.
 */
package com.renmelio.acquiring.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renmelio.acquiring.data.Transaction;
import com.renmelio.log.terminal.CustomLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Data methods are not synchronized; only getInstance, openDatabase and closeDatabase are. Callers
 * that share the instance across threads rely on the open count to keep the connection alive while
 * any of them is working.
 */
public class DatabaseManager {

    /**
     * Log tag passed to CustomLog.d for every message this class writes.
     */
    public static final String TAG = "sql";

    /**
     * Counts callers that have opened the connection and not yet closed it. Only the transition
     * from 0 to 1 opens the database, and only the transition back to 0 closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Синглтон
     */
    private static DatabaseManager instance;
    /**
     * Static but assigned only in the private constructor, which runs once because getInstance
     * creates the single instance. The helper therefore keeps the Context from the first
     * getInstance call.
     */
    private static MySqlHelper dbHelper;
    /**
     * Shared connection used by every query, insert, update and delete. It is null until the first
     * openDatabase call, and it keeps its old reference after closeDatabase until the next first
     * open replaces it.
     */
    private SQLiteDatabase database;


    /**
     * Projection used by getAllTransactions and getTransactionsCount. Cursors read values by
     * column name, so the order here does not matter. Each name must still exist in the table, or
     * the query fails.
     */
    private String[] allColumns = {"_id",
            "type",
            "time",
            "cardnumber",
            "amount",
            "status",
            "signpath",
            "operdaynum",
            "transnum",
            "oplogin",
            "signphone",
            "signemail",
            "trackdata",
            "parenttrnum",
            "isreturned",
            "successful",
            "currencycode",
            "currencyname",
            "print",
            "typecard",
            "expdate",
            "owner",
            "namefirmprint",
            "goodsnameprint",
            "paymenttypeprint",
            "docnumberprint",
            "checknumberprint",
            "innprint",
            "pdprint",
            "cash_col",
            "yesprintreturn"
    };

    /**
     * Конструктор класса
     *
     * @param context контекст
     */
    private DatabaseManager(Context context) {
        // Builds the helper without opening anything. The connection is obtained later, in
        // openDatabase.
        dbHelper = new MySqlHelper(context);
    }

    /**
     * Функция получения экземпляра класса
     *
     * @param context контекст
     * @return Экземпляр класса
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // The lazy check runs inside a synchronized static method, so two threads cannot both
        // create an instance. Any Context passed after the first call is ignored.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }


    /**
     * Функция открытия соединения с базой данных
     *
     * @return база данных для чтения и записи
     */
    public synchronized SQLiteDatabase openDatabase() {
        // The first caller (count 0 to 1) fetches the writable database, and later callers reuse
        // the same reference. For example, two nested opens give counts 1 and 2, and only the
        // first one touches the helper.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        // Returns the shared connection whether or not this call opened it, so every caller gets
        // the same SQLiteDatabase object.
        return database;
    }

    /**
     * Функция закрытия соединения с базой данных
     */
    public synchronized void closeDatabase() {
        // Only the last close (count 1 to 0) shuts the helper. Continuing the example, the first
        // close drops the count to 1 and does nothing, and the second drops it to 0 and closes the
        // connection.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            dbHelper.close();
        }
    }

    /**
     * Функция добавления новой транзакции в базу
     *
     * @param transaction транзакция
     */
    public void addTransaction(Transaction transaction) {
        // Builds a full row from the transaction's getters. The _id column is left out, so its
        // value comes from the table itself. Requires openDatabase to have been called first,
        // since database is used directly.
        ContentValues values = new ContentValues();
        values.put("type", transaction.getType());
        values.put("time", transaction.getTime());
        values.put("cardnumber", transaction.getCardnumber());
        values.put("amount", transaction.getAmount());
        values.put("status", transaction.getStatus());
        values.put("signpath", transaction.getSignPath());
        values.put("operdaynum", transaction.getOperDayNum());
        values.put("transnum", transaction.getTransNum());
        values.put("oplogin", transaction.getOpLogin());
        values.put("signphone", transaction.getSignPhone());
        values.put("signemail", transaction.getSignEmail());
        values.put("trackdata", transaction.getTrackData());
        values.put("parenttrnum", transaction.getParentTrNum());
        values.put("print", transaction.getPrint());
        values.put("typecard", transaction.getTypeCard());
        values.put("expdate", transaction.getExpDate());
        values.put("owner", transaction.getOwner());
        values.put("namefirmprint", transaction.getNameFirmPrint());
        values.put("goodsnameprint", transaction.getGoodsNamePrint());
        values.put("paymenttypeprint", transaction.getPaymentTypePrint());
        values.put("docnumberprint", transaction.getDocNumberPrint());
        values.put("checknumberprint", transaction.getCheckNumberPrint());
        values.put("innprint", transaction.getINNPrint());
        values.put("pdprint", transaction.getPDPrint());
        values.put("cash_col", transaction.getCash());
        values.put("yesprintreturn", transaction.getYesPrintReturn());

        // The boolean flags are stored as integers, 1 for true and 0 for false. The read methods
        // turn only the value 1 back into true.
        if (transaction.isReturned()) {
            values.put("isreturned", 1);
        } else {
            values.put("isreturned", 0);
        }

        if (transaction.isSuccessful()) {
            values.put("successful", 1);
        } else {
            values.put("successful", 0);
        }

        // Currency fields are put after the flags. ContentValues is keyed by column name, so the
        // order of the put calls has no effect on the row.
        values.put("currencycode", transaction.getCurrencyCode());
        values.put("currencyname", transaction.getCurrencyName());

        // Inserts with no null-column hack, so the values always contain at least the type column.
        database.insert("transactions", null, values);

    }

    /**
     * Функция извлечения всех транзакций из базы
     *
     * @return ArrayList
     */
    public ArrayList<Transaction> getAllTransactions() {
        // Reads every row in the order SQLite returns it, with no selection or sorting, and
        // returns a new list holding one Transaction per row. An empty table gives an empty list.
        ArrayList<Transaction> transactionList = new ArrayList<>();

        // Queries with the allColumns projection and no where, group, having or order clauses.
        Cursor cursor = database.query("transactions",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();

        // The loop runs only when the cursor has rows. It walks forward with moveToNext until
        // isAfterLast, and each pass maps the current row to a new Transaction.
        if (cursor != null && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                Transaction transaction = new Transaction();

                // getColumnIndex looks up each column by name on every row. A name missing from
                // the projection returns -1, and the getter call then fails.
                transaction.setType(cursor.getInt(cursor.getColumnIndex("type")));
                // The time column is read as a long and passed on unchanged to setTime.
                long test2 = cursor.getLong(cursor.getColumnIndex("time"));
                transaction.setTime(test2);
                transaction.setCardnumber(cursor.getString(cursor.getColumnIndex("cardnumber")));
                transaction.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
                transaction.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                transaction.setSignPath(cursor.getString(cursor.getColumnIndex("signpath")));
                transaction.setoperDayNum(cursor.getString(cursor.getColumnIndex("operdaynum")));
                transaction.setTransNum(cursor.getString(cursor.getColumnIndex("transnum")));
                transaction.setOpLogin(cursor.getString(cursor.getColumnIndex("oplogin")));
                transaction.setSignPhone(cursor.getString(cursor.getColumnIndex("signphone")));
                transaction.setSignEmail(cursor.getString(cursor.getColumnIndex("signemail")));
                transaction.setTrackData(cursor.getString(cursor.getColumnIndex("trackdata")));
                transaction.setParentTrNum(cursor.getString(cursor.getColumnIndex("parenttrnum")));
                transaction.setPrint(cursor.getInt(cursor.getColumnIndex("print")));
                transaction.setTypeCard(cursor.getString(cursor.getColumnIndex("typecard")));
                transaction.setExpDate(cursor.getString(cursor.getColumnIndex("expdate")));
                transaction.setOwner(cursor.getString(cursor.getColumnIndex("owner")));

                transaction.setNameFirmPrint(cursor.getString(cursor.getColumnIndex("namefirmprint")));
                transaction.setGoodsNamePrint(cursor.getString(cursor.getColumnIndex("goodsnameprint")));
                transaction.setPaymentTypePrint(cursor.getString(cursor.getColumnIndex("paymenttypeprint")));
                transaction.setDocNumberPrint(cursor.getString(cursor.getColumnIndex("docnumberprint")));
                transaction.setCheckNumberPrint(cursor.getString(cursor.getColumnIndex("checknumberprint")));
                transaction.setINNPrint(cursor.getString(cursor.getColumnIndex("innprint")));
                transaction.setPDPrint(cursor.getString(cursor.getColumnIndex("pdprint")));

                transaction.setCash(cursor.getString(cursor.getColumnIndex("cash_col")));
                transaction.setYesPrintReturn(cursor.getString(cursor.getColumnIndex("yesprintreturn")));

                // Any stored value other than 1, including 0 or a NULL read back as 0, becomes
                // false.
                int isRetInt = cursor.getInt(cursor.getColumnIndex("isreturned"));
                if (isRetInt == 1) {
                    transaction.setReturned(true);
                } else {
                    transaction.setReturned(false);
                }

                // Same decoding as isreturned: only 1 maps to true.
                int isSucInt = cursor.getInt(cursor.getColumnIndex("successful"));
                if (isSucInt == 1) {
                    transaction.setSuccessful(true);
                } else {
                    transaction.setSuccessful(false);
                }

                transaction.setCurrencyCode(cursor.getString(cursor.getColumnIndex("currencycode")));
                transaction.setCurrencyName(cursor.getString(cursor.getColumnIndex("currencyname")));



                // The transaction is added before the cursor advances, so the last row is kept
                // even though the next call moves the cursor past the end.
                transactionList.add(transaction);
                cursor.moveToNext();
            }
            // make sure to close the cursor
            cursor.close();
        }

        if (transactionList == null) {
            transactionList = new ArrayList<>();
        }
        return transactionList;
    }

    /**
     * Функция очистки базы
     */
    public void deleteAll() {
        // With a null where clause, SQLiteDatabase.delete removes every row and returns how many
        // were removed. That count is only logged.
        long res = database.delete("transactions", null, null);
        CustomLog.d(TAG, "Delete operation res = " + res);
    }

    public int getTransactionsCount() {
        // The method returns -1 only when no cursor is obtained. Otherwise it returns the row
        // count, which is 0 for an empty table.
        int itemCount = -1;

        // Runs the same full-table query as getAllTransactions and uses only the cursor's row
        // count, not the row data.
        Cursor cursor = database.query("transactions",
                allColumns, null, null, null, null, null);

        cursor.moveToFirst();

        if (cursor != null) {
            // getCount gives the number of rows in the result. For example, a table with 12
            // transactions returns 12.
            itemCount = cursor.getCount();
            cursor.close();
        }

        return itemCount;
    }

    /**
     * Returns the first row whose transnum matches the argument, or null when none matches or
     * transNum yields no row.
     */
    public Transaction findByTransNum(String transNum) {
        Transaction tran = null;
        database.execSQL("PRAGMA cache_size=6000");
        database.execSQL("PRAGMA synchronous=FULL");
        database.execSQL("PRAGMA count_changes=OFF");
        // The argument is bound as a parameter, not spliced into the SQL. Because the comparison
        // is LIKE, any % or _ in transNum acts as a wildcard, and ASCII letters match regardless
        // of case.
        String[] whereArgs = new String[]{transNum};
        // LIMIT 1 caps the result at one row, so the do-while below runs at most once.
        String Query = "SELECT * FROM transactions WHERE transnum LIKE ?  LIMIT 1";
        CustomLog.d(TAG, "Sql =>" + Query);
        // The full SQL text is logged just before it runs. The bound transNum is not part of that
        // string.
        Cursor cur = database.rawQuery(Query, whereArgs);
        // Only a non-empty cursor is mapped. If the cursor is empty, tran stays null and the
        // method returns null.
        if (cur != null && cur.getCount() > 0) {
            if (cur.moveToFirst()) {
                if (!cur.isAfterLast()) {

                    // Each pass creates a new Transaction, so with more than one row the last row
                    // would win. LIMIT 1 keeps it to a single row.
                    do {
                        tran = new Transaction();

                        tran.setType(cur.getInt(cur.getColumnIndex("type")));
                        tran.setTime(cur.getLong(cur.getColumnIndex("time")));
                        tran.setCardnumber(cur.getString(cur.getColumnIndex("cardnumber")));
                        tran.setAmount(cur.getString(cur.getColumnIndex("amount")));
                        tran.setStatus(cur.getInt(cur.getColumnIndex("status")));
                        tran.setSignPath(cur.getString(cur.getColumnIndex("signpath")));
                        tran.setoperDayNum(cur.getString(cur.getColumnIndex("operdaynum")));
                        tran.setTransNum(cur.getString(cur.getColumnIndex("transnum")));
                        tran.setOpLogin(cur.getString(cur.getColumnIndex("oplogin")));
                        tran.setSignPhone(cur.getString(cur.getColumnIndex("signphone")));

                        tran.setSignEmail(cur.getString(cur.getColumnIndex("signemail")));
                        tran.setTrackData(cur.getString(cur.getColumnIndex("trackdata")));
                        tran.setParentTrNum(cur.getString(cur.getColumnIndex("parenttrnum")));


                        tran.setPrint(cur.getInt(cur.getColumnIndex("print")));
                        tran.setTypeCard(cur.getString(cur.getColumnIndex("typecard")));
                        tran.setExpDate(cur.getString(cur.getColumnIndex("expdate")));
                        tran.setOwner(cur.getString(cur.getColumnIndex("owner")));
                        tran.setNameFirmPrint(cur.getString(cur.getColumnIndex("namefirmprint")));
                        tran.setGoodsNamePrint(cur.getString(cur.getColumnIndex("goodsnameprint")));
                        tran.setPaymentTypePrint(cur.getString(cur.getColumnIndex("paymenttypeprint")));
                        tran.setDocNumberPrint(cur.getString(cur.getColumnIndex("docnumberprint")));
                        tran.setCheckNumberPrint(cur.getString(cur.getColumnIndex("checknumberprint")));
                        tran.setINNPrint(cur.getString(cur.getColumnIndex("innprint")));
                        tran.setPDPrint(cur.getString(cur.getColumnIndex("pdprint")));

                        tran.setCash(cur.getString(cur.getColumnIndex("cash_col")));
                        tran.setYesPrintReturn(cur.getString(cur.getColumnIndex("yesprintreturn")));

                        // Same flag decoding as getAllTransactions: only the value 1 becomes true.
                        int isReturnInt = cur.getInt(cur.getColumnIndex("isreturned"));
                        if (isReturnInt == 1) {
                            tran.setReturned(true);
                        } else {
                            tran.setReturned(false);
                        }

                        int isSuccefullInt = cur.getInt(cur.getColumnIndex("successful"));
                        if (isSuccefullInt == 1) {
                            tran.setSuccessful(true);
                        } else {
                            tran.setSuccessful(false);
                        }

                        tran.setCurrencyCode(cur.getString(cur.getColumnIndex("currencycode")));
                        tran.setCurrencyName(cur.getString(cur.getColumnIndex("currencyname")));

                    } while (cur.moveToNext());
                }
            }
        }

        // The cursor is closed on both the match and no-match paths before the method returns.
        if (cur != null) {
            cur.close();
        }

        // Null means no row matched. Otherwise the result is a fresh object, not shared with any
        // other caller.
        return tran;
    }


    /**
     * Функция удаления Транзакции
     *
     * @param transaction транзакция
     */
    public void deleteTransaction(Transaction transaction) {
        // A null transaction does nothing and logs nothing.
        if (transaction != null) {
            int res = -1;
            // Rows are matched by exact equality on transnum (transnum=?), unlike the LIKE match
            // in findByTransNum. Every row with that number is removed.
            String trasNum4Delete = transaction.getTransNum();
            if (trasNum4Delete != null) {
                // delete returns the number of rows removed. That number is 0 when no row has this
                // transnum.
                res = database.delete("transactions", "transnum=?", new String[]{trasNum4Delete});
            }

            // Any count of 0 or more is logged as success, including 0. The failure message
            // appears only when transnum is null and no delete was run.
            if (res > -1) {
                CustomLog.d(TAG, "Delete succefull");
            } else {
                CustomLog.d(TAG, "Delete failed");
            }
        }
    }

    /**
     * Функция обновления Транзакции
     *
     * @param transaction транзакция
     * @param isReturned  признак возврата
     */
    public void updateTransaction(Transaction transaction, boolean isReturned) {
        // Rewrites every column of the rows matching the transaction's transnum. The isreturned
        // column takes the isReturned argument instead of transaction.isReturned(), and the
        // Transaction object itself is not changed.
        if (transaction != null) {
            ContentValues values = new ContentValues();
            values.put("type", transaction.getType());
            values.put("time", transaction.getTime());
            values.put("cardnumber", transaction.getCardnumber());
            values.put("amount", transaction.getAmount());
            values.put("status", transaction.getStatus());
            values.put("signpath", transaction.getSignPath());
            values.put("operdaynum", transaction.getOperDayNum());
            values.put("transnum", transaction.getTransNum());
            values.put("oplogin", transaction.getOpLogin());
            values.put("signphone", transaction.getSignPhone());
            values.put("signemail", transaction.getSignEmail());
            values.put("trackdata", transaction.getTrackData());
            values.put("parenttrnum", transaction.getParentTrNum());
            values.put("print", transaction.getPrint());
            values.put("typecard", transaction.getTypeCard());
            values.put("expdate", transaction.getExpDate());
            values.put("owner", transaction.getOwner());
            values.put("namefirmprint", transaction.getNameFirmPrint());
            values.put("goodsnameprint", transaction.getGoodsNamePrint());
            values.put("paymenttypeprint", transaction.getPaymentTypePrint());
            values.put("docnumberprint", transaction.getDocNumberPrint());
            values.put("checknumberprint", transaction.getCheckNumberPrint());
            values.put("innprint", transaction.getINNPrint());
            values.put("pdprint", transaction.getPDPrint());
            values.put("cash_col", transaction.getCash());
            values.put("yesprintreturn", transaction.getYesPrintReturn());

            // The flag written here comes from the parameter, so passing true marks the stored row
            // as returned even if the object still reports false.
            if (isReturned) {
                values.put("isreturned", 1);
            } else {
                values.put("isreturned", 0);
            }

            if (transaction.isSuccessful()) {
                values.put("successful", 1);
            } else {
                values.put("successful", 0);
            }

            values.put("currencycode", transaction.getCurrencyCode());
            values.put("currencyname", transaction.getCurrencyName());
            // update returns how many rows were changed. The value stays -1 only when transnum is
            // null and no update is run.
            int res = -1;
            String trasNum4Delete = transaction.getTransNum();
            if (trasNum4Delete != null) {
                // transnum is also in the values with the same value, so the key of the matched
                // rows does not change.
                res = database.update("transactions", values, "transnum=?", new String[]{trasNum4Delete});
            }

            // A result of 0, meaning no row with this transnum, still counts as success. Only a
            // null transnum logs failure.
            if (res > -1) {
                CustomLog.d(TAG, "Update succefull");
            } else {
                CustomLog.d(TAG, "Update failed");
            }
        }
    }

    /**
     * Same full-row rewrite as updateTransaction, except that the type column takes the type
     * argument instead of transaction.getType(). The object's own type is left as it was.
     */
    public void updateTransactionByType(Transaction transaction, int type) {
        if (transaction != null) {
            ContentValues values = new ContentValues();
            // The type argument replaces the object's type only in the stored row. A later
            // updateTransaction with the same object writes getType() back.
            values.put("type", type);
            values.put("time", transaction.getTime());
            values.put("cardnumber", transaction.getCardnumber());
            values.put("amount", transaction.getAmount());
            values.put("status", transaction.getStatus());
            values.put("signpath", transaction.getSignPath());
            values.put("operdaynum", transaction.getOperDayNum());
            // transnum is rewritten with its current value. The same value selects the rows below,
            // so the match key is preserved.
            values.put("transnum", transaction.getTransNum());
            values.put("oplogin", transaction.getOpLogin());
            values.put("signphone", transaction.getSignPhone());
            values.put("signemail", transaction.getSignEmail());
            values.put("trackdata", transaction.getTrackData());
            values.put("parenttrnum", transaction.getParentTrNum());
            values.put("print", transaction.getPrint());
            values.put("typecard", transaction.getTypeCard());
            values.put("expdate", transaction.getExpDate());
            values.put("owner", transaction.getOwner());
            values.put("namefirmprint", transaction.getNameFirmPrint());
            values.put("goodsnameprint", transaction.getGoodsNamePrint());
            values.put("paymenttypeprint", transaction.getPaymentTypePrint());
            values.put("docnumberprint", transaction.getDocNumberPrint());
            values.put("checknumberprint", transaction.getCheckNumberPrint());
            values.put("innprint", transaction.getINNPrint());
            values.put("pdprint", transaction.getPDPrint());
            values.put("cash_col", transaction.getCash());
            values.put("yesprintreturn", transaction.getYesPrintReturn());


            if (transaction.isReturned()) {
                values.put("isreturned", 1);
            } else {
                values.put("isreturned", 0);
            }

            if (transaction.isSuccessful()) {
                values.put("successful", 1);
            } else {
                values.put("successful", 0);
            }

            values.put("currencycode", transaction.getCurrencyCode());
            values.put("currencyname", transaction.getCurrencyName());
            int res = -1;
            String trasNum4Delete = transaction.getTransNum();
            if (trasNum4Delete != null) {
                res = database.update("transactions", values, "transnum=?", new String[]{trasNum4Delete});
            }

            if (res > -1) {
                CustomLog.d(TAG, "Update succefull");
            } else {
                CustomLog.d(TAG, "Update failed");
            }
        }
    }

    /**
     * Writes every field of the object, including isReturned and isSuccessful as 1 or 0, over all
     * rows with the same transnum. The object is not changed. A null transnum skips the update and
     * logs failure.
     */
    public void updateTransaction(Transaction transaction) {
        if (transaction != null) {
            ContentValues values = new ContentValues();
            values.put("type", transaction.getType());
            values.put("time", transaction.getTime());
            values.put("cardnumber", transaction.getCardnumber());
            values.put("amount", transaction.getAmount());
            values.put("status", transaction.getStatus());
            values.put("signpath", transaction.getSignPath());
            values.put("operdaynum", transaction.getOperDayNum());
            values.put("transnum", transaction.getTransNum());
            values.put("oplogin", transaction.getOpLogin());
            values.put("signphone", transaction.getSignPhone());
            values.put("signemail", transaction.getSignEmail());
            values.put("trackdata", transaction.getTrackData());
            values.put("parenttrnum", transaction.getParentTrNum());
            values.put("print", transaction.getPrint());
            values.put("typecard", transaction.getTypeCard());
            values.put("expdate", transaction.getExpDate());
            values.put("owner", transaction.getOwner());
            values.put("namefirmprint", transaction.getNameFirmPrint());
            values.put("goodsnameprint", transaction.getGoodsNamePrint());
            values.put("paymenttypeprint", transaction.getPaymentTypePrint());
            values.put("docnumberprint", transaction.getDocNumberPrint());
            values.put("checknumberprint", transaction.getCheckNumberPrint());
            values.put("innprint", transaction.getINNPrint());
            values.put("pdprint", transaction.getPDPrint());
            values.put("cash_col", transaction.getCash());
            values.put("yesprintreturn", transaction.getYesPrintReturn());


            if (transaction.isReturned()) {
                values.put("isreturned", 1);
            } else {
                values.put("isreturned", 0);
            }

            if (transaction.isSuccessful()) {
                values.put("successful", 1);
            } else {
                values.put("successful", 0);
            }

            values.put("currencycode", transaction.getCurrencyCode());
            values.put("currencyname", transaction.getCurrencyName());
            int res = -1;
            String trasNum4Delete = transaction.getTransNum();
            if (trasNum4Delete != null) {
                res = database.update("transactions", values, "transnum=?", new String[]{trasNum4Delete});
            }

            if (res > -1) {
                CustomLog.d(TAG, "Update succefull");
            } else {
                CustomLog.d(TAG, "Update failed");
            }
        }
    }

    /**
     * Same full-row rewrite as updateTransaction, but the print column takes the print argument
     * instead of transaction.getPrint(). The object itself is not changed.
     */
    public void updateTransactionByPrint(Transaction transaction, int print) {
        if (transaction != null) {
            ContentValues values = new ContentValues();
            values.put("type", transaction.getType());
            values.put("time", transaction.getTime());
            values.put("cardnumber", transaction.getCardnumber());
            values.put("amount", transaction.getAmount());
            values.put("status", transaction.getStatus());
            values.put("signpath", transaction.getSignPath());
            values.put("operdaynum", transaction.getOperDayNum());
            values.put("transnum", transaction.getTransNum());
            values.put("oplogin", transaction.getOpLogin());
            values.put("signphone", transaction.getSignPhone());
            values.put("signemail", transaction.getSignEmail());
            values.put("trackdata", transaction.getTrackData());
            values.put("parenttrnum", transaction.getParentTrNum());
            // This is the only value that differs from updateTransaction. Every other column is
            // copied from the object as it is now.
            values.put("print", print);
            values.put("typecard", transaction.getTypeCard());
            values.put("expdate", transaction.getExpDate());
            values.put("owner", transaction.getOwner());
            values.put("namefirmprint", transaction.getNameFirmPrint());
            values.put("goodsnameprint", transaction.getGoodsNamePrint());
            values.put("paymenttypeprint", transaction.getPaymentTypePrint());
            values.put("docnumberprint", transaction.getDocNumberPrint());
            values.put("checknumberprint", transaction.getCheckNumberPrint());
            values.put("innprint", transaction.getINNPrint());
            values.put("pdprint", transaction.getPDPrint());
            values.put("cash_col", transaction.getCash());
            values.put("yesprintreturn", transaction.getYesPrintReturn());


            if (transaction.isReturned()) {
                values.put("isreturned", 1);
            } else {
                values.put("isreturned", 0);
            }

            if (transaction.isSuccessful()) {
                values.put("successful", 1);
            } else {
                values.put("successful", 0);
            }

            values.put("currencycode", transaction.getCurrencyCode());
            values.put("currencyname", transaction.getCurrencyName());
            int res = -1;
            String trasNum4Delete = transaction.getTransNum();
            if (trasNum4Delete != null) {
                // Exact-match update on transnum. As in the other update methods, it returns the
                // number of changed rows, and 0 is logged as success.
                res = database.update("transactions", values, "transnum=?", new String[]{trasNum4Delete});
            }

            if (res > -1) {
                CustomLog.d(TAG, "Update succefull");
            } else {
                CustomLog.d(TAG, "Update failed");
            }
        }
    }

}
