/*
 * Drives a Bluetooth card reader through QPOSService for five activity types, covering sales,
 * returns, reader registration and lookup, and activation. Setup pairs a bonded device through a
 * picker dialog, and the connect callback starts a trade or asks for the reader id. MyPosListener
 * then receives the device callbacks: amount, time, card type, online TLV and final result. It
 * shares state with the outer class through fields such as map, trInfo, appId, appLabel and the
 * skip flags. The host activity supplies the server answer by calling sendOnlineResult, which
 * writes it back to the device or, for the "ff" answer, ends the transaction locally. For a Reader
 * of type 1 or 2 the device path is bypassed and a PAN dialog is shown instead.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.adapter.QposDeviceAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.QposDevice;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.BasicDialogThreeButton;
import com.renmelio.gui.QposDialogList;
import com.renmelio.gui.RoamPanDialog;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;
import com.gardazo.xpos.QPOSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

import sasc.emv.EMVUtil;

/**
 * Extends ControllerPrototype for this reader model; every UI update goes through addText, and
 * device calls are guarded by a null check on pos, which is null in PAN-dialog mode and after
 * stopDevice.
 */
public class ControllerQpos extends ControllerPrototype {
		
	private static final String TAG = "QPOS";	
			
	// FIELDS
    private BasicDialogCart cardDialog;    
    /**
     * Set only by setContext, and only for the five known activity types, so any other activity
     * leaves this null and addText does nothing.
     */
    private Activity context;
    /**
     * Rebuilt on every online request so that the confirm button of the card dialog acts on the
     * map of that transaction.
     */
    private Runnable onOk ;
    /**
     * Shared cancel action for both card dialogs: it closes the sale dialog if there is one,
     * returns result code 105 and finishes the activity.
     */
    private Runnable onCancel;
	/**
	 * Obtained from QPOSService.getInstance in the constructor and set back to null by stopDevice.
	 */
	private QPOSService pos;
	private MyPosListener listener;
	/**
	 * Batch TLV, preferred over tlvOnlineData when the final batch map is built; only null is
	 * assigned to it here.
	 */
	private String tlvBatchData = null;	
	/**
	 * Raw hex TLV from onRequestOnlineProcess, reused by the final batch map and by the payment
	 * advice request.
	 */
	private String tlvOnlineData = null;	
	/**
	 * Extra transaction fields from the server, passed in through sendOnlineResult; they are
	 * merged into the batch map and sent with payment advice.
	 */
	private HashMap<String,String> trInfo = null;
	/**
	 * Set when the server answers "ff"; the next transaction result then sets skipResult.
	 */
	private boolean skipFlagSet = false;
	/**
	 * Once true, the set-amount, online-process and transaction-result callbacks return at once,
	 * so the device's own result cannot repeat the locally approved one.
	 */
	private boolean skipResult = false;	
	private boolean isBatteryLowWarningSnown = false;		
	private boolean btIsConnected = false;	
	private boolean isBeforeSendingOnlineResult = true;
		
		
	private boolean isEmvSwipe = false;
	/**
	 * Becomes true when any online result arrives; a declined Reader transaction sends a reversal
	 * only when this is set.
	 */
	private boolean isTransCancalable = false;
	/**
	 * EMV fields parsed from the online TLV, later replaced by the batch parse; a null value here
	 * marks unreadable card data in the result step.
	 */
	private HashMap<String,String> map = null;
	/**
	 * True for a Reader whose type is 1 or 2, where the card number is typed into RoamPanDialog
	 * and no device is created.
	 */
	boolean hackEnabled = false;
		
	/**
	 * Filled from tags 4F and 50 (or 9F12) of the online TLV and copied into the batch map when it
	 * is not null.
	 */
	private String appId = null;
	private String appLabel	 = null;	
	
	/**
	 * Bound to the main looper, so Runnables posted here run on the UI thread whatever thread
	 * calls sendOnlineResult.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	@Override
	public void setCallback(ResponseController responseController) {		
	}
	
	/**
	 * Address picked in the device dialog; it is passed to connectBT and shown again when the
	 * connection comes up.
	 */
	private String BT_ADDRESS = null;	
	
	/**
	 * Resets the flags, stores the activity and then chooses the PAN-dialog mode or the device
	 * mode. In device mode it wires the listener before startDevice, so that no connect callback
	 * can arrive without a handler.
	 */
	public ControllerQpos(Activity context) {
		
	    btIsConnected = false;      

	   	skipFlagSet = false;
	    skipResult = false;
	    isBatteryLowWarningSnown = false;
	    isTransCancalable = false;
	   		   			    
		setContext(context);
		if (context!=null){
			if (context instanceof Reader){
				if (Reader.type==2 
						|| Reader.type==1) {
					hackEnabled = true;
				}			
			}
		}		
		if (hackEnabled){
			RoamPanDialog panDialog = new RoamPanDialog(context,this);
			panDialog.show();
		}else {
			listener = new MyPosListener();			
			// Asks for the Bluetooth version-2 communication mode.
			pos = QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH_VER2);
			pos.setConext(context);

			// The listener handler uses the looper of the constructing thread, not the main-looper
			// field.
			Handler handler = new Handler(Looper.myLooper());
			pos.initListener(handler, listener);		
			trInfo = null;
			
			// 9 is a placeholder card type; only onDoTradeResult sets 0 for a chip card, and batch
			// data is built only for 0.
			Config.cardType = 9;

			// Result code 105 is what the calling activity gets when the cardholder cancels the
			// confirmation dialog.
			onCancel = new Runnable() {
				@Override
				public void run() {
					if (cardDialog != null){
						cardDialog.dismiss();
					}						
					context.setResult(105);
					context.finish();  
				}
			};
			// The search message is shown before the device picker, which is opened by
			// startDevice.
			addText(context.getString(R.string.wisepad_search_device));
			startDevice();
		}
	}

	@Override
	protected void getCardData(int timeout, long amount) {
		if (pos != null){
			pos.doCheckCard();
		}
	}

	@Override
	protected void setKsn(byte[] oldKey, byte[] newKey, byte[] ksn) {
	}
	
	@Override
	protected void getKsn() {
		if (pos != null){
			pos.getQposId();			
		}
	}


	@Override
	protected void getVersion() { 
	}

	@Override
	protected void stopDevice() {
		try{
			if(pos != null)
			{
				pos.disconnectBT();				
			}
		}catch(Exception ex){}
		pos = null;
	}
	
	@Override
	protected void startDevice() {	
		if (!hackEnabled){		
			isBeforeSendingOnlineResult = true;
			isEmvSwipe = false;
			selectBTDevice();	
		}
	}

	@Override
	protected void readAgain() {		
	}

	@Override
	protected void setContext(Activity context) {
		if(context instanceof Reader){
			this.context = (Reader)context;
		}else if( context instanceof RegisterReader ){
			this.context = (RegisterReader)context;
		}else if( context instanceof GetReader){
			this.context = (GetReader)context;
		}else if(context instanceof Return){
			this.context = (Return)context;
		}else if(context instanceof ActivateReader){
			this.context = (ActivateReader)context;
		}
	}

	@Override
	protected void setIsAlive(boolean result) {
	}
	
	/**
	 * Receives a typed card number in PAN-dialog mode. Type 1 sends it at once; type 2 first
	 * checks the network and otherwise shows the network error; other types do nothing.
	 */
	public void panDiscovered(String pan){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CardNumber", pan);
		if (this.context instanceof Reader && Reader.type == 1 ) {
			((Reader) this.context).sendData(map);
		}else if (this.context instanceof Reader && Reader.type == 2 ){
			if(InternetReader.checkConnection(this.context)) {						
				addText(this.context.getString(R.string.emv_online_auth));
				((Reader) this.context).sendData(map);
			}else{
				InternetReader.showNetworkError(this.context);
			}
		}
	}

    /**
     * Sends status text to the UI thread of the current screen: Reader and ActivateReader get
     * their own status views, and the three progress-dialog screens get a new dialog message.
     * Errors from a missing dialog are swallowed.
     */
    private void addText(String text) {

    	if(context instanceof Reader){
			context.runOnUiThread(new Runnable() { public void run() {
				((Reader)context).addText(text);
			}});
		}else if( context instanceof RegisterReader ){
			context.runOnUiThread(new Runnable() { public void run() {
				try{((RegisterReader)context).pd.setMessage(text);}catch (Exception ex){}
			}});
		}else if( context instanceof GetReader){
			context.runOnUiThread(new Runnable() { public void run() {
				try{((GetReader)context).pd.setMessage(text);}catch (Exception ex){}
			}});
		}else if(context instanceof Return){
			context.runOnUiThread(new Runnable() { public void run() {
				try{((Return)context).pd.setMessage(text);}catch (Exception ex){}
			}});
		}else if(context instanceof ActivateReader){			
			context.runOnUiThread(new Runnable() { public void run() {
				((ActivateReader)context).status.setText(text);
			}});
		}
    }
    
	/**
	 * Turns Bluetooth on if needed, lists the bonded devices in a dialog and connects to the one
	 * picked. The rest of setup goes on in onRequestQposConnected.
	 */
	private void selectBTDevice() {
		
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter!=null){
			if (!mAdapter.isEnabled()){
                mAdapter.enable();
            }
		}
		try {
			// Waits one second after enable() so that the bonded device list can be read.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {				
				e1.printStackTrace();
		}		
		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		if(pairedDevices.size() == 0) {

		}
		
		ArrayList<QposDevice> devices = new ArrayList<QposDevice>();
    	// Loop through paired devices
    	
		for(BluetoothDevice bt : pairedDevices) {
			QposDevice device = new QposDevice(bt.getName(), bt.getAddress());
		    devices.add(device);
    	}
		
		QposDeviceAdapter adapter = new QposDeviceAdapter(context, devices);
		final QposDialogList qposDialogList = new QposDialogList(context, adapter, null);
		
		// A pick stores the address, starts connectBT and closes the list; with no bonded devices
		// the list has no rows and the title says none were found.
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
					if( devices != null && devices.size() > 0 ){							
							BT_ADDRESS = devices.get(position).getAddress();	
							pos.connectBT(BT_ADDRESS);
							qposDialogList.dismiss();
					}
			}
			
		};
		qposDialogList.setOnItemClickListener(clickListener);
		
		if((devices != null)&(devices.size()>0)){
			qposDialogList.setTitle( context.getString( R.string.wisepad_select_device ) );
		}else{
			qposDialogList.setTitle( context.getString( R.string.wisepad_no_device ) );
		}
		
		qposDialogList.show();		
				
	}
	
	/**
	 * Receives the QPOSService callbacks; most of them are empty, and the work is done by connect,
	 * set-amount, online-process, transaction-result, ID-result and trade-result.
	 */
	class MyPosListener implements QPOSService.QPOSServiceListener {

		@Override
		public void onRequestWaitingUser() {			
			
			if( context instanceof GetReader || context instanceof RegisterReader){		
				addText(context.getString(R.string.swipe_card_again));
			}else{
				addText(context.getString(R.string.swipe_card_or_put_emv));
			}
		}

		@Override
		public void onReturnApduResult(boolean isSuccess, String apdu, int apduLen) {
		}

		@Override
		public void onRequestTime() {
			CustomLog.d(TAG, "step 3: onRequestTime()");
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Calendar cal = Calendar.getInstance();
			String terminalTime = sdf.format(cal.getTime());

			pos.sendTime(terminalTime);
		}

		@Override
		public void onRequestFinalConfirm() {			
		}

		@Override
		public void onRequestDisplay(QPOSService.Display displayMsg) {							
		}

		@Override
		public void onRequestQposConnected() {
			addText(context.getString(R.string.init)+"\n"+BT_ADDRESS);
			if( (context instanceof Reader) || (context instanceof Return)){
				if (pos!=null){ pos.doTrade(); }
			}else if( context instanceof RegisterReader || context instanceof GetReader){
				getKsn();
			}else if( context instanceof ActivateReader){			
			}
		}

		@Override
		public void onRequestQposDisconnected() {
			addText(context.getString(R.string.device_unplugged));			
		}

		@Override
		public void onRequestNoQposDetected() {
		}

		@Override
		public void onError(QPOSService.Error errorState) {					
			CustomLog.d(TAG, "QPOS : onError() = " + errorState.toString());
		}

		@Override
		public void onRequestSetAmount() {
			CustomLog.d("TAG", "onRequestSetAmount");
			// Ignored after an "ff" approval so that a restarted trade is not given an amount.
			if (skipResult){
					return;
			}
				
			if (Reader.type==0 && 
					context instanceof Reader ){
				QPOSService.TransactionType transactionType = QPOSService.TransactionType.GOODS;
				String amount = null;
				// The amount is built from the text of summRub followed by summCop, so 12 roubles
				// and "50" kopecks gives "1250". When there are no kopecks, "00" is appended for a
				// zero-exponent or two-decimal currency; otherwise amount stays null.
				if (((Reader) context).summCop !=null 
						&& ((Reader) context).summCop.length()>0){					
					amount = ((Reader) context).summRub+((Reader) context).summCop;
				}else{
					if (Config.currency.getExponent()==0 || Config.currency.getExponent()==2){
						 amount = ((Reader) context).summRub+"00";
					}
				}
				CustomLog.d(TAG,"1.onRequestSetAmount() = " + amount);												
				pos.setAmountIcon(Config.currency.getName());				
				pos.setAmount(amount, "", Config.currency.getCode(), transactionType);				
			}else if (Reader.type==2 &&  
					 context instanceof Return ){
				// The return amount is passed both as the amount and as the cashback amount.
				QPOSService.TransactionType transactionType = QPOSService.TransactionType.CASHBACK;				
				String amount = ((Return)context).cashbackAmount;
				CustomLog.d(TAG,"1.onRequestSetAmount() = " + amount);							
				pos.setAmount(amount, amount, Config.currency.getCode(), transactionType);
			}else if(  context instanceof GetReader || 
					   context instanceof RegisterReader ){
				// An empty amount lets these screens read a card without charging it.
				QPOSService.TransactionType transactionType = QPOSService.TransactionType.GOODS;
				String amount = "";
				pos.setAmount(amount, "", Config.currency.getCode(), transactionType);
			}			
		}

		@Override
		public void onRequestIsServerConnected() {
			CustomLog.d(TAG, "step 5 : onRequestIsServerConnected()");				
			pos.isServerConnected(true);
		}

		@Override
		public void onRequestOnlineProcess(String tlv) {
			CustomLog.d(TAG, "step 6 : onRequestOnlineProcess("+ tlv + ")");			
			// Marks that the online phase has begun; this is set even when the result is then
			// skipped.
			isBeforeSendingOnlineResult = false;
			if (skipResult){
				return;
			}						
			tlvOnlineData = tlv;			
			if (tlvOnlineData != null){
												
				Map<String, String> outTags = null;
				// Parse errors leave outTags null, in which case appId and appLabel keep their
				// earlier values.
				try{ outTags = TagUtils.parseTags(tlvOnlineData); }catch(Exception ex) {}				
				if (outTags!=null){
					try{
						appId	= outTags.get("4F");
						appLabel = outTags.get("50");
						if (appLabel==null){
							String holderName = outTags.get("9F12");
							appLabel = Util.decodeHolderName(holderName);
						}					
					}catch(Exception ex) {}
				}		
				
				// The TLV is parsed again by EMVUtil for the card fields used in the dialog and
				// request, separately from the tag lookup above.
				byte[] arr = StringUtils.hexStringToByteArray(tlvOnlineData);
		       	map = EMVUtil.parseAppRecord(arr);				
			    if (map!=null){					
			    			
			    	// Data is null for the online request, while the batch map sets it to an empty
			    	// string; the raw TLV is kept under "tlv".
			    	map.put("Data",null);				    	
			    	map.put("tlv", tlvOnlineData);
			    					    	
					if (   Reader.type 	== 0 
							&& context  instanceof Reader){	
						addText(context.getString(R.string.emv_online_auth));
						// Dialog text: month "07" and year "26" give "07/26", and a missing month
						// gives "/26". Rub "12" with kopecks "50" gives "12.50 " plus the currency
						// name.
						String owner = ""; String expDate= ""; String card = ""; String sum = "";
						try{									
							owner 		= map.get("Owner");
							String str 	= map.get("Month");			
							if (str!=null){	expDate = str + "/";
							}else 			expDate =       "/";	
							str 		= map.get("Year");			
							if (str!=null){	expDate += str;
							}				
							if (((Reader) context).summRub!=null){	sum += ((Reader) context).summRub;
							}else				            	sum = "0";	
							if (((Reader) context).summCop!=null 
									&& ((Reader) context).summCop.length()>0){	sum += ".";
																				sum += ((Reader) context).summCop + " " + Config.currency.getName();
							}else														sum += " " + Config.currency.getName();				
							card = map.get("CardNumber");					
						}catch (Exception ex){}
												
						// The network is checked at the moment of confirming, not when the dialog
						// is built; with paymentAdvice set to 1, the final request follows
						// straight after the reader request.
						onOk = new Runnable() {
			            	@Override
			            	public void run() {	
		            			if (InternetReader.checkConnection(context)){
		            				((Reader) context).sendReaderRequest(map);
		            				if (Config.processes.paymentAdvice==1){
		            					((Reader) context).sendPaymentFinalRequest(tlvOnlineData,trInfo);
		            				}
		            			}else{
		            				InternetReader.showNetworkError(context);
		            			}
			            	}            	            
		                };			             		                			                    
			            cardDialog = new  BasicDialogCart( 	context, 
			            									owner,  
			            									expDate,  
			            									card,  
			            									sum,  
			            									onOk, onCancel );
					    cardDialog.show();
					    
				    }else if (Reader.type == 2 
				    		   && context instanceof Return ){
				    	// The return progress dialog is closed before its own confirmation dialog
				    	// opens.
				    	addText(context.getString(R.string.emv_return_request));
				    	try{((Return)context).pd.dismiss();}catch (Exception ex){}
				    	String owner = ""; String expDate= ""; String card = ""; String sum = "";
				    	try{				    									    				    	
							owner 	= map.get("Owner");
							String str 	= map.get("Month");
							if (str!=null){	expDate = str + "/";
							}else 			expDate =       "/";	
							str 		= map.get("Year");			
							if (str!=null){	expDate += str; 
							}			
							// The sum comes from the Return screen, with two spaces before the
							// currency name.
							sum   =  ((Return)context).getSum() +"  "+Config.currency.getName();
							card = map.get("CardNumber");					
						}catch (Exception ex){}			    	
				    	onOk = new Runnable() {
			            	@Override
			            	public void run() {		 
			            			if (InternetReader.checkConnection(context)){
			            				((Return) context).sendReturnRequest(map);
			            			}else{
				            			InternetReader.showNetworkError(context);		            		
				            		}
			            	}            	            
		                };
		                BasicDialogCart dialog = new  BasicDialogCart( 	context, 
			            									owner,  
			            									expDate,  
			            									card,  
			            									sum,  
			            									onOk, onCancel );
		                dialog.show();
				    } 
					
			    }
			} else {
			    // A null TLV gives no card data, so the flow goes back to picking a device.
			    addText(context.getString(R.string.emv_error_data));
			    startDevice();
			}
		}

		@Override
		public void onRequestTransactionResult(
				QPOSService.TransactionResult transactionResult) {
			CustomLog.d(TAG,"step 8 : onRequestTransactionResult("+transactionResult.toString()+ ")");
	
			if (skipResult){
				CustomLog.d(TAG, "onReturnTransactionResult() -  skipped , due to FF");	
				return;
			}			
			
			// The "ff" path lets this first call through and then blocks every later one.
			if (skipFlagSet){
				skipResult = true;
			}
				
			Config.emvResultString = transactionResult.name();			
			
			if (Config.isDebug && Config.isDetailedInfo){
				addText("Результат :"+ Config.emvResultString);
			}else{
				addText(context.getString(R.string.data_handling));
			}
			
			// CARD_BLOCKED_OR_NO_EMV_APPS opens a three-button dialog: repeat restarts, cancel
			// runs the screen's gotoType, and the magnetic button turns on chip fallback before
			// restarting.
			if ("CARD_BLOCKED_OR_NO_EMV_APPS".equals(Config.emvResultString	)){
								
				BasicDialogThreeButton dialog = new BasicDialogThreeButton(context);				
					        				
				dialog.setRepeatButton(new  Runnable() {
	              	@Override
	            	public void run() {
	              		// The stored result is cleared before a retry so that the next result is
	              		// judged on its own.
	              		Config.emvResultString = null;
	            		startDevice();
	            	}
				});					
				dialog.setCancelButton(((MasterForm) context).gotoType);
				dialog.setMagButton(new  Runnable() {
	              	@Override
	            	public void run() {
	              		// The fallback flag is set before startDevice, and the Reader is told to
	              		// switch to fallback.
	              		Config.emvChipFallback = true;
	              		Config.emvResultString = null;	              		
		            	startDevice();
		            	if (context instanceof Reader) {
		    	    		((Reader)context).setFallback();
		    	    	}						            	            	
	
	            	}
				});									
	            dialog.show();
	            
			}else{			
				// A non-approved result with resultCode 0 on a sale that has card data counts as a
				// decline; the reversal is sent only once an online result has arrived.
				if (Config.resultCode==0
						&& !transactionResult.name().equalsIgnoreCase("approved")					
						&& context instanceof Reader
						&& map!=null				
						){
								    	   
				    	handler.post(new Runnable() { public void run() {		    	
				        	addText(context.getString(R.string.emv_cancel_request));
				   	}});		        					    			
						if (context instanceof Reader && isTransCancalable) {								    		
				    		((Reader)context).sendReverseRequest(map,false);
				    	}			        				        		    				    	
				} else {
					// A null map means the online TLV could not be parsed, so an error is shown
					// and the screen's gotoType runs.
					if (map==null){
						InternetReader.showBasicError(context, 
									  context.getString(R.string.emv_error_data),((MasterForm) context).gotoType);
					}
				}									
				
				// Batch data is only assembled when Config.cardType is 0, set for a chip card in
				// onDoTradeResult (the constructor sets 9).
				if (Config.cardType == 0){						
	
	        		// With neither TLV present there is nothing to send: a return closes its
	        		// progress dialog and shows an error, and other screens show the error as
	        		// status text.
	        		if (tlvBatchData == null && tlvOnlineData == null){
	        			if (context instanceof Return ){
	        				((Return)context).pd.dismiss();
	        				InternetReader.showBasicError(context,context.getString(R.string.emv_error_data));
	        			}else{
	        				addText(context.getString(R.string.emv_error_data));
	        			}	        			
	        		}else{
	        			
	        			if (tlvBatchData == null && tlvOnlineData == null){
	        				InternetReader.showBasicError(
	        						context,
	        						context.getString(R.string.emv_error_unk));			        			        		
		        	    }else{
	        			
		        			byte[] arr;
		        			// Batch TLV takes priority over online TLV, and the stored "tlv"
		        			// entry follows the same choice.
		        			if (tlvBatchData != null){
		        				arr = StringUtils.hexStringToByteArray(tlvBatchData);	        			
		        			}else{
		        				arr = StringUtils.hexStringToByteArray(tlvOnlineData);
		        			}
							// This reparse replaces the online map, so the batch map carries the
							// merged server fields and application data.
							map = EMVUtil.parseAppRecord(arr);	        			
		        			if (map!=null){
		        				map.put("Data","");
			        			map.put("tlv", tlvBatchData != null ? tlvBatchData : tlvOnlineData);
			        			// Server fields in trInfo overwrite parsed keys of the same name,
			        			// and AppId and AppLabel are added last.
			        			if (trInfo!=null){
			        				map.putAll(trInfo);
			        			}
			        			
			    				if(appId!=null){
			    					map.put("AppId", appId);
			    				}
			    				if(appLabel!=null){
			    					map.put("AppLabel", appLabel);
			    				}
			    				
			        			if (context instanceof Reader){						        				
			        				((Reader) context).sendData(map);	
			        			}        			}else{        				
			        			// An unparseable TLV shows an unpack error and restarts device
			        			// selection.
			        			addText(context.getString(R.string.emv_error_tlv_unpack));
			                    startDevice();
				        	    
			        		}
			        			
	        			}
	        				        			
	        		}
					
				}
					
			}
	
			
		}

		@Override
		public void onReturnReversalData(String tlv) {
		}

		@Override
		public void onRequestBatchData(String tlv) {		
		}

		@Override
		public void onReturnGetPinResult(Hashtable<String, String> result) {
			
		}

		@Override
		public void onRequestTransactionLog(String tlv) {
		}

		@Override
		public void onQposIdResult(Hashtable<String, String> posIdTable) {
			CustomLog.d(TAG, "onQposIdResult() " + posIdTable.toString());
			String posId = posIdTable.get("posId");
			CustomLog.d(TAG, "onQposIdResult() posId = " + posId);										
			if (context instanceof RegisterReader ){
				((RegisterReader) context).putKsn(null, null, posId);				
 		}else if (context instanceof GetReader ){
				((GetReader) context).putKsn(null, null, posId);
			}											
		}

		@Override
		public void onRequestSelectEmvApp(ArrayList<String> appList) {
		}

		@Override
		public void onQposInfoResult(Hashtable<String, String> posInfoData) {
		}

		@Override
		public void onRequestCalculateMac(String calMac) {
		}

		@Override
		public void onRequestSignatureResult(byte[] signature) {
		}

		@Override
		public void onReturnCustomConfigResult(boolean isSuccess, String result) {
		}

		@Override
		public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult result) {
		}

		@Override
		public void onRequestSetPin() {
		}

		@Override
		public void onReturnPowerOffIccResult(boolean isSuccess) {
		}

		@Override
		public void onReturnPowerOnIccResult(boolean isSuccess, String ksn,
				String atr, int atrLen) {
		}

		@Override
		public void onReturnSetSleepTimeResult(boolean isSuccess) {
		}

		
		@Override
		public void onGetCardNoResult(String cardNo) {
		}
		
		
		@Override
		public void onDoTradeResult(QPOSService.DoTradeResult result,
				Hashtable<String, String> decodeData) {
			if (result == QPOSService.DoTradeResult.ICC) { // ic card
				Config.cardType = 0;
				addText(context.getString(R.string.collect_data));
				// cardType 0 is set before the EMV flow starts, so the later transaction result
				// builds batch data.
				pos.doEmvApp(QPOSService.EmvOption.START);										
												
			} else if (result == QPOSService.DoTradeResult.MCR) {// magnetic stripe card
					
				String formatID = decodeData.get("formatID");
				
				String maskedPAN = decodeData.get("maskedPAN");
				String expiryDate = decodeData.get("expiryDate");
				String cardHolderName = decodeData.get("cardholderName");
				String ksn = decodeData.get("ksn");
				String serviceCode = decodeData.get("serviceCode");
				String track1Length = decodeData.get("track1Length");
				String track2Length = decodeData.get("track2Length");
				String track3Length = decodeData.get("track3Length");
				String encTracks = decodeData.get("encTracks");
				String encTrack1 = decodeData.get("encTrack1");
				String encTrack2 = decodeData.get("encTrack2");
				String encTrack3 = decodeData.get("encTrack3");
				String partialTrack = decodeData.get("partialTrack");
				String pinKsn = decodeData.get("pinKsn");
				String trackksn = decodeData.get("trackksn");
				String pinBlock = decodeData.get("pinBlock");
							
				
				// The first missing field wins: PAN, expiry, name, KSN, or both tracks 1 and 2
				// missing all give the same error, and the card is asked for again.
				String error = null;
				
				//some basic checks
				if ( maskedPAN == null || maskedPAN.length() < 1){
					error = context.getString(R.string.emv_error_data); 
				} else if ( expiryDate == null || expiryDate.length() < 1){
					error = context.getString(R.string.emv_error_data); 
				} else if ( cardHolderName == null || cardHolderName.length() < 1){
					error = context.getString(R.string.emv_error_data);
				} else if ( ksn == null || ksn.length() < 1){
					error = context.getString(R.string.emv_error_data); 
				} else if ( encTrack1 == null && encTrack2 == null){
					error = context.getString(R.string.emv_error_data); 
				}					

				if (error != null){
					addText(error + context.getString(R.string.emv_error_try_again));
					pos.doCheckCard();
				} else {  					
					
					String expiryDateYear;
					String expiryDateMonth;
					try{
						// Expiry is read as YYMM: "2612" gives year "26" and month "12", and a
						// shorter string falls back to "00".
						String year = expiryDate.substring(0, 2);
						expiryDateYear = year;
						
						String month = expiryDate.substring(expiryDate.length() - 2, expiryDate.length() );
						expiryDateMonth = month; 
					}catch (Exception ex){
						expiryDateMonth = "00";
						expiryDateYear = "00";
					}
					
					// track format is SURNAME/FORENAME
					String holderName = "";
					if ( cardHolderName != null ){
						try{
							cardHolderName = cardHolderName.trim();
							// "SURNAME/FORENAME" becomes "FORENAME SURNAME", and a name with no
							// slash is kept as it is.
							int index = cardHolderName.indexOf('/');
							if ((index > - 1)){								
								String forename = cardHolderName.substring( (index + 1), cardHolderName.length()); 
								String surname  = cardHolderName.substring(0, index);
								holderName = forename + " " + surname;
							}else{
								holderName = cardHolderName;
							}
							
						}catch (Exception ex){								
						}													
					}
					
					if ( maskedPAN.length() > 0 ){
						try{
							// The masked PAN is passed through Util.getCardMask; on failure it is
							// kept unchanged.
							maskedPAN = Util.getCardMask(maskedPAN, true);
						}catch (Exception ex){}
					}
												
					// Track data is track 1, ";", then track 2: 10 and 20 characters give 31, and
					// TrackLen holds that length.
					String data = ";";
					if (encTrack1!=null){
						data = encTrack1 + data;
					}
					if (encTrack2!=null){
						data = data + encTrack2;
					}
						
					// A local map, not the field, so a swipe leaves the EMV map of the result step
					// untouched.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("CardNumber", 	maskedPAN);
					map.put("Month", 		expiryDateMonth);
					map.put("Year", 			expiryDateYear);
					map.put("Owner", 		holderName);
					map.put("Data", 			data);
					map.put("TrackLen", 	Integer.toString(data.length()));
					map.put("KSN", 			ksn);
					
					
					// Registration and lookup get only the track KSN; a sale sends the map,
					// activation sends a set request, and a return sends a return request when the
					// network is up.
					if (context instanceof GetReader){
						((GetReader)context).putKsn(null, trackksn, null);
					} else if (context instanceof RegisterReader){							
						((RegisterReader)context).putKsn(null, trackksn, null);
					} else if (context instanceof Reader){							
						((Reader)context).sendData(map);
					} else if (context instanceof ActivateReader){						
						map.put("Data", data );				
						((ActivateReader)context).sendSetRequest(map);						
				    } else if (context instanceof Return ){					    	
				    	addText(context.getString(R.string.emv_return_request));					    	
				    	String cashA;
				    	if (((Return)context).cashbackAmount!=null ){
				    		cashA = ((Return)context).cashbackAmount;
				    	}else{
				    		cashA = "0";
				    	}
				    		
				    	String sum = cashA + " " + Config.currency.getName();
		    			if(InternetReader.checkConnection(context)){		    						    				
		    				((Return)context).sendReturnRequest(map);
		    			}else{
	    					InternetReader.showNetworkError(context);
	    				}
				    }

				}
									
			} else if (result == QPOSService.DoTradeResult.BAD_SWIPE) {
				addText(context.getString(R.string.swipe_card_or_put_emv));
				// A bad swipe asks for the card again without restarting the connection.
				pos.doCheckCard();
			} else if (result == QPOSService.DoTradeResult.NO_RESPONSE) {
			}
		}

	}

	
	/**
	 * Called with the server's answer. It saves trInfo, shows progress, then either finishes
	 * locally for "ff" or sends the answer to the device, adding tag 8A built from hrc when the
	 * answer has none.
	 */
	public void sendOnlineResult(String authResp, String hrc, HashMap<String, String> trInfo){			
		// From now on a declined result leads to a reversal.
		isTransCancalable = true;
		if(trInfo != null){
			this.trInfo = trInfo;
		}						

		handler.post(new Runnable() { public void run() {
			if (Config.isDebug && Config.isDetailedInfo){
				addText(context.getString(R.string.emv_data_)+authResp);
			}else{
				addText(context.getString(R.string.data_handling));
			}
		}});
		
		// tag 8A is added only when the response does not already carry it
		boolean skip = true;
		if (authResp!=null){
			String authRespL =  authResp.toLowerCase();
			Map<String, String> outTags = null;
			try{ outTags = TagUtils.parseTags(authRespL); }catch(Exception ex) {}
			if (outTags!=null) {
				for (Map.Entry<String, String> entry : outTags.entrySet()) {
					if ("8a".equalsIgnoreCase(entry.getKey())) {
						skip = false;
					}
				}
			}
		}
		// "ff" sends no data to the device: the listener gets APPROVED at once, and skipFlagSet
		// makes the device's own later callbacks be skipped.
		if ("ff".equalsIgnoreCase(authResp)){
			
			QPOSService.TransactionResult res = QPOSService.TransactionResult.APPROVED;

	    	skipFlagSet = true;
	    	this.listener.onRequestTransactionResult(res);
	    	
	    	
		}else if (pos!=null){
			String data = authResp;
			// With hrc "00", whose bytes are 0x30 0x30, the prefix is "8A023030", meaning tag 8A
			// with length 2.
			if(skip){
				String hex = null;
				 if (hrc!=null){
					 hex = asHex((hrc).getBytes());
				     CustomLog.d(TAG, "hex = "+hex);   
				 }
				 if(hex != null){
					 data = "8A02"+ hex  + authResp;
					 CustomLog.d(TAG, " sendOnlineResult = " + data);
				 }					
			}								
			// The device then goes on to onRequestTransactionResult with its own result.
			pos.sendOnlineProcessResult(data);
		}						
	}
	
	/**
	 * Writes each byte as two lowercase hex digits, so bytes 0x0A and 0xFF give "0aff"; an empty
	 * array gives "".
	 */
	public String asHex(byte buf[]) {
		 StringBuffer strbuf = new StringBuffer(buf.length * 2);
		 int i;

		 for (i = 0; i < buf.length; i++) {
		  // Adds a leading zero to values under 0x10, because Long.toString in base 16 gives just
		  // one digit for them.
		  if (((int) buf[i] & 0xff) < 0x10)
		   strbuf.append("0");

		  strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
		 }

		 return strbuf.toString();
		}	
	
}
