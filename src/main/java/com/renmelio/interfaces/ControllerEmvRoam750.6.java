package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseRegistationStrategy;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.activity_work.MySetForBank;
import com.renmelio.interfaces.offline.OfflineOperationManager;
import com.renmelio.interfaces.util.EmvProcessAnalyzer;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.ApidKeyUtil;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

public class ControllerEmvRoam750 extends ControllerPrototype {

	Set<ApplicationIdentifier> contactlessAIDSet;
	private Activity context;
	
	
	
	
	private String owner;		
	private String expDate; 	
	private String card;
	private String cardHolderName;
	private BasicDialogCart cardDialog;
	

	

	
	private String ksn = null;
	private String encTrack = null;				
	private String tlv = null;					
	private HashMap<String, String> trInfo = new HashMap<String, String>();
	
	private HashMap<String, String> mapDataChip = new HashMap<String, String>();
	private HashMap<String, String> mapDataContactless = new HashMap<String, String>();
	private Stack<Command> transStack = new Stack<Command>();

	private String statusTag1 = null;	
	private String pinBlock = null;
	private String appId = null;
	private String appLabel = null;
	
	private String cardType = null;
	private String transactionPersonalIdentificationNumberDataValue = null;
	private String cardholderVerificationMethodResultValue = null;
	private String tvrValue = null;
	private String pinDataValue = null;
	
	private String localKsn = null;
	
	private String amountBase = ""; 
	private Long floorLimit = null;
	private Long amountWithPoint = null;

	
	/**
	 * Decides whether the cardholder must sign: false when PIN data or the CVM result shows
	 * another verification was done, true otherwise.
	 */
	private boolean isShowSign() {
		boolean result = false;
		// Contactless cards that ApidKeyUtil.noSignAndPin accepts for this AID set, amount and
		// appId never ask for a signature, whatever the CVM data says.
		if("ContactlessEMV".equals(cardType)) {
			if(ApidKeyUtil.noSignAndPin(contactlessAIDSet, amountBase, appId)) {
				return false;
			} 
		}
		
		if(!isChipCard && !"ContactlessEMV".equals(cardType)) { 
			CustomLog.d("emv", "isShowSign() card  =  magnetic");
			// The all-zero 16-digit block is treated as "no PIN entered", the same as null.
			if(pinDataValue != null && !pinDataValue.equals("0000000000000000")) {
				CustomLog.d("emv", "isShowSign() result = false");
			} else {
				CustomLog.d("emv", "isShowSign() result = true");
				result = true;
			}
		} else {
			CustomLog.d("emv", "isShowSign() card  =  chip");
			
			String cvm1stByte = null; 
			// -1 means "not parsed"; since -1 has every bit set, an unparsed value also clears the
			// signature in the mask test below.
			int cvm1stByteValue = -1; 
			
			

			CustomLog.d("emv", "isShowSign() cvmResult = " + cardholderVerificationMethodResultValue);
			if(cardholderVerificationMethodResultValue != null && cardholderVerificationMethodResultValue.length() >= 2) {
				try {
					
					cvm1stByte = cardholderVerificationMethodResultValue.substring(0, 2);
					CustomLog.d("emv", "isShowSign() cvmResult 1st byte = " + cvm1stByte);
				} catch(Exception e) {
					
				}
			}
			
			if(cvm1stByte != null) {
				try {
					cvm1stByteValue = Integer.parseInt(cvm1stByte, 16);
					CustomLog.d("emv", "isShowSign() cvmResult 1st byte value = " + cvm1stByteValue);
				} catch(Exception e) {
					
				}
			} else if("ContactlessEMV".equals(cardType)) { 

				return true;
			}
			
				CustomLog.d("emv", "isShowSign() transactionPersonalIdentificationNumberDataValue = " + transactionPersonalIdentificationNumberDataValue);
				CustomLog.d("emv", "isShowSign() pinDataValue = " + pinDataValue);
				
				
				
				
				// A non-zero PIN field or a set bit in mask 0xC of the first CVM result byte
				// suppresses the signature; e.g. first byte "42" gives 0x42 & 0xC = 0, so without
				// PIN data a signature is shown, while "44" gives 4 and none is shown.
				if((transactionPersonalIdentificationNumberDataValue != null && !transactionPersonalIdentificationNumberDataValue.equals("0000000000000000"))
					|| (pinDataValue != null && !pinDataValue.equals("0000000000000000"))
					|| ((cvm1stByteValue & 0xC) != 0x0)) { 
					CustomLog.d("emv", "isShowSign() result = false");
				} else {
					CustomLog.d("emv", "isShowSign() result = true");
					result = true;
				}
			
		}
		
		return result;
	}
	
	
	private void putKsn() {
		if (localKsn != null) {
			if (context instanceof RegisterReader) {
				((RegisterReader) context).putKsn(localKsn, localKsn, null);
			} else if (context instanceof GetReader) {
				((GetReader) context).putKsn(localKsn, localKsn, null);
			}
		}
	}
	
	public void transactionStop() {
		if(transStack != null) {
			// Stack.pop throws EmptyStackException when nothing is queued, so this must be called
			// with at least one command pending.
			transStack.pop();
		}
		if(mRP350xReader != null && mRP350xReaderResponseHandler != null) {
			executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
		}
	}
	

	
	public void sendPaymentFinalRequest(String tlv, HashMap<String, String> trInfo) {
		if(InternetReader.checkConnection(context)) {
			addText(context.getString(R.string.emv_online_auth));
			((Reader)this.context).sendPaymentFinalRequest(tlv, trInfo);
		} else {
			InternetReader.showBasicError(context, context.getString(R.string.error_no_internet_connection), new Runnable(){
				public void run() {
					// Result code 105 ends the activity as a cancelled/failed operation, the same
					// code used on user cancel.
					context.setResult(105);
					context.finish();
				}
			});
		}
	}
	
	public void chipTransactionData(HashMap<String, String> map) {
		mapDataChip = map;
		if(trInfo!=null){
		// Only terminal action codes present in the reader data overwrite those in trInfo; missing
		// keys keep their old values.
		if(map.get("TACDefault")!=null){trInfo.put("TACDefault",map.get("TACDefault"));}
		if(map.get("TACDenial")!=null){trInfo.put("TACDenial",map.get("TACDenial"));}
		if(map.get("TACOnline")!=null){trInfo.put("TACOnline",map.get("TACOnline"));}
		}
		
		// Pops the command just completed before queuing chip configuration, so peek() then
		// returns the next command to run.
		transStack.pop();
		if (Config.ContactLess) {
			addConfigurationCommandsChip(transStack);
		} 
		executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
	} 
	public void executePaymentrequest(final HashMap<String, String> map) { 
		map.put("Data", null);
		map.put("tlv", tlv);
		map.put("KSN", ksn);
		map.put("Owner", null);
		Log.d("RSB_OFFLINE_BUILD", "10 -"+amountWithPoint+" - "+cardHolderName);
		
		final Runnable onCancel = new Runnable() {
			public void run() {
				if(cardDialog != null) {
					cardDialog.dismiss();
				}
				context.setResult(105);
				context.finish();
			}
		};
			
		final Runnable onOk = new Runnable() { 
			public void run() {
				if (pinBlock != null && pinBlock.length() != 0 && !pinBlock.equals("0000000000000000")) {
					if(map != null) {
						map.put("PinBlock", pinBlock);
					}
				}
				
				Log.d("RSB_OFFLINE_BUILD", "11 -"+String.valueOf(amountWithPoint)+" - "+cardHolderName);
				// Offline completion happens only when offline mode is 1 and either the offline
				// test case matches or the amount is at or below the floor limit with no TVR bit
				// demanding online approval; otherwise the request goes online.
				if ((Config.processes.offlineOperation == 1 && 
						(EmvProcessAnalyzer.isOfflineTestRsb31(cardHolderName, amountWithPoint, context.getString(R.string.equier)) != null
						|| (amountWithPoint != null && floorLimit != null
								&& amountWithPoint <= floorLimit  && !EmvProcessAnalyzer.isTvrOnlineRequired(tvrValue))
						 ))) {
							OfflineOperationManager.complete(context, trInfo, appId, appLabel, statusTag1, tvrValue, EmvProcessAnalyzer.isOfflineTestRsb31(cardHolderName, amountWithPoint, context.getString(R.string.equier)));
							// конец работы 
				} else {

					if(Reader.type == 0 && context instanceof Reader){
					
						map.put("Owner", owner);
						// A card number already in the map wins; the one from trInfo is only used
						// when the map has none or an empty one.
						if(map.get("CardNumber")==null||map.get("CardNumber").equals("")){
						map.put("CardNumber", card);}
						map.put("ExpDate", expDate);
	
						if(DialogAccessInternet.isAccess(context,new DialogCloseRegistationStrategy())){addText(context.getString(R.string.emv_online_auth));
							((Reader) context).sendReaderRequest(map);}
					
					} else if(Reader.type == 2 && context instanceof Return){
						map.put("Owner", owner);
						map.put("CardNumber", card);
						map.put("ExpDate", expDate);
					
						if(DialogAccessInternet.isAccess(context,new DialogCloseRegistationStrategy())){addText(context.getString(R.string.emv_online_auth));
						Config.showSign = isShowSign();
						((Return) context).sendReturnRequest(map);
						executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
						}	
				}
			}
			}
		};	
		
			if(trInfo!=null){
			String tempOwner = trInfo.get("Owner");
			// An owner starting with "000" is shown and sent as "UNAVAILABLE" instead of the raw
			// value.
			if(tempOwner!=null && tempOwner.startsWith("000")){tempOwner="UNAVAILABLE";}
			owner = tempOwner;
			
			expDate = trInfo.get("ExpDate");
			// expDate is expected as "YY?MM" with a separator at index 2 and at least five
			// characters, and is rewritten as "MM/YY"; e.g. "27-05" becomes "05/27". A shorter or
			// null value throws here.
			String year = expDate.substring(0,2);
			String month = expDate.substring(3,5);
			expDate = month+"/"+year;
				card = trInfo.get("CardNumber");
				
				if(Reader.type == 2 && context instanceof Reader || Reader.type == 1 && context instanceof Reader){
					Config.cardType = 0;
					
					map.put("Owner", owner);
					map.put("CardNumber", card);
					map.put("ExpDate", expDate);
				}
			
		
			String sum = "";
			
			if(Reader.type == 0) {
				if(((Reader)context).summRub != null) {
					sum = sum + ((Reader)context).summRub;
				} else {
					sum = "0";
				}
				if(((Reader)context).summCop != null && ((Reader)context).summCop.length()>0) {
					sum = sum + ".";
					sum = sum + ((Reader)context).summCop + " " + Config.currency.getName();
				} else {
					sum = sum + " " + Config.currency.getName();
				}
			} else if(Reader.type == 2 && context instanceof Return ){
				sum = ((Return)context).cashbackAmount;
						
			}
			final String summ = sum;
			// Sale on a Reader or refund on a Return shows the card dialog (or runs onOk directly
			// for an RGSB refund) and pops one command from transStack.
			if(Reader.type == 0 && context instanceof Reader || Reader.type == 2 && context instanceof Return) {
				if(AcquiringApplication.getStringValue("targetBankName") != null && AcquiringApplication.getStringValue("targetBankName").equals("RGSB")){

					// For RGSB refunds the confirmation dialog is skipped and onOk runs right away
					// once internet access is confirmed.
					if(Reader.type != 2) {
						context.runOnUiThread(new Runnable() {
							public void run(){
								MySetForBank.setLabel(context, "RGSB", R.string.data_payment_caption);
								cardDialog = new BasicDialogCart(context, owner, expDate, card, summ, onOk, onCancel);
								cardDialog.show();								
							}
						});
						
					} else {
						if(DialogAccessInternet.isAccess(context,new DialogCloseRegistationStrategy())){	
							onOk.run();
						}
						
					}
				} else {
					context.runOnUiThread(new Runnable() {
						public void run(){
							MySetForBank.setLabel(context, "RGSB", R.string.data_payment_caption);
							
							cardDialog = new BasicDialogCart(context, owner, expDate, card, summ, onOk, onCancel);
							cardDialog.show();		
						}
					});
				}
				transStack.pop();
			} else if (Reader.type == 2 && context instanceof Reader) {
				
				Config.showSign = isShowSign();
				
				((Reader) context).sendData(map);
				
				// With exactly three commands on the stack, the top two are dropped and the
				// remaining one is run next; any other size stops the EMV transaction.
				if(transStack != null && transStack.size() == 3) {
					transStack.pop();
					transStack.pop();
					executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
				} else {
					executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
				}
				
				// This second stop is sent after either branch above, so the stop command can go
				// out twice.
				executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
			} else if(Reader.type == 1  && context instanceof Reader) {
				
				((Reader) context).sendData(map);
				
				if(transStack != null && transStack.size() == 3) {
					transStack.pop();
					transStack.pop();
					executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
				}  else {
					executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);	
				}
			}
		}
	}
	public void PanReturn(final String pan){
		Return context1 = (Return) context;
		final String panInLastTransaction = Return.savedTransaction.getCardnumber();

		
		// The refund proceeds only when the presented PAN equals the card number of the saved
		// transaction; pan must not be null.
		if (pan.equals(panInLastTransaction)) {
			handler.post(new Runnable() {
				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					if(Config.ContactLess)
						map.put("tlv", tlv);
					else	map.put("EncryptedTrack", encTrack);
					// For contactless cards the contactless track and TLV replace whatever the
					// ContactLess config branch put in above.
					if (getInteractionType() == CardInteractionType.CONTACTLESS) {
						map.put("EncryptedTrack", mapDataContactless.get("Data"));
						map.put("tlv", mapDataContactless.get("tlv"));
					}
					
					map.put("KSN", ksn);
					map.put("Owner", owner);
					map.put("CardNumber", card);
					map.put("ExpDate", expDate);
					if (pinBlock != null
							&& pinBlock.length() != 0
							&& !pinBlock.equals("0000000000000000")) {
						if(map != null) {
							map.put("PinBlock", pinBlock);
						}
					}

					((Return) context).sendReturnRequest(map);
				}
			});
		} else {
			handler.post(new Runnable() {
				public void run() {
					String outErrorString = context.getString(R.string.error_pan_numer);
					
					InternetReader.showBasicError(context, outErrorString, new Runnable(){
						public void run() {
							context.setResult(105);
							context.finish();
						}
					});
				}
			});
		}
		// The EMV transaction is stopped on both the match and mismatch paths, right after posting
		// the UI work.
		executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
	}
	
	public void sendData(HashMap<String, String> map) {
		((Reader)context).sendData(map);
	}
	public void AutoReversalChip(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tlv", tlv);
		map.put("KSN", ksn);
		map.put("CardNumber", card);
		map.put("Owner", owner);

		expDate = trInfo.get("ExpDate");			
		// The reversal is sent only when an expiry date is present and the reader is not in type
		// 2.
		if (expDate != null && !expDate.equals(""))	{
		String year = expDate.substring(0, 2);
		String month = expDate.substring(3, 5);
		map.put("Mouth", month);
		map.put("Year", year);
			if (Reader.type != 2) {
			((Reader)context).sendReverseRequest(map, true);
			}
		}
	}

	
	public static boolean isChipCard = true;
	public static void loadConfiguredDeviceSerialNumbers(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		// Clears first so the static set mirrors preferences exactly instead of accumulating
		// across loads.
		configuredDevicesSerialNumbers.clear();
		
		int size = sp.getInt("PREF_KEY_CONFIGURED_DEVICE_SIZE", 0);
		for(int i = 0; i < size; i++) {
			String serialNumber = sp.getString("PREF_KEY_SERIAL_NUMBER_"+i, null);
			// Empty or missing slots are skipped, so the set may hold fewer entries than the
			// stored size.
			if(!TextUtils.isEmpty(serialNumber)) {
				configuredDevicesSerialNumbers.add(serialNumber);
			}
		}
	}
	
	boolean saveConfiguredDeviceSerialNumbers(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);;
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("PREF_KEY_CONFIGURED_DEVICE_SIZE", configuredDevicesSerialNumbers.size());
		
		Iterator<String> iterator = configuredDevicesSerialNumbers.iterator();
		int i = 0;
		while(iterator.hasNext()) {
			String str = iterator.next();
			// Entries are written under indices 0..size-1 in set iteration order; slots above the
			// new size from an earlier save stay in preferences but are ignored on load.
			editor.remove("PREF_KEY_SERIAL_NUMBER_"+i).putString("PREF_KEY_SERIAL_NUMBER_"+i, str);
			i++;
		}
		 
		return editor.commit();
	}
	
	
	public static Set<String> configuredDevicesSerialNumbers = new HashSet<String>();
	
	private Handler handler = new Handler(Looper.getMainLooper());
	public DeviceManager mRP350xReader = null;
	public DeviceResponseHandler mRP350xReaderResponseHandler = null;
	
	/**
	 * Copies an asset into the cache directory once and returns its path; an existing cached file
	 * is reused, and null is returned if the copy fails.
	 */
	public String cachedAssetFile(String fileName) { 
		File f = new File(context.getCacheDir()+"/"+fileName);
		if (!f.exists()) {
			try {
				
				InputStream is = context.getAssets().open(fileName);
				// available() is used as the full asset length and a single read() fills the
				// buffer; the result relies on the stream delivering the whole asset in one call.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
			
				FileOutputStream fos = new FileOutputStream(f);
				fos.write(buffer);
				fos.close();
			} catch (Exception e) { 
				LogUtils.write("CachedAssetFile", e);
				return null;
			}
		}
		return f.getAbsolutePath();
	}
	

	
}
