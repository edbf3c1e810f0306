package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.FirmWareActivity;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MenuSettings;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.RoamBTDevicesDialog;
import com.renmelio.gui.reader.StartAidErrorDialog;
import com.renmelio.interfaces.util.BuilderHexText;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.AidKeyUtil;
import com.renmelio.util.Util;
import com.renmelio.util.contactless.UtilContactLess;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.DisplayTextCharset;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

/**
 * Drives the RP750x reader through the Roam unified API. Commands to send are kept on transStack,
 * and the current one is read with peek() rather than pop(). lastCmd records the most recent
 * command so that stopping can choose how to end the session.
 */
public class ControllerEmvRoam750 extends ControllerPrototype {
	private Activity context;
	public  DeviceManager mRP350xReader= null;
	private String ksn = null;
	public  static boolean isDiscovered=false;
	private EnumMap<Parameter, Object> completeData = null;
	private boolean isAlive = true;
	private boolean errorHandlingInProgress = false;
	private boolean stripeSuccess = true;
	private ReaderFirmWareCallback readerFirmWareCallback = null;
	private String panPinForMagnetic = "";
	private BuilderHexText builderHexText=new BuilderHexText();
	Set<ApplicationIdentifier> aidsSet;
	Set<ApplicationIdentifier> contactlessAIDSet;
	List<Parameter> amountDOLList;
	List<Parameter> onlineDOLList;
	List<Parameter> responseDOLList;
	private List<PublicKey> publicKeyList;
	private String pinBlock = null;
	private int currPublicKeyIndex = 0;
	private boolean flagkey = false;
	private boolean flagTrans = false;
	private boolean flagContactAidSet = false;
	private boolean flagContactLessAidSet = false;
	private ErrorLogHandler errorLogHandler = new ErrorLogHandler();
	private boolean rawKsn = false;
	private String textOnScreenReader = null;

	// Waits two seconds, then activates the device again and initializes the reader
	private class WaitAndRun extends AsyncTask<Void, Void, Void> {
		private DeviceManager deviceManager;
		boolean resultt=false;
		private Context context;
		private DeviceStatusHandler deviceStatusHandler;
		private Device device;
		public WaitAndRun(DeviceManager deviceManager,Context context,DeviceStatusHandler deviceStatusHandler,Device device) {
			this.deviceManager=deviceManager;
			this.deviceStatusHandler=deviceStatusHandler;
			this.context=context;
			this.device=device;
			
		}
		@Override
		protected Void doInBackground(Void... voids) {
			try {
				// An interrupted sleep is ignored, so activation still happens, just earlier.
				TimeUnit.SECONDS.sleep(2);
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		resultt=deviceManager.getConfigurationManager().activateDevice(device);
			if (resultt) {
				deviceManager.initialize(context, deviceStatusHandler);
			}
		}
	}
	
	/**
	 * Each transaction starts with no PIN block and a fresh error log, so nothing carries over
	 * from the previous card.
	 */
	private void startEMVTransaction() {
		pinBlock = null;
		errorLogHandler = new ErrorLogHandler();
		initPKTransactionCommandStack();
		
		if (mRP350xReader != null) {

			// peek() leaves the command on the stack. The command that runs is the one most
			// recently pushed.
			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
		
		}
	}

	@Override
	protected void getCardData(int timeout, long amount) {
		String amountInternal;
		if (context instanceof Reader) {
			amountInternal = ((Reader) context).summRub
					+ ((Reader) context).summCop;
		} else {
			amountInternal = ((Return) context).cashbackAmount;
		}
		if (!isAccessFloorLimit(amountInternal)) {
			dialogError(context.getString(R.string.floor_limit_error));
		} else {
			StartAidErrorDialog startAidErrorDialog = new StartAidErrorDialog(context);
			// The command list is built only when the AID check reports no error.
			boolean aidError = startAidErrorDialog.start(flagContactAidSet, flagContactLessAidSet, aidsSet, contactlessAIDSet);
			if (!aidError) {
				initializeCommandList();
				startOrNotPkAndAid(flagTrans);
				addContactLessCommand();
				// RetrieveKSN is pushed last, so it sits on top and runs before the queued
				// transaction commands. rawKsn is cleared first so the KSN reply is read in its
				// normal form. Nothing is sent when the stack is empty.
				if (mRP350xReader != null)
					if (!transStack.isEmpty()) {
						rawKsn = false;
						transStack.add(Command.RetrieveKSN);
						executeCommand(
								transStack.peek(),
								mRP350xReaderResponseHandler);
					}
			}
		}
	}

	@Override
	protected void setKsn(byte[] oldKey, byte[] newKey, byte[] ksn) {

	}

	@Override
	protected void getKsn() {
		if (mRP350xReader != null) {
			mRP350xReader.getConfigurationManager().retrieveKSN(
					mRP350xReaderResponseHandler);
		}
	}

	@Override
	protected void getVersion() {

	}

	@Override
	protected void stopDevice() {
		// isAlive is cleared before any reader call, so late callbacks can see that the session is
		// ending.
		isAlive = false;
		if (cardDialog != null) {
			cardDialog.dismiss();
		}
		if (mRP350xReader != null) {
			try{
				// When the last command sent was already EMVTransactionStop, a second stop is not
				// sent. The display is blanked with spaces instead.
				if(isDiscovered){
				textOnScreenReader=builderHexText.createSpaceHexArray();
					if(lastCmd!=Command.EMVTransactionStop){
						executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
					}
					else {
						executeCommand(Command.DisplayText, mRP350xReaderResponseHandler);
					}
			}}catch(Exception e){}
			mRP350xReader.release();
			// The manager and both handlers are set to null, so the next startDevice() gets a new
			// manager and new handlers.
			mRP350xReader = null;
			mRP350xReaderStatusHandler = null;
			mRP350xReaderResponseHandler=null;
		}

	}

	@Override
	public void stopTransaction() {
		// Same teardown as stopDevice(), except that no stop command is sent. Only the display is
		// blanked.
		isAlive = false;
		if (mRP350xReader != null) {
			try{
				if(isDiscovered){
				textOnScreenReader=builderHexText.createSpaceHexArray();
				executeCommand(Command.DisplayText, mRP350xReaderResponseHandler);
			}}catch(Exception e){}
			mRP350xReader.release();
			mRP350xReader = null;
			mRP350xReaderStatusHandler = null;
			mRP350xReaderResponseHandler=null;
		}

	}
	/**
	 * The instance most recently started, set on each startDevice().
	 */
	public static ControllerEmvRoam750 rp750=null;
	@Override

	protected void startDevice() {
		// An existing manager is reused, but new status and response handlers are created on every
		// start.
		isAlive = true;	
		rp750=this;
		
		errorHandlingInProgress = false;
		if (mRP350xReader == null) 
			mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);	

		mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
		mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
		boolean result;
		// With no saved device the user picks one from the Bluetooth dialog. Cancelling the dialog
		// leaves the screen through onBackPressed().
		if(AcquiringApplication.model.savedRP750Device==null){
			final RoamBTDevicesDialog ds = new RoamBTDevicesDialog(
					 context, mRP350xReader, mRP350xReaderStatusHandler);
			ds.setCancelable(true);
			ds.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					context.onBackPressed();
				}
			});
			ds.show();
		}else{
			// A saved device that activates is initialized after the two-second delay in
			// WaitAndRun. If activation fails, the picker dialog is shown instead.
			result=mRP350xReader.getConfigurationManager().activateDevice(AcquiringApplication.model.savedRP750Device);
			if(result){
				new WaitAndRun(mRP350xReader,context,mRP350xReaderStatusHandler,AcquiringApplication.model.savedRP750Device).execute();
				
			}else{
				final RoamBTDevicesDialog ds = new RoamBTDevicesDialog(
						 context, mRP350xReader, mRP350xReaderStatusHandler);
				ds.show();
				ds.setCancelable(true);
				ds.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						context.onBackPressed();
					}
				});
			}
		}
		}
		

	


	@Override
	protected void readAgain() {

	}

	@Override
	protected void setContext(Activity context) {
		if (context instanceof Reader)
			this.context = (Reader) context;
		else if (context instanceof RegisterReader)
			this.context = (RegisterReader) context;
		else if (context instanceof GetReader)
			this.context = (GetReader) context;
		else if (context instanceof Return)
			this.context = (Return) context;
		else if (context instanceof ActivateReader)
			this.context = (ActivateReader) context;
		else if (context instanceof Login)
			this.context = (Login) context;
		else if (context instanceof MenuSettings)
			this.context = (MenuSettings) context;
		else if (context instanceof FirmWareActivity)
			this.context = (FirmWareActivity) context;

	}

	@Override
	protected void setIsAlive(boolean result) {
		isAlive = result;

	}
	private BasicDialogCart cardDialog;
	private Handler handler = new Handler(Looper.getMainLooper());
	DeviceStatusHandler mRP350xReaderStatusHandler = null;
	public DeviceResponseHandler mRP350xReaderResponseHandler = null;
	private Command lastCmd;

	private Stack<Command> transStack = new Stack<Command>();


	/**
	 * Rebuilds publicKeyList from the configured reader whose name equals Config.readerNumber.
	 * Null key entries are skipped. flagkey becomes true only if at least one key was added.
	 */
	private boolean reconciliationPublicKey(String serialNumber){
		flagkey=false;
		boolean reconciliation=false;
		if (Config.readers != null && Config.readerNumber != null) {
			for (int i = 0; i < Config.readers.size(); i++) {
				if (Config.readers.get(i).getReaderName()
						.equals(Config.readerNumber)) {

					if (Config.readers.get(i).getPublicKeys() != null
							&& !Config.readers.get(i).getPublicKeys()
									.isEmpty()) {
						publicKeyList=null;
						String exponent=null;
						publicKeyList =new ArrayList<>();
						for (int j = 0; j < Config.readers.get(i)
								.getPublicKeys().size(); j++) {
							if(Config.readers.get(i)
									.getPublicKeys().get(j)!=null){
								// The exponent is normalised by the Util helper before the
								// PublicKey is built.
								exponent=Util.reqularExponentPublicKey(((com.renmelio.acquiring.network.response.objects.PublicKey) Config.readers.get(i)
										.getPublicKeys().get(j)).getKeyExponent());
								publicKeyList.add(
										new PublicKey(((com.renmelio.acquiring.network.response.objects.PublicKey) Config.readers.get(i)
												.getPublicKeys().get(j)).getApplicationId(),
												((com.renmelio.acquiring.network.response.objects.PublicKey) Config.readers.get(i)
														.getPublicKeys().get(j)).getKeyIndex(),
												((com.renmelio.acquiring.network.response.objects.PublicKey) Config.readers.get(i)
														.getPublicKeys().get(j)).getKey(),
										exponent));
								flagkey=true;
							}
						
						}
					
						// The key set is reconciled under the reader number joined with the serial
						// number.
						AidKeyUtil.ReconciliationKeyAid(Config.readerNumber
								+ serialNumber, context,"InitPublicKey");
					
						
					}
				}
			}
		
		}
		return reconciliation&&flagkey;
	}
	/**
	 * lastCmd is set before the command is dispatched, even for commands that send nothing.
	 * Examples are EMVCompleteTransaction without completeData, and DisplayText without any text.
	 */
	private void executeCommand(Command cmd, DeviceResponseHandler handler) {
		CustomLog.d("Command_c", "Command : " + cmd);
		lastCmd = cmd;
		switch (cmd) {
		case KeyPadControl:
			// The PIN prompt uses the PAN captured from the magnetic stripe and always reports to
			// the shared response handler, not to the handler passed in.
			mRP350xReader.getConfigurationManager().getKeypadControl()
					.promptPinMasterSessionKeyWithEncryptedPAN(
							LanguageCode.ENGLISH, "00", "00010001",
							panPinForMagnetic, false, 12800,
							mRP350xReaderResponseHandler);
			break;
		case RawCommand:
			mRP350xReader.getConfigurationManager().sendRawcommand(
					"FF84000000", handler);
			break;
		case RetrieveKSN:
			mRP350xReader.getConfigurationManager().retrieveKSN(
					mRP350xReaderResponseHandler);
			break;

		case EMVStartTransaction:
			mRP350xReader.getTransactionManager().sendCommand(
					getStartTransactionInputMap(), handler);
			break;

		case EMVFinalApplicationSelection:
			mRP350xReader.getTransactionManager().sendCommand(
					getFinalApplicationSelectionInputMap(null), handler);
			break;

		case EMVCompleteTransaction:
			// Completion needs the data from the online step. Without it nothing is sent. The
			// command timeout is set to 10 before completion.
			if (completeData != null) {
				mRP350xReader.getConfigurationManager().setCommandTimeout(10);
				mRP350xReader.getTransactionManager().sendCommand(completeData,
						handler);
			}
			break;
		case EMVTransactionStop:
			mRP350xReader.getTransactionManager().sendCommand(
					getTransactionStopInputMap(), handler);
			break;
		case EMVTransactionData:
			mRP350xReader.getTransactionManager().sendCommand(
					getTransactionDataInputMap(), handler);
			break;
		case ConfigureUserInterfaceOptions:

			// After a failed stripe read, a raw configuration command with a longer command
			// timeout of 300 is sent instead of the normal UI options.
			if (stripeSuccess) {
				mRP350xReader
						.getConfigurationManager()
						.setUserInterfaceOptions(30, LanguageCode.ENGLISH,
								(byte) 0x10, (byte) 0x01, handler);
			} else {
				mRP350xReader.getConfigurationManager()
						.setCommandTimeout(300);
				mRP350xReader.getConfigurationManager().sendRawcommand(
						"FF8106000006FFFE0000000100", handler);
			}

			break;
		case ClearAIDsList:
			mRP350xReader.getConfigurationManager().clearAIDSList(handler);
			break;
		case SubmitContactlessAIDsList:
			mRP350xReader.getConfigurationManager().submitContactlessAIDList(
					contactlessAIDSet, handler);
			break;
		case SubmitAIDsList:
			mRP350xReader.getConfigurationManager().submitAIDList(aidsSet,
					handler);
			break;
		case ClearPublicKeys:
			mRP350xReader.getConfigurationManager().clearPublicKeys(handler);
			break;
		case SubmitPublicKey:
			// The index advances only after a key has been submitted, so each reply to
			// SubmitPublicKey moves on to the next key. A key that fails the RID length check is
			// passed to installPublicKey() and the index does not advance.
			if(AidKeyUtil.getLengthPublicKeyRid( publicKeyList.get(currPublicKeyIndex))){
			mRP350xReader.getConfigurationManager().submitPublicKey(
					publicKeyList.get(currPublicKeyIndex++), handler);
			break;}else{
				installPublicKey(cmd);
			}
			break;
		case ReadCapabilities:
			mRP350xReader.getConfigurationManager().getDeviceCapabilities(
					handler);
			break;
		case EnableFirmwareUpdateMode:
			mRP350xReader.enableFirmwareUpdateMode(handler);
			break;
		case UpdateFirmware:
			if (readerFirmWareCallback != null) {
				mRP350xReader.updateFirmware(
						readerFirmWareCallback.getPathFirmWare(),
						mRP350xReaderResponseHandler);
			}
			break;
		case EnableContactless:
			mRP350xReader.getConfigurationManager().enableContactless(
					handler);
			break;
		case DisplayText:
			// Nothing is written unless textOnScreenReader was set beforehand, as stopDevice() and
			// stopTransaction() do.
			if(textOnScreenReader!=null)
				mRP350xReader.getConfigurationManager().getDisplayControl().writeText(1,1,DisplayTextCharset.EMVL1,textOnScreenReader,mRP350xReaderResponseHandler);
			break;
		case DisplayControl:
			mRP350xReader.getConfigurationManager().getDisplayControl().clearDisplay(mRP350xReaderResponseHandler);
			break;
		case ShutDownModeTime:
			mRP350xReader.getConfigurationManager().setShutDownModeTime(0xFE,mRP350xReaderResponseHandler);
			break;
		case EnergySaverModeTime:
			mRP350xReader.getConfigurationManager().setEnergySaverModeTime(0x2D,mRP350xReaderResponseHandler);
			break;
		case ReadVersion:
			mRP350xReader.getConfigurationManager().readVersion(handler);
			break;
		case GenerateBeep:
			mRP350xReader.getConfigurationManager().generateBeep(handler);
			break;
		case ConfigureAmountDOLData:
			mRP350xReader.getConfigurationManager().setAmountDOL(amountDOLList, handler);
			break;
		case ConfigureOnlineDOLData:
			// onlineDOLList is shared with the contactless variant. Track data is removed here and
			// appended for ConfigureContactlessOnlineDOLData, so each command sends the list in
			// the form it expects.
			deleteDolListTrackDataContactless();
			mRP350xReader.getConfigurationManager().setOnlineDOL(onlineDOLList, handler);
			break;
		case ConfigureResponseDOLData:
			mRP350xReader.getConfigurationManager().setResponseDOL(responseDOLList,handler);
			break;
		case ConfigureContactlessOnlineDOLData:
			appendDolListTrackDataContactless();
			mRP350xReader.getConfigurationManager().setContactlessOnlineDOL(onlineDOLList, handler);
			break;
		case ConfigureContactlessResponseDOLData:
			mRP350xReader.getConfigurationManager().setContactlessResponseDOL(responseDOLList, handler);
			break;
		case ConfigureContactlessTransaction:
			// The chip and magnetic flags come from the contactless settings read through
			// UtilContactLess.
			mRP350xReader.getConfigurationManager().configureContactlessTransactionOptions(true, false, true, true, true, UtilContactLess.getTpclData("EnableMagnetic"),  UtilContactLess.getTpclData("EnableChip"), UtilContactLess.getTpclData("EnableChip"), false, UtilContactLess.getTpclData("EnableChip"),
					UtilContactLess.getTpclData("EnableMagnetic"), 15000,handler);
			break;
		case WaitForMagneticCardSwipe:
			mRP350xReader.getTransactionManager().waitForMagneticCardSwipe(handler);
			break;
		case DisableContactless:
			mRP350xReader.getConfigurationManager().disableContactless(handler);
			break;
		default:
			break;
		}
	}

	/**
	 * Reader callbacks may arrive off the UI thread, so each update is posted to the main thread.
	 * If a screen's progress dialog is missing, the exception is ignored and the text is dropped.
	 */
	private void addText(final String text) {

		if (context instanceof Reader) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((Reader) context).addText(text);
				}
			});
		} else if (context instanceof ActivateReader) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					((ActivateReader) context).status.setText(text);
				}
			});

		} else if (context instanceof RegisterReader) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						((RegisterReader) context).pd.setMessage(text);
					} catch (Exception e) {
					}
				}
			});
		} else if (context instanceof GetReader) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						((GetReader) context).pd.setMessage(text);
					} catch (Exception e) {
					}
				}
			});
		} else if (context instanceof Return) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						((Return) context).pd.setMessage(text);
					} catch (Exception e) {
					}
				}
			});
		} else if (context instanceof Login) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						((Login) context).pd.setMessage(text);
					} catch (Exception e) {
					}
				}
			});
		}

	}

	/**
	 * The dialog is dismissed only when the context is Return. Errors such as an already dismissed
	 * dialog are ignored.
	 */
	private void closeMainDialogText() {

		if (context instanceof Return) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						((Return) context).pd.dismiss();

					} catch (Exception e) {
					}

				}

			});
		}

	}
}
