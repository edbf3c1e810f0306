/*
 * Holds one card or cash operation: its type and status codes, time, card details, amount text,
 * operator and receipt fields, and currency. Every constructor sets the currency to code 0643 with
 * name "руб.". Most String getters turn a null field into "" and write that back, so their callers
 * never get null. The currencyCode, currencyName and rgid getters return the field as is, and rgid
 * starts null. The class is Serializable with a fixed serialVersionUID, so every field here is
 * part of the serialized form.
 */
package com.renmelio.acquiring.data;

import java.io.Serializable;

public class Transaction implements Serializable{
	private static final long serialVersionUID = 9014726439230753955L;
	
	/**
	 * Type codes 1 to 6 are stored in type, and Database.insertTransaction writes them unchanged
	 * to the type column.
	 */
	public static final int TYPE_PAYMENT = 1;
	public static final int TYPE_RETURN = 2;
	public static final int TYPE_REVERSAL_OF_PAYMENT  = 3;
	public static final int TYPE_REVERSAL_OF_RETURN  = 4;
	public static final int TYPE_CASH_PAYMENT = 5;
	public static final int TYPE_PAYMENT_PERSONAL_ACCOUNT = 6;
	
	/**
	 * STATUS_PENDING and STATUS_UNKNOWN share the value 1, so a stored 1 matches both constants.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_UNKNOWN = 1;
	

	/**
	 * Fixed strings for the cash and yes-print-return flags. setCash and setYesPrintReturn accept
	 * any text, not only these.
	 */
	public static final String FLAG_CASH= "cash";
	public static final String FLAG_YES_PRINT_RETURN= "yes_print_return";

	
	
	private int type;
	private long time;
	/**
	 * These String fields start as "", so a fresh object returns no null from their getters. rgid
	 * starts as null instead.
	 */
	private String cardnumber = "";
	private String amount = "";
	private int status;
	private String signPath = "";
	private String operDayNum = "";
	private String TransNum = "";
	private String OpLogin = "";
	private String SignPhone = "";
	private String SignEmail = "";
	private String TrackData= "";
	private String currencyCode = "";
	private String currencyName = "";
	private String rgid = null;
	private int print =0;
	private String typeCard = "";
	private String owner = "";
	private String expDate = "";
	private String NameFirmPrint="";
	private String GoodsNamePrint="";
	private String  PaymentTypePrint="";
	private String DocNumberPrint="";
	private String  CheckNumberPrint="";
	private String INNPrint="";
	private String  PDPrint="";
	private String cash ="";
	private String YesPrintReturn = "";
	/**
	 * isReturned, successful and print start as false or 0 and change only through their setters.
	 */
	private boolean isReturned = false;
	private String parentTrNum="";
	private boolean successful =false;



	public String getYesPrintReturn() {
		return YesPrintReturn;
	}


	public void setYesPrintReturn(String yesPrintReturn) {
		this.YesPrintReturn = yesPrintReturn;
	}

	public String getCash() {
		return cash;
	}


	public void setCash(String cash) {
		this.cash = cash;
	}

	/**
	 * Leaves type, time and status at 0, which equals STATUS_OK, and sets only the currency
	 * defaults.
	 */
	public Transaction() {
		currencyCode = "0643";
		setCurrencyName("руб.");
		rgid = null;
	}
	
	/**
	 * Inserts a decimal point before the last two characters of amount, so "12345" becomes
	 * "123.45" and "05" becomes ".05". An amount shorter than two characters throws
	 * StringIndexOutOfBoundsException, and a null amount throws NullPointerException. Status is
	 * set to STATUS_OK.
	 */
	public Transaction(int type, long time, String cardnumber, String amount) {
		super();
		this.type = type;
		this.time = time;
		this.cardnumber = cardnumber;
		this.amount = amount.substring(0, amount.length()-2) + "." + amount.substring(amount.length()-2, amount.length());
		this.status = STATUS_OK;
		operDayNum ="";
		TransNum ="";
		currencyCode = "0643";
		setCurrencyName("руб.");
		rgid = null;
	}
	
	/**
	 * Keeps amount exactly as given, with no decimal point inserted, and takes the status from the
	 * caller.
	 */
	public Transaction(int type, long time, String cardnumber, String amount, int status) {
		super();
		this.type = type;
		this.time = time;
		this.cardnumber = cardnumber;
		this.amount = amount;
		this.status = status;
		operDayNum ="";
		TransNum ="";
		currencyCode = "0643";
		setCurrencyName("руб.");
		rgid = null;
	}
	
	/**
	 * OpLogin is stored as given, so getOpLogin returns it.
	 */
	public Transaction(int type, long time, String cardnumber, String amount, int status, String operDayNum, 
			String TransNum, String OpLogin ) {
		super();
		this.type = type;
		this.time = time;
		this.cardnumber = cardnumber;
		this.amount = amount;
		this.status = status;
		this.operDayNum =operDayNum;
		this.TransNum=TransNum;
		this.OpLogin = OpLogin;
		currencyCode = "0643";
		setCurrencyName("руб.");
		rgid = null;
	}

	public String getNameFirmPrint() {
		return NameFirmPrint;
	}


	public void setNameFirmPrint(String nameFirmPrint) {
		this.NameFirmPrint = nameFirmPrint;
	}


	public String getGoodsNamePrint() {
		return GoodsNamePrint;
	}


	public void setGoodsNamePrint(String goodsNamePrint) {
		this.GoodsNamePrint = goodsNamePrint;
	}


	public String getPaymentTypePrint() {
		return PaymentTypePrint;
	}


	public void setPaymentTypePrint(String paymentTypePrint) {
		this.PaymentTypePrint = paymentTypePrint;
	}


	public String getDocNumberPrint() {
		return DocNumberPrint;
	}


	public void setDocNumberPrint(String docNumberPrint) {
		this.DocNumberPrint = docNumberPrint;
	}


	public String getCheckNumberPrint() {
		return CheckNumberPrint;
	}


	public void setCheckNumberPrint(String checkNumberPrint) {
		this.CheckNumberPrint = checkNumberPrint;
	}


	public String getINNPrint() {
		return INNPrint;
	}


	public void setINNPrint(String iNNPrint) {
		this.INNPrint = iNNPrint;
	}


	public String getPDPrint() {
		return PDPrint;
	}


	public void setPDPrint(String pDPrint) {
		this.PDPrint = pDPrint;
	}


	public String getExpDate() {
		return expDate;
	}


	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}


	public String getOwner() {
		return owner;
	}


	public void setOwner(String owner) {
		this.owner = owner;
	}


	public String getTypeCard() {
		return typeCard;
	}


	public void setTypeCard(String typeCard) {
		this.typeCard = typeCard;
	}


	public int getPrint() {
		return print;
	}


	public void setPrint(int print) {
		this.print = print;
	}


	public boolean isSuccessful() {
		return successful;
	}


	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}


	public boolean isReturned() {
		return isReturned;
	}


	public void setReturned(boolean isReturned) {
		this.isReturned = isReturned;
	}


	/**
	 * Like the other null-guarded getters, this replaces a null field with "" and stores it, so a
	 * null passed to the setter becomes "" on the next read.
	 */
	public String getParentTrNum() {
		if(parentTrNum ==null){parentTrNum ="";}
		return parentTrNum;
	}


	public void setParentTrNum(String parentTrNum) {
		this.parentTrNum = parentTrNum;
	}


	public String getTrackData() {
		if(TrackData ==null){TrackData ="";}
		return TrackData;
	}


	public void setTrackData(String trackData) {
		TrackData = trackData;
	}


	public String getSignPhone() {
		if(SignPhone ==null){SignPhone ="";}
		return SignPhone;
	}


	public void setSignPhone(String signPhone) {
		SignPhone = signPhone;
	}


	public String getSignEmail() {
		if(SignEmail ==null){SignEmail ="";}
		return SignEmail;
	}


	public void setSignEmail(String signEmail) {
		SignEmail = signEmail;
	}


	public String getOpLogin() {
		if(OpLogin ==null){OpLogin ="";}
		return OpLogin;
	}


	public void setOpLogin(String opLogin) {
		OpLogin = opLogin;
	}


	public int getType() {
		return type;
	}
	
	public long getTime() {
		return time;
	}
	
	public String getCardnumber() {
		if(cardnumber ==null){cardnumber ="";}
		return cardnumber;
	}
	
	/**
	 * Returns the text in the form it was stored: the four-argument constructor adds a decimal
	 * point, while the other constructors and setAmount do not.
	 */
	public String getAmount() {
		if(amount ==null){amount ="";}
		return amount;
	}
	public int getStatus() {
		return status;
	}

	public String getTransNum() {
		if(TransNum ==null){TransNum ="";}
		
		return TransNum;
	}
	
	public String getOperDayNum() {
		if(operDayNum ==null){operDayNum ="";}
		
		return operDayNum;
	}

	public void setType(int type) {
		this.type = type;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTransNum(String TransNum) {
		
		this.TransNum=TransNum;
	}
	/**
	 * Despite the lower-case name, this is the setter that pairs with getOperDayNum.
	 */
	public void setoperDayNum(String operDayNum) {
		
		this.operDayNum=operDayNum;
	}


	public String getSignPath() {
		if(signPath ==null){signPath ="";}
		
		return signPath;
	}


	public void setSignPath(String signPath) {
		this.signPath = signPath;
	}


	/**
	 * Returns the field as is, with no null guard. The constructors set 0643, the ISO 4217 numeric
	 * code for the Russian ruble padded to four digits.
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}


	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}


	public String getCurrencyName() {
		return currencyName;
	}


	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}


	/**
	 * Returns null unless setRgid was called with a value, since every constructor sets rgid to
	 * null.
	 */
	public String getRgid() {
		return rgid;
	}


	public void setRgid(String rgid) {
		this.rgid = rgid;
	}

	


}
