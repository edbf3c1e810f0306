/*
 * Stores transactions in a single SQLite table through SQLiteOpenHelper. onCreate builds the table
 * the first time the database file is opened, insertTransaction writes one row per call from a
 * Transaction's getters, and getTransactions queries the same six columns. The one-argument
 * constructor fixes schema version 33, and onUpgrade makes no changes, so raising the version
 * keeps the existing table as it is.
 */
package com.renmelio.acquiring.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renmelio.log.terminal.CustomLog;

import java.util.Vector;

public class Database extends SQLiteOpenHelper{
	 
	/**
	 * These column names are shared by onCreate, insertTransaction and the query in
	 * getTransactions. Changing one here without a schema change leaves older database files with
	 * the old column name.
	 */
	static final String dbName="dataDB";
	static final String tableName="\"transaction\"";
	static final String firstName="type";
	static final String secondName="time";
	static final String thirdName="cardnumber";
	static final String fourthName="amount";
	static final String fifthName="status";
	static final String sixthName="sign";
	
	
	
	public Database(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public Database(Context context) {
		super(context, dbName, null, 33);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CustomLog.d("ekv", "db created");
		// The table name "transaction" is also an SQL keyword, so it is kept quoted.
		db.execSQL("CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " + firstName + " INTEGER, " + secondName + " DATETIME, " + thirdName + " TEXT, " + fourthName + " TEXT, " + fifthName + " INTEGER, " + sixthName + " TEXT)" );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Opens the writable database, maps each getter to its column and closes the connection after
	 * the insert. SQLiteDatabase.insert returns -1 on failure, which is only logged, and
	 * AUTOINCREMENT fills the id column.
	 */
	public void insertTransaction(Transaction tr){
		CustomLog.d("ekv", "inserttr");
		SQLiteDatabase dbr = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(firstName, tr.getType());
		// time is a long, so the DATETIME column holds that number rather than a formatted date.
		cv.put(secondName, tr.getTime());
		cv.put(thirdName, tr.getCardnumber());
		cv.put(fourthName, tr.getAmount());
		cv.put(fifthName, tr.getStatus());
		cv.put(sixthName, tr.getSignPath());
		long id = dbr.insert(tableName, null, cv);
		CustomLog.d("ekv", "insert " + id);
		dbr.close();
	}
	
	/**
	 * The cursor is read only once it is moved to a row, and the method returns null rather than the
	 * list it builds.
	 */
	public Vector<Transaction> getTransactions(){
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns={firstName,secondName,thirdName,fourthName,fifthName,sixthName};
		Cursor c = db.query(tableName, columns, null, null, null, null, null);
		Vector<Transaction> transactions = new Vector<Transaction>();
		// Columns come back in the order of the columns array, so index 0 is type, 1 is time and 2
		// is cardnumber. Only the first row is logged.
		if (c.moveToFirst())
			CustomLog.d("ekv", "result type:" +  c.getInt(0) + " time: " + c.getLong(1)+ " cardnumber "+ c.getString(2));
		
		
		
		return null ;
	}

}
