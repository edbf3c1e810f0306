package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.acquiring.firmware.version.ManagerVersionRoam;
import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.RoamBTDevicesDialog;
import com.renmelio.gui.RoamPanDialog;
import com.renmelio.gui.activity_work.MySetForBank;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.interfaces.initroamlist.ControllerInitAidList;
import com.renmelio.interfaces.roam.BuilderParameter;
import com.renmelio.interfaces.roam.StateGenAc2;
import com.renmelio.interfaces.util.BuilderHexText;
import com.renmelio.interfaces.util.UtilVersion;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.util.ApidKeyUtil;
import com.renmelio.util.PinByPass;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class ControllerEmvRoam750 extends ControllerPrototype {

	/**
	 * Delays device activation by 2 seconds off the UI thread, then activates and initializes on
	 * the main thread. initialize runs only if activateDevice returns true, and nothing happens on
	 * failure.
	 */
	private class WaitAndRun extends AsyncTask<Void, Void, Void> {

		boolean resultt = false;
		private DeviceManager deviceManager;
		private Context context;
		private DeviceStatusHandler deviceStatusHandler;
		private Device device;

		public WaitAndRun(DeviceManager deviceManager, Context context, DeviceStatusHandler deviceStatusHandler,
						  Device device) {
			this.deviceManager = deviceManager;
			this.deviceStatusHandler = deviceStatusHandler;
			this.context = context;
			this.device = device;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Interruption is ignored, so the delay may end early and activation still
				// proceeds.
				TimeUnit.SECONDS.sleep(2);
			} catch (Exception ignored) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			resultt = deviceManager.getConfigurationManager().activateDevice(device);

			if (resultt) {
				deviceManager.initialize(context, deviceStatusHandler);
			}
		}

	}

	private static final String PREF_KEY_SERIAL_NUMBER = "PREF_KEY_SERIAL_NUMBER_";
	private static final String PREF_KEY_CONFIGURED_DEVICE_SIZE = "PREF_KEY_CONFIGURED_DEVICE_SIZE";
	private static final String TAG = "emv";
	public static ControllerEmvRoam750 rp750 = null;
	public static boolean isDiscovered = false;
	/**
	 * If true, the card has a chip, otherwise, the card shall be treated as a
	 * magnetic card.
	 */
	public static boolean isChipCard = true;
	public static Set<String> configuredDevicesSerialNumbers = new HashSet<>();
	public static String currentDeviceSerialNumber = null;
	UtilVersion utilVersion;
	public DeviceManager mRP350xReader = null;
	public DeviceResponseHandler mRP350xReaderResponseHandler = null;
	Set<ApplicationIdentifier> aidsSet, contactlessAIDSet;
	List<Parameter> amountDOLList, onlineDOLList, responseDOLList;
	DeviceStatusHandler mRP350xReaderStatusHandler = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	private String cardHolderName, expDate, owner;
	private BasicDialogCart cardDialog;
	private ErrorLogHandler errorLogApplicationIdHandler;
	private String card, ksn = null, encTrack = null, rawDOL = null, step = "", tlv = null, currencyOut = null,
			statusTag1 = null, statusTag2 = null, panCut = "0172", savedPan = null, pinBlock = null, appId = null, appLabel = null,
			cardType = null, transactionPersonalIdentificationNumberDataValue = null,
			cardholderVerificationMethodResultValue = null, tvrValue = null, pinDataValue = null, localKsn = null,
			t9f5a = null, amountBase = "", amountPinForMagnetic = "", panPinForMagnetic = "",
			textOnScreenReader = null;
	String KsnKeyTemp = null;
	private boolean isVisaCard = true, pinIsSkipped = false, isAlive = true, errorHandlingInProgress = false,
			dialogView = true, flagkey = false, flagkeyApid = false, flagwrite = false, flagTrans = false,
			flagContactAidSet = false, flagContactLessAidSet = false, isInitialized = false,
			needEMVConfiguration = false, stripeSuccess = true, rawKsn = false;
	private boolean firstTimeBtHackEnable = true;
	private TypeTransaction typeTransaction;
	private List<PublicKey> publicKeyList;
	private HashMap<String, String> trInfo = new HashMap<>(), mapDataChip = new HashMap<>(),
			mapDataContactless = new HashMap<>();
	private Stack<Command> transStack = new Stack<>();
	public Device savedDevice = null;
	private HashMap<String, String> keyPadControlMap = null;
	private EnumMap<Parameter, Object> completeData = null;
	private ResponseController responseController = null;
	private ReaderFirmWareCallback readerFirmWareCallback = null;
	private Long floorLimit = null, amountWithPoint = null;
	private BuilderHexText builderHexText = new BuilderHexText();
	private Activity context;
	private Command lastCmd;
	private CardInteractionType internalCardInteractionType;
	private ErrorLogHandler errorLogHandler = new ErrorLogHandler();

	public boolean isPinBypassEnabled = false, isCvmSet = false;
	private int publicKeySuccess = 0, currPublicKeyIndex = 0, numStackPkAid = 0;
	private PinByPass pinByPassUtil = null;
	private boolean skipErrorStop = false;
	private int repeatTransaction = 0;
	private Map<Parameter, Object> dataEmvStartTransaction = null;
	private StateGenAc2 isGenAc2 = StateGenAc2.UNKNOWN;
	private BuilderParameter builderParameter;

	public ControllerEmvRoam750(Activity context, boolean makeTheActivityRunAndWainingForCardSwipe) {
		this.setContext(context);
		// The static rp750 always points at the most recently constructed controller.
		rp750 = this;
		this.managerVersion = new ManagerVersionRoam();

		// Reader.type 0 maps to PAYMENT and 2 to RETURN. Any other value, including 1, gives
		// DEFAULT.
		if (Reader.type == 0) {
			typeTransaction = TypeTransaction.PAYMENT;
		} else if (Reader.type == 2) {
			typeTransaction = TypeTransaction.RETURN;
		} else {
			typeTransaction = TypeTransaction.DEFAULT;
		}

		// This must run after typeTransaction is set, because the AID sets and terminal
		// capabilities chosen inside depend on it.
		initializeCommandList();

		errorHandlingInProgress = false;
		isAlive = true;
		needEMVConfiguration = false;
		stripeSuccess = true;
		// Reader.type 1 or 2 on a Reader activity skips the card reader entirely: the PAN is
		// entered through RoamPanDialog, and mRP350xReader stays null on this path.
		boolean isReturnTransaction = context != null && context instanceof Reader
				&& (Reader.type == 2 || Reader.type == 1);

		if (isReturnTransaction) {// Skip the reader and enter the PAN manually
			RoamPanDialog panDialog = new RoamPanDialog(context, this);
			panDialog.show();
		} else if (makeTheActivityRunAndWainingForCardSwipe) {
			mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
			mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
			mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
			// When no reader is saved yet, the user must pick one. Cancelling the dialog leaves
			// the screen through onBackPressed.
			if (AcquiringApplication.model.savedRP750Device == null) {
				MySetForBank.setLabel(context, "RGSB", R.string.device_selection);
				RoamBTDevicesDialog dialog = new RoamBTDevicesDialog(context, mRP350xReader, mRP350xReaderStatusHandler);
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						ControllerEmvRoam750.this.context.onBackPressed();
					}

				});
				dialog.show();

			} else {
				// The controller first tries to reuse the saved reader. When activation fails, or
				// the screen is GetReader or RegisterReader, it falls back to the device picker,
				// so those screens always show the picker.
				boolean resultt = mRP350xReader.getConfigurationManager()
						.activateDevice(AcquiringApplication.model.savedRP750Device);
				if (context instanceof GetReader || context instanceof RegisterReader) {
					resultt = false;
				}
				if (resultt) {
					MySetForBank.setLabel(context, "RGSB", R.string.card_data);
					// Initialization is deferred through WaitAndRun, which waits 2 seconds and
					// then activates the device again on the main thread.
					new WaitAndRun(mRP350xReader, context, mRP350xReaderStatusHandler,
							AcquiringApplication.model.savedRP750Device).execute();
				} else {
					RoamBTDevicesDialog dialog = new RoamBTDevicesDialog(context, mRP350xReader,
							mRP350xReaderStatusHandler);
					dialog.show();
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							ControllerEmvRoam750.this.context.onBackPressed();
						}

					});
				}
			}

		}
	}

	/**
	 * Builds the contact and contactless AID sets and the three tag lists requested from the
	 * reader. The precedence is hardcoded defaults, then the "publicKeyDefault" switch, then the
	 * matching entry in Config.readers, then values stored in prefs.
	 */
	private void initializeCommandList() {

		// tc stays false for DEFAULT as well as RETURN, so only PAYMENT passes true to the AID
		// builders.
		boolean tc = false;
		if (typeTransaction == TypeTransaction.PAYMENT) {
			tc = true;
		} else if (typeTransaction == TypeTransaction.RETURN) {
			tc = false;
		}

		// tc is true for the payment transaction and false otherwise

		// init list of contactless and contact AIDs
		ControllerInitAidList controllerInitAidList = new ControllerInitAidList();
		contactlessAIDSet = controllerInitAidList.getControllerInitAidList();

		flagContactAidSet = true;
		flagContactLessAidSet=true;
		aidsSet = new HashSet<ApplicationIdentifier>();
		// These are the fallback contact AIDs, used only when "publicKeyDefault" is on and neither
		// the reader config nor prefs supply a set.
		aidsSet.add(new ApplicationIdentifier("A000000004", "1010", "0002", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000042", "1010", "3033", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000004", "9999", "3033", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000004", "3060", "0002", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000004", "6000", "3033", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000003", "1010", "008C", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000003", "2010", "008C", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000003", "3010", "008C", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000003", "2020", "3033", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000003", "8010", "3033", "3031", "00", "01"));

		aidsSet.add(new ApplicationIdentifier("A000000225", "2306", "3033", "3031", "00", "01"));
		aidsSet.add(new ApplicationIdentifier("A000000025", "01", "3033", "3031", "00", "01"));

		// With the "publicKeyDefault" flag off, the hardcoded contact list and the
		// ControllerInitAidList contactless list are both discarded and their flags cleared. The
		// sets stay null unless the reader config or prefs below supply them.
		if (!AcquiringApplication.getBoolValue("publicKeyDefault")) {
			aidsSet = null;
			flagContactAidSet = false;

			contactlessAIDSet = null;
			flagContactLessAidSet = false;
		}
		errorLogApplicationIdHandler = new ErrorLogHandler();

		String terminalCapabilitiesValue = null;
		// Only the reader whose name equals Config.readerNumber is used. Its PIN key and KCV are
		// copied into Config before the AIDs are read.
		if (Config.readers != null && Config.readerNumber != null)
			for (int i = 0; i < Config.readers.size(); i++)
				if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
					Config.keyTpk = Config.readers.get(i).getTerminalPinKey();
					Config.keyKcv = Config.readers.get(i).getKeyCheckValue();

					// A matching reader with a non-empty AppId list rebuilds both sets from
					// scratch, so AIDs are never mixed with the defaults. An AppId for which
					// getInstallApidList returns null is dropped silently. A null AppId entry is
					// skipped and does not set flagkeyApid.
					if (Config.readers.get(i).getAppIds() != null && !Config.readers.get(i).getAppIds().isEmpty()) {
						aidsSet = null;
						contactlessAIDSet = null;

						aidsSet = new HashSet<ApplicationIdentifier>();
						contactlessAIDSet = new HashSet<ApplicationIdentifier>();

						for (int j = 0; j < Config.readers.get(i).getAppIds().size(); j++) {
							AppId appIdTemp = Config.readers.get(i).getAppIds().get(j);

							if (appIdTemp != null) {
								ApplicationIdentifier aid;

								if (AppIdType.CONTACTLESS == appIdTemp.getType()) {
									List<ContactlessLimit> limitsDefault = Config.readers.get(i).getContactlessLimits();
									// Refunds take the separate refund terminal capabilities,
									// while payments use the normal ones. Any type other than
									// PAYMENT, including DEFAULT, falls into the refund branch.
									if (typeTransaction == TypeTransaction.PAYMENT) {
										terminalCapabilitiesValue = Config.readers.get(i).getTerminalCapabilities();
									} else {
										terminalCapabilitiesValue = Config.readers.get(i)
												.getTerminalCapabilitiesForRefund();
									}
									aid = ApidKeyUtil.getInstallApidList(appIdTemp, limitsDefault, true, tc,
											typeTransaction, null, terminalCapabilitiesValue);
									if (aid != null)
										contactlessAIDSet.add(aid);
								} else {
									aid = ApidKeyUtil.getInstallApidList(appIdTemp, null, false, tc, typeTransaction,
											null, null);
									if (aid != null)
										aidsSet.add(aid);
								}

								flagkeyApid = true;
							}
						}
						// This runs once per matching reader that has AppIds, after that reader's
						// sets are built.
						ApidKeyUtil.ReconciliationKeyApid(Config.readerNumber, context, "Init");

					}
				}

		// Prefs override everything above: a non-null stored contact AID set replaces both the
		// hardcoded list and any set built from Config.readers. The lookup runs twice, once to
		// test and once to assign.
		if (ApidKeyUtil.getKeyApidFromPrefs(context, false, tc, typeTransaction, null, null) != null)
		{
			aidsSet = ApidKeyUtil.getKeyApidFromPrefs(context, false, tc, typeTransaction, null, null);
			flagContactAidSet = true;
		}
		// Same override for contactless AIDs. terminalCapabilitiesValue is whatever the last
		// contactless AppId in the loop set, or null when no reader matched or it had no
		// contactless entries. Only the second call passes the error log handler.
		if (ApidKeyUtil.getKeyApidFromPrefs(context, true, tc, typeTransaction, null,
				terminalCapabilitiesValue) != null)
		{
			contactlessAIDSet = ApidKeyUtil.getKeyApidFromPrefs(context, true, tc, typeTransaction,
					errorLogApplicationIdHandler, terminalCapabilitiesValue);
			flagContactLessAidSet = true;
		}

		// These are the tags requested with the amount step. The order here is the order given to
		// the reader. Tags without a named Parameter are looked up by number through getEnum.
		amountDOLList = new ArrayList<>();
		amountDOLList.add(Parameter.KSN);
		amountDOLList.add(Parameter.CardHolderName);
		amountDOLList.add(Parameter.Track2EquivalentData);
		amountDOLList.add(Parameter.PANSequenceNumber);
		amountDOLList.add(Parameter.ApplicationExpirationDate);
		amountDOLList.add(Parameter.ApplicationEffectiveDate);
		amountDOLList.add(Parameter.ApplicationIdentifier);
		amountDOLList.add(Parameter.ApplicationLabel);
		amountDOLList.add(Parameter.getEnum(0x008C));// tag 8C
		amountDOLList.add(Parameter.getEnum(0x9F10));// tag 9F10
		amountDOLList.add(Parameter.ApplicationCryptogram);
		amountDOLList.add(Parameter.CryptogramInformationData);
		amountDOLList.add(Parameter.UnpredictableNumber);
		amountDOLList.add(Parameter.CardholderVerificationMethodResult);
		amountDOLList.add(Parameter.IssuerApplicationData);
		amountDOLList.add(Parameter.ApplicationTransactionCounter);
		amountDOLList.add(Parameter.TransactionStatusInformation);
		amountDOLList.add(Parameter.getEnum(0x0082));// tag 82
		amountDOLList.add(Parameter.getEnum(0x0084));// tag 84
		amountDOLList.add(Parameter.TerminalVerificationResults);
		amountDOLList.add(Parameter.TerminalType);
		amountDOLList.add(Parameter.TerminalApplicationIdentifier);
		amountDOLList.add(Parameter.ApplicationVersionNumber);
		amountDOLList.add(Parameter.PAN);
		amountDOLList.add(Parameter.TransactionPersonalIdentificationNumberData);

		amountDOLList.add(Parameter.InterfaceDeviceSerialNumber);

		amountDOLList.add(Parameter.CVMOUTresult);
		amountDOLList.add(Parameter.ContactlessInformationOut);
		amountDOLList.add(Parameter.TerminalCapabilities);

		amountDOLList.add(Parameter.OnlinePINBlock);
		amountDOLList.add(Parameter.AuthorizationResponseCode);

		// These are the tags requested for the online authorization step. Unlike the amount list,
		// this one includes DF4F and omits CardHolderName.
		onlineDOLList = new ArrayList<>();
		onlineDOLList.add(Parameter.KSN);
		onlineDOLList.add(Parameter.PAN);
		onlineDOLList.add(Parameter.ApplicationExpirationDate);
		onlineDOLList.add(Parameter.ApplicationEffectiveDate);
		onlineDOLList.add(Parameter.ApplicationIdentifier);
		onlineDOLList.add(Parameter.IssuerApplicationData);
		onlineDOLList.add(Parameter.PANSequenceNumber);
		onlineDOLList.add(Parameter.ApplicationLabel);
		onlineDOLList.add(Parameter.getEnum(0x008C));// tag 8C
		onlineDOLList.add(Parameter.getEnum(0x9F10));// tag 9F10
		onlineDOLList.add(Parameter.Track2EquivalentData);
		onlineDOLList.add(Parameter.ApplicationCryptogram);
		onlineDOLList.add(Parameter.CryptogramInformationData);
		onlineDOLList.add(Parameter.TransactionStatusInformation);
		onlineDOLList.add(Parameter.getEnum(0x0082));// tag 82
		onlineDOLList.add(Parameter.getEnum(0x0084));// tag 84
		onlineDOLList.add(Parameter.TerminalVerificationResults);
		onlineDOLList.add(Parameter.ApplicationTransactionCounter);
		onlineDOLList.add(Parameter.UnpredictableNumber);
		onlineDOLList.add(Parameter.TerminalType);

		onlineDOLList.add(Parameter.InterfaceDeviceSerialNumber);
		onlineDOLList.add(Parameter.getEnum(0xDF4F));// tag DF4F
		onlineDOLList.add(Parameter.TransactionPersonalIdentificationNumberData);
		onlineDOLList.add(Parameter.CardholderVerificationMethodResult);

		onlineDOLList.add(Parameter.CVMOUTresult);
		onlineDOLList.add(Parameter.ContactlessInformationOut);
		onlineDOLList.add(Parameter.TerminalCapabilities);

		onlineDOLList.add(Parameter.OnlinePINBlock);
		onlineDOLList.add(Parameter.AuthorizationResponseCode);

		// These are the tags requested after the issuer response. This list adds tag 4F and
		// TransactionSequenceCounter, and omits PAN and the expiry and effective dates.
		responseDOLList = new ArrayList<>();
		responseDOLList.add(Parameter.KSN);
		responseDOLList.add(Parameter.CVMOUTresult);
		responseDOLList.add(Parameter.PANSequenceNumber);
		responseDOLList.add(Parameter.ApplicationLabel);

		responseDOLList.add(Parameter.TerminalVerificationResults);
		responseDOLList.add(Parameter.TransactionStatusInformation);
		responseDOLList.add(Parameter.Track2EquivalentData);
		responseDOLList.add(Parameter.ApplicationCryptogram);
		responseDOLList.add(Parameter.CryptogramInformationData);
		responseDOLList.add(Parameter.IssuerApplicationData);
		responseDOLList.add(Parameter.UnpredictableNumber);
		responseDOLList.add(Parameter.ApplicationTransactionCounter);
		responseDOLList.add(Parameter.CardholderVerificationMethodResult);

		responseDOLList.add(Parameter.TerminalType);
		responseDOLList.add(Parameter.TransactionSequenceCounter);
		responseDOLList.add(Parameter.CardHolderName);

		responseDOLList.add(Parameter.getEnum(0x004F));// tag 4F
		responseDOLList.add(Parameter.getEnum(0x0082));// tag 82
		responseDOLList.add(Parameter.getEnum(0x0084));// tag 84
		responseDOLList.add(Parameter.InterfaceDeviceSerialNumber);
		responseDOLList.add(Parameter.TransactionPersonalIdentificationNumberData);
		responseDOLList.add(Parameter.ContactlessInformationOut);
		responseDOLList.add(Parameter.TerminalCapabilities);

		responseDOLList.add(Parameter.OnlinePINBlock);

		responseDOLList.add(Parameter.AuthorizationResponseCode);

	}

}
