/*
 * Keeps payment transactions in one SQLite table and rebuilds that table on a schema version
 * change without dropping rows. The helper creates the table on first open and fills it from the
 * model's pending transactions. On upgrade it reads every old row into Transaction objects, drops
 * and recreates the table, then inserts them back. insertTransaction and getAllTransactions are
 * the two halves of that round trip, mapping each column to and from a Transaction. Columns added
 * later are read only when the old table has them.
 */
package com.renmelio.acquiring.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.log.terminal.CustomLog;

import java.util.ArrayList;

public class MySqlHelper extends SQLiteOpenHelper {


	/**
	 * Column names shared by the create statement, the insert mapping and the cursor reads; an
	 * existing database keeps old names until onUpgrade rebuilds the table, which happens only
	 * after DATABASE_VERSION is raised.
	 */
	public static final String TABLE_TRANSACTIONS = "transactions";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_CARDNUMBER = "cardnumber";
	public static final String COLUMN_AMOUNT = "amount";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_SIGNEMAIL = "signemail";
	public static final String COLUMN_SINGPHONE = "signphone";
	public static final String COLUMN_OPLOGIN = "oplogin";
	public static final String COLUMN_TRANSNUM = "transnum";
	public static final String COLUMN_OPERDAYNUM = "operdaynum";
	public static final String COLUMN_SINGPATH = "signpath";
	public static final String COLUMN_TRACKDATA = "trackdata";
	public static final String COLUMN_PATENTTRNUM = "parenttrnum";
	public static final String COLUMN_ISRETURNED = "isreturned";
	public static final String COLUMN_SUCCESSUL = "successful";
	public static final String COLUMN_CURRENCYCODE = "currencycode";
	public static final String COLUMN_PRINT = "print";
	public static final String COLUMN_CURRENCYNAME = "currencyname";
	
	public static final String COLUMN_TYPECARD = "typecard";
	public static final String COLUMN_EXPDATE = "expdate";
	public static final String COLUMN_OWNER = "owner";
	public static final String COLUMN_NAMEFIRMPRINT = "namefirmprint";
	public static final String COLUMN_GOODSNAMEPRINT = "goodsnameprint";
	public static final String COLUMN_PAYMENTTYPEPRINT = "paymenttypeprint";
	public static final String COLUMN_DOCNUMBERPRINT = "docnumberprint";
	public static final String COLUMN_CHECKNUMBERPRINT = "checknumberprint";
	public static final String COLUMN_INNPRINT = "innprint";
	public static final String COLUMN_PDPRINT = "pdprint";
	public static final String COLUMN_CASH = "cash_col";
	public static final String COLUMN_YES_PRINT_RETURN = "yesprintreturn";

	
	private static final String DATABASE_NAME = "transactions.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which rebuilds
	 * the table from its current rows.
	 */
	private static final int DATABASE_VERSION = 8;
	/**
	 * _id is an autoincrement key that insertTransaction never sets, so reinserted rows get fresh
	 * ids. type, time, status, isreturned and successful are integers; every other column is text.
	 */
	private static final String DATABASE_CREATE = "create table "
		      + TABLE_TRANSACTIONS
		      + " ("+COLUMN_ID + " integer primary key autoincrement, "
		      + COLUMN_TYPE + " integer, "
		      + COLUMN_TIME + " INTEGER, "
		      + COLUMN_CARDNUMBER + " text, "
		      + COLUMN_AMOUNT + " text, "
		      + COLUMN_STATUS + " integer, "
		      + COLUMN_SINGPATH + " text, "
		      + COLUMN_OPERDAYNUM + " text, "
		      + COLUMN_TRANSNUM + " text, "
		      + COLUMN_OPLOGIN + " text, "
		      + COLUMN_SINGPHONE + " text, "
		      + COLUMN_SIGNEMAIL + " text, "
		      + COLUMN_TRACKDATA + " text, "
		      + COLUMN_PATENTTRNUM + " text, "
			  + COLUMN_ISRETURNED + " integer, "
			  + COLUMN_SUCCESSUL + " integer, "				
		      + COLUMN_CURRENCYCODE + " text, "
			  + COLUMN_PRINT + " text, "
			  + COLUMN_CURRENCYNAME + " text, "
			  + COLUMN_TYPECARD + " text, "
			  + COLUMN_EXPDATE + " text, "
			  + COLUMN_OWNER + " text, "
			  + COLUMN_NAMEFIRMPRINT + " text, "
			  + COLUMN_GOODSNAMEPRINT + " text, "
			  + COLUMN_PAYMENTTYPEPRINT + " text, "
			  + COLUMN_DOCNUMBERPRINT + " text, "
			  + COLUMN_CHECKNUMBERPRINT + " text, "
			  + COLUMN_INNPRINT + " text, "
			  + COLUMN_PDPRINT + " text, "
			  + COLUMN_CASH+ " text, "
			  + COLUMN_YES_PRINT_RETURN+ " text"
		    	+ ");";
	
	
	/**
	 * SQLiteOpenHelper opens the database lazily; onCreate or onUpgrade runs on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public MySqlHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }
	  
	  @Override
	  public void onCreate(SQLiteDatabase database) {
	      // Inserts go through the database handed to onCreate, because the helper is still
	      // opening it and cannot be asked for another handle.
	      database.execSQL(DATABASE_CREATE);
	      
	      // insert import data if it was not transfered to terminal yet
	      ArrayList<Transaction> importTrs = AcquiringApplication.model.transactions;
	      
	      if (importTrs != null)
	    	  CustomLog.d("Import", "import size : " + importTrs.size()) ;
	      
	      if (importTrs != null && importTrs.size() > 0) {
	    	  for (Transaction trans: importTrs) {
	    		  insertTransaction(database, trans);
	    	  }
	      }
      }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    CustomLog.d(MySqlHelper.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");

	    // Rows must be read before the drop; the read still sees the old column set, so the rules
	    // in getAllTransactions for missing columns apply here.
	    ArrayList<Transaction> oldTransactions = getAllTransactions(db);

	    // Recreating gives the table the current column set; each saved row is reinserted with a
	    // new _id, and insertTransaction resets its currency fields.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTIONS);
	    db.execSQL(DATABASE_CREATE);
	    
	    if (oldTransactions != null && oldTransactions.size() > 0 ) {
	    	for (Transaction transaction : oldTransactions) {
	    		insertTransaction(db, transaction);
	    	}
	    }
	  }

	  
	  /*
	   * For Acquiring app to insert as import transaction to our terminal db
	   */ 
	  private void insertTransaction(SQLiteDatabase database, Transaction transaction) {
		  
		  // Builds one row from the transaction's getters; every column except _id is written, so
		  // the row matches the current schema whichever version it came from.
		  ContentValues values = new ContentValues();
		  values.put(COLUMN_TYPE, transaction.getType());
		  
		  values.put(COLUMN_TIME, transaction.getTime());
		  
		  values.put(COLUMN_CARDNUMBER, transaction.getCardnumber());
		  
		  values.put(COLUMN_AMOUNT, transaction.getAmount());
		  
		  values.put(COLUMN_STATUS, transaction.getStatus());
		  
		  values.put(COLUMN_SINGPATH, transaction.getSignPath());
		  
		  values.put(COLUMN_OPERDAYNUM, transaction.getOperDayNum());
		  
		  values.put(COLUMN_TRANSNUM, transaction.getTransNum());
		  
		  values.put(COLUMN_OPLOGIN, transaction.getOpLogin());
		  
		  values.put(COLUMN_SINGPHONE, transaction.getSignPhone());
		  
		  values.put(COLUMN_SIGNEMAIL, transaction.getSignEmail());
		  
		  values.put(COLUMN_TRACKDATA, transaction.getTrackData());
		  
		  values.put(COLUMN_PATENTTRNUM, transaction.getParentTrNum());
		  
		  values.put(COLUMN_PRINT, transaction.getPrint());
		    	  values.put(COLUMN_TYPECARD, transaction.getTypeCard());
		    	  values.put(COLUMN_EXPDATE, transaction.getExpDate());
		    	  values.put(COLUMN_OWNER, transaction.getOwner());
		    	  values.put(COLUMN_NAMEFIRMPRINT, transaction.getNameFirmPrint());
		    	  values.put(COLUMN_GOODSNAMEPRINT, transaction.getGoodsNamePrint());
		    	  values.put(COLUMN_PAYMENTTYPEPRINT, transaction.getPaymentTypePrint());
		    	  values.put(COLUMN_DOCNUMBERPRINT, transaction.getDocNumberPrint());
		    	  values.put(COLUMN_CHECKNUMBERPRINT, transaction.getCheckNumberPrint());
		    	  values.put(COLUMN_INNPRINT, transaction.getINNPrint());
		    	  values.put(COLUMN_PDPRINT, transaction.getPDPrint());
		    	  values.put(COLUMN_CASH, transaction.getCash());
		    	  values.put(COLUMN_YES_PRINT_RETURN, transaction.getYesPrintReturn());

		    	  
		  // Booleans are stored as 1 or 0, matching the == 1 test used when reading.
		  if (transaction.isReturned()) {
			  values.put(COLUMN_ISRETURNED, 1);
		  } else {
			  values.put(COLUMN_ISRETURNED, 0);
		  }
	
		  if (transaction.isSuccessful()) {
			  values.put(COLUMN_SUCCESSUL, 1);
		  } else {
			  values.put(COLUMN_SUCCESSUL, 0);
		  }
		  // currency code and name are fixed values
		  values.put(COLUMN_CURRENCYCODE, "0643");
		  values.put(COLUMN_CURRENCYNAME, "руб.");
		  // insert returns the new row id, or -1 if the insert failed; a failure is only logged,
		  // and the caller's loop goes on with the next transaction.
		  long insertId = database.insert(TABLE_TRANSACTIONS, null,
				  values);
		  
		  CustomLog.d("import", "import id :" + insertId);
	  }
	  
	  /**
	   * Reads every row through the given handle into new Transaction objects, in query order; an
	   * empty table yields an empty list.
	   */
	  public ArrayList<Transaction> getAllTransactions(SQLiteDatabase database) {

			ArrayList<Transaction> transactions = new ArrayList<Transaction>();

			// Whole rows are read, so rows copied during an upgrade also keep the print, card,
			// owner and cash values where the old table has those columns.
			Cursor cursor = database.query(TABLE_TRANSACTIONS,
					null, null, null, null, null, null);

			// The cursor is placed on the first row before the count check; with zero rows the
			// loop is skipped and the empty list is returned.
			cursor.moveToFirst();
			
			if (cursor != null && cursor.getCount() > 0) {
				while (!cursor.isAfterLast()) {
					Transaction transaction = new Transaction();
					// These core columns are read without an index check, so the table being read
					// must have them; a missing one gives index -1 and the read fails.
					transaction.setType(cursor.getInt(cursor
							.getColumnIndex(COLUMN_TYPE)));
					long test2  = cursor.getLong(cursor
								.getColumnIndex(COLUMN_TIME));
					transaction.setTime(test2);
					transaction.setCardnumber(cursor.getString(cursor
							.getColumnIndex(COLUMN_CARDNUMBER)));
					transaction.setAmount(cursor.getString(cursor
							.getColumnIndex(COLUMN_AMOUNT)));
					transaction.setStatus(cursor.getInt(cursor
							.getColumnIndex(COLUMN_STATUS)));
					transaction.setSignPath(cursor.getString(cursor
							.getColumnIndex(COLUMN_SINGPATH)));
					transaction.setoperDayNum(cursor.getString(cursor
							.getColumnIndex(COLUMN_OPERDAYNUM)));
					transaction.setTransNum(cursor.getString(cursor
							.getColumnIndex(COLUMN_TRANSNUM)));
					transaction.setOpLogin(cursor.getString(cursor
							.getColumnIndex(COLUMN_OPLOGIN)));
					transaction.setSignPhone(cursor.getString(cursor
							.getColumnIndex(COLUMN_SINGPHONE)));
					transaction.setSignEmail(cursor.getString(cursor
							.getColumnIndex(COLUMN_SIGNEMAIL)));
					transaction.setTrackData(cursor.getString(cursor
							.getColumnIndex(COLUMN_TRACKDATA)));
					transaction.setParentTrNum(cursor.getString(cursor
							.getColumnIndex(COLUMN_PATENTTRNUM)));
					// print is stored as text but read as an integer, with 0 when the column does
					// not exist.
					transaction.setPrint(cursor.getColumnIndex(COLUMN_PRINT) < 0 ? 0 : cursor.getInt(cursor.getColumnIndex(COLUMN_PRINT)));
					// Newer text columns fall back to null through optionalString when the table
					// was created before they existed.
					transaction.setTypeCard(optionalString(cursor, COLUMN_TYPECARD));
					transaction.setExpDate(optionalString(cursor, COLUMN_EXPDATE));
					transaction.setOwner(optionalString(cursor, COLUMN_OWNER));
					transaction.setNameFirmPrint(optionalString(cursor, COLUMN_NAMEFIRMPRINT));
					transaction.setGoodsNamePrint(optionalString(cursor, COLUMN_GOODSNAMEPRINT));
					transaction.setPaymentTypePrint(optionalString(cursor, COLUMN_PAYMENTTYPEPRINT));
					transaction.setDocNumberPrint(optionalString(cursor, COLUMN_DOCNUMBERPRINT));
					transaction.setCheckNumberPrint(optionalString(cursor, COLUMN_CHECKNUMBERPRINT));
					transaction.setINNPrint(optionalString(cursor, COLUMN_INNPRINT));
					transaction.setPDPrint(optionalString(cursor, COLUMN_PDPRINT));
					transaction.setCash(optionalString(cursor, COLUMN_CASH));
					transaction.setYesPrintReturn(optionalString(cursor, COLUMN_YES_PRINT_RETURN));
					
					// boolean values
					if (cursor.getInt(cursor
							.getColumnIndex(COLUMN_ISRETURNED))  == 1) {
						transaction.setReturned(true);
					} else {
						transaction.setReturned(false);
					}
					
					if (cursor.getInt(cursor
							.getColumnIndex(COLUMN_SUCCESSUL))  == 1) {
						transaction.setSuccessful(true);
					} else {
						transaction.setSuccessful(false);
					}
					
					// Currency fields are not read from the row; every transaction gets the fixed
					// code and name set here.
					transaction.setCurrencyCode("0643");
					transaction.setCurrencyName("рус.");
					transactions.add(transaction);
					// Advancing after the add ends the loop once the cursor moves past the last
					// row.
					cursor.moveToNext();
				}
				cursor.close();
			} 
			return transactions;
		}

	  /** The column's text, or null when an old table has no such column. */
	  private static String optionalString(Cursor cursor, String column) {
		  // getColumnIndex returns -1 for an unknown column, and that case maps to null instead of
		  // reading index -1.
		  int index = cursor.getColumnIndex(column);
		  return index < 0 ? null : cursor.getString(index);
	  }

}
