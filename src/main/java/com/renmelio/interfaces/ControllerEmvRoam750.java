/*
 * Drives an EMV card reader through a stack of pending commands. Commands are pushed in reverse
 * order. executeCommand sends the top one, and the response handler usually pops it and sends the
 * next, so the reader's replies pace the session. The hosting activity decides what is queued:
 * payment and refund screens run a full card transaction, while reader registration screens load
 * AIDs and public keys and then hand over the KSN. getResponseMap turns each step's card data into
 * an accumulated TLV string plus fields such as ksn, encTrack, pinBlock and trInfo, which later
 * steps send for online authorization or offline completion. Shared flags such as isAlive,
 * skipErrorStop, stripeSuccess and flagTrans decide whether a reply is acted on and how errors are
 * treated.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.FirmWareActivity;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.MenuSettings;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.date.ManagerDate;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.acquiring.firmware.version.ManagerVersionRoam;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ParserHandler;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseRegistationStrategy;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.callback.OnCompleteCallback;
import com.renmelio.acquiring.network.response.enums.AppIdType;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.acquiring.transaction.KeysOfTransaction;
import com.renmelio.acquiring.transaction.TransactionInformation;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.BasicDialogList;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.RoamBTDevicesDialog;
import com.renmelio.gui.RoamPanDialog;
import com.renmelio.gui.activity_work.MySetForBank;
import com.renmelio.gui.reader.StartAidErrorDialog;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.interfaces.check.ManagerStartActivity;
import com.renmelio.interfaces.initroamlist.ControllerInitAidList;
import com.renmelio.interfaces.offline.OfflineOperationManager;
import com.renmelio.interfaces.roam.BuilderParameter;
import com.renmelio.interfaces.roam.StateGenAc2;
import com.renmelio.interfaces.util.BuilderHexText;
import com.renmelio.interfaces.util.EmvProcessAnalyzer;
import com.renmelio.interfaces.util.ReplacementTerminalCapabilities;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.interfaces.util.UtilVersion;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.parse.ksn.ParseKsnRoam750;
import com.renmelio.util.AidKeyUtil;
import com.renmelio.util.ApidKeyUtil;
import com.renmelio.util.LimitsUtil;
import com.renmelio.util.PinByPass;
import com.renmelio.util.TpkKeyUtil;
import com.renmelio.util.Util;
import com.renmelio.util.contactless.DeclineAnalyzer;
import com.renmelio.util.contactless.TypeCardAccess;
import com.renmelio.util.contactless.UtilContactLess;
import com.renmelio.util.pan.NumberCardBin;
import com.renmelio.util.verification.client.Df6fVerificationResult;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.DisplayTextCharset;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * Controller for EMV card transactions with a Roam 750 reader.
 *
 * Drives the RP750x reader through the Roam unified API. Commands to send are kept on transStack,
 * and the current one is read with peek() rather than pop(). lastCmd records the most recent
 * command so that stopping can choose how to end the session.
 *
 * Drives a Roam reader through DeviceManager, choosing what to run on connect by the type of the
 * hosting Activity.
 */
public class ControllerEmvRoam750 extends ControllerPrototype {

	/**
	 * Waits two seconds off the main thread. Back on the main thread it activates the given device
	 * and starts the device manager with the status handler, but only when activation returns
	 * true. If activation fails nothing further happens, so no onConnected callback follows. Used
	 * after a saved device is activated and when a Reader screen retries after an error.
	 */
	private class WaitAndRun extends AsyncTask<Void, Void, Void> {

		/**
		 * Result of the activation in onPostExecute; it is only set and read there.
		 */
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

		/**
		 * The pause runs on the background thread so the UI is not blocked. An interrupt just ends
		 * the wait early, and onPostExecute still runs.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				TimeUnit.SECONDS.sleep(2);
			} catch (Exception ignored) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Activation is done again here even when the caller has already activated the same
			// device. initialize is only called after activation succeeds.
			resultt = deviceManager.getConfigurationManager().activateDevice(device);

			if (resultt) {
				deviceManager.initialize(context, deviceStatusHandler);
			}
		}

	}

	/**
	 * Key prefix for each saved serial number. An index from 0 is appended, as in
	 * PREF_KEY_SERIAL_NUMBER_0; the save and load methods spell out the same text.
	 */
	private static final String PREF_KEY_SERIAL_NUMBER = "PREF_KEY_SERIAL_NUMBER_";
	/**
	 * Key for the count of saved serial numbers. Loading reads exactly this many indexed entries.
	 */
	private static final String PREF_KEY_CONFIGURED_DEVICE_SIZE = "PREF_KEY_CONFIGURED_DEVICE_SIZE";
	private static final String TAG = "emv";
	/**
	 * Latest instance, set by the constructor and by startDevice, so static callers reach the
	 * active controller.
	 */
	public static ControllerEmvRoam750 rp750 = null;
	/**
	 * Set true by onConnected and read by DiscoveryTimeout and the stop methods. Only after
	 * discovery do the stop methods send a last command to the reader before release.
	 */
	public static boolean isDiscovered = false;
	/**
	 * If true, the card has a chip, otherwise, the card shall be treated as a
	 * magnetic card.
	 */
	public static boolean isChipCard = true;
	/**
	 * Serial numbers of devices already configured. Filled by loadConfiguredDeviceSerialNumbers,
	 * extended in the RawCommand reply, and shared by all instances.
	 */
	public static Set<String> configuredDevicesSerialNumbers = new HashSet<>();
	/**
	 * Serial number from the last ReadCapabilities reply. Used for the access check, key
	 * reconciliation and the configured-device set.
	 */
	public static String currentDeviceSerialNumber = null;
	/**
	 * Created in onConnected before any command is sent. The ReadVersion and EnableContactless
	 * replies rely on it being set.
	 */
	UtilVersion utilVersion;
	/**
	 * Device manager for the reader. It is null until the constructor or startDevice fetches it,
	 * and null again after the stop methods release it.
	 */
	public DeviceManager mRP350xReader = null;
	/**
	 * Handler for Reader Responses
	 */
	public DeviceResponseHandler mRP350xReaderResponseHandler = null;
	/**
	 * AID sets for the contact and contactless kernels. Built in initializeCommandList and sent by
	 * SubmitAIDsList and SubmitContactlessAIDsList; either may be null when no source supplies
	 * AIDs.
	 */
	Set<ApplicationIdentifier> aidsSet, contactlessAIDSet;
	/**
	 * Tag lists the reader is asked to return with amount, online and response data. onlineDOLList
	 * and responseDOLList gain or lose the contactless track entries depending on which
	 * configuration command runs.
	 */
	List<Parameter> amountDOLList, onlineDOLList, responseDOLList;
	DeviceStatusHandler mRP350xReaderStatusHandler = null;
	/**
	 * Posts UI work from reader callbacks to the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String cardHolderName, expDate, owner;
	private BasicDialogCart cardDialog;
	private ErrorLogHandler errorLogApplicationIdHandler;
	// intermediate data
	// TLV
	private String card, ksn = null, encTrack = null, rawDOL = null, step = "", tlv = null, currencyOut = null,
			statusTag1 = null, statusTag2 = null, panCut = "0172", savedPan = null, pinBlock = null, appId = null, appLabel = null,
			cardType = null, transactionPersonalIdentificationNumberDataValue = null,
			cardholderVerificationMethodResultValue = null, tvrValue = null, pinDataValue = null, localKsn = null,
			t9f5a = null, amountBase = "", amountPinForMagnetic = "", panPinForMagnetic = "",
			textOnScreenReader = null;
	/**
	 * Raw command holding the terminal PIN key and its check value. Built in the RetrieveKSN reply
	 * when TpkKeyUtil says the key must be written.
	 */
	String KsnKeyTemp = null;
	/**
	 * Session flags. isAlive gates every onResponse call. errorHandlingInProgress lets only one
	 * error dialog open at a time. stripeSuccess false makes ConfigureUserInterfaceOptions send a
	 * raw command after a chip fallback. flagTrans true means a card transaction rather than a
	 * reader setup. The two AID flags decide which submit commands are queued. rawKsn marks that
	 * the next RawCommand reply carries KSN and track data.
	 */
	private boolean isVisaCard = true, pinIsSkipped = false, isAlive = true, errorHandlingInProgress = false,
			dialogView = true, flagkey = false, flagkeyApid = false, flagwrite = false, flagTrans = false,
			flagContactAidSet = false, flagContactLessAidSet = false, isInitialized = false,
			needEMVConfiguration = false, stripeSuccess = true, rawKsn = false;
	private boolean firstTimeBtHackEnable = true;
	/**
	 * Chosen once in the constructor from Reader.type: 0 gives PAYMENT, 2 gives RETURN, and
	 * anything else DEFAULT.
	 */
	private TypeTransaction typeTransaction;
	/**
	 * Public keys built by reconciliationPublicKey from the reader configuration.
	 * currPublicKeyIndex walks this list while SubmitPublicKey repeats.
	 */
	private List<PublicKey> publicKeyList;
	/**
	 * trInfo holds card fields from getResponseMap (CardNumber, Owner, ExpDate, KSN) and, after
	 * sendOnlineResult, the online result map. mapDataChip and mapDataContactless carry request
	 * maps between steps.
	 */
	private HashMap<String, String> trInfo = new HashMap<>(), mapDataChip = new HashMap<>(),
			mapDataContactless = new HashMap<>();
	/**
	 * Pending reader commands. The top is the next one to send, and the response handler pops it
	 * when it is done, so pushes must be made in the reverse of the run order.
	 */
	private Stack<Command> transStack = new Stack<>();
	// Device хранение
	public Device savedDevice = null;
	/**
	 * Card map from getPinForMagnetic. The KeyPadControl reply adds the PIN block to it and sends
	 * it on.
	 */
	private HashMap<String, String> keyPadControlMap = null;
	/**
	 * Input for EMVCompleteTransaction; while it is null, executeCommand sends nothing for that
	 * command. Filled by sendOnlineResult or, for contactless cards, by readCardDataWithReader.
	 */
	private EnumMap<Parameter, Object> completeData = null;
	private ResponseController responseController = null;
	private ReaderFirmWareCallback readerFirmWareCallback = null;
	/**
	 * floorLimit is the floor limit parsed from hex in getStartTransactionInputMap.
	 * amountWithPoint is the numeric amount sent to the reader, parsed as a long. Both feed the
	 * offline decision.
	 */
	private Long floorLimit = null, amountWithPoint = null;
	private BuilderHexText builderHexText = new BuilderHexText();
	private Activity context;
	/**
	 * Set by executeCommand only. Commands sent directly through the configuration or transaction
	 * manager leave it unchanged.
	 */
	private Command lastCmd;
	/**
	 * Finer interaction type than getInteractionType, such as EMV_CONTACTLESS or
	 * TRACK_DATA_CONTACTLESS chosen in parserHandlerInit. Exposed by getInternalInteractionType.
	 */
	private CardInteractionType internalCardInteractionType;
	/**
	 * Collects key installation errors; its text goes out with requests as ReaderError.
	 * startEMVTransaction replaces it with a fresh one.
	 */
	private ErrorLogHandler errorLogHandler = new ErrorLogHandler();

	/**
	 * Only when both are true is an aborted or invalid KeyPadControl reply handled as a normal
	 * reply rather than as an error.
	 */
	public boolean isPinBypassEnabled = false, isCvmSet = false;
	/**
	 * publicKeySuccess counts keys the reader accepted. currPublicKeyIndex is the next key to
	 * send. numStackPkAid counts the queued AID and key setup commands still awaited.
	 */
	private int publicKeySuccess = 0, currPublicKeyIndex = 0, numStackPkAid = 0;
	/**
	 * Timer created at the first PIN prompt. Its elapsed time decides whether a late
	 * EMVTransactionData reply is handled as an error.
	 */
	private PinByPass pinByPassUtil = null;
	/**
	 * One-shot flag. While true, the next EMVTransactionStop reply continues the stack instead of
	 * clearing it, and an error on that stop is ignored. The reply clears it.
	 */
	private boolean skipErrorStop = false;
	/**
	 * Count of automatic restarts in getForPan0000, capped at three.
	 */
	private int repeatTransaction = 0;
	/**
	 * Card data map from the last start or selection step. addKsnAndTrackInTlv reuses it to
	 * rebuild the TLV with KSN and track.
	 */
	private Map<Parameter, Object> dataEmvStartTransaction = null;
	/**
	 * UNKNOWN until setGenAC2 runs. Any other value makes the next EMVCompleteTransaction reply
	 * end the session, and it also changes the default TLV in sendOnlineResult.
	 */
	private StateGenAc2 isGenAc2 = StateGenAc2.UNKNOWN;
	/**
	 * Each getStartTransactionInputMap call creates a new one. Later steps use it to add
	 * parameters to reader replies, so a start command must be built first.
	 */
	private BuilderParameter builderParameter;

	/**
	 * Binds the activity, picks the transaction type and builds the AID and DOL lists. On a Reader
	 * screen of type 1 or 2 it opens the PAN dialog and never touches the reader. Otherwise, when
	 * asked to run, it offers device selection or reactivates the saved device and connects after
	 * a short wait. Connection then continues in RP350xReaderStatusHandler.onConnected.
	 */
	public ControllerEmvRoam750(Activity context, boolean makeTheActivityRunAndWainingForCardSwipe) {
		this.setContext(context);
		rp750 = this;
		this.managerVersion = new ManagerVersionRoam();

		if (Reader.type == 0) {
			typeTransaction = TypeTransaction.PAYMENT;
		} else if (Reader.type == 2) {
			typeTransaction = TypeTransaction.RETURN;
		} else {
			typeTransaction = TypeTransaction.DEFAULT;
		}

		initializeCommandList();

		errorHandlingInProgress = false;
		isAlive = true;
		needEMVConfiguration = false;
		stripeSuccess = true;
		// Type 1 is included here together with type 2, so both skip the reader.
		boolean isReturnTransaction = context != null && context instanceof Reader
				&& (Reader.type == 2 || Reader.type == 1);

		if (isReturnTransaction) {// Skip the reader and enter the PAN manually
			RoamPanDialog panDialog = new RoamPanDialog(context, this);
			panDialog.show();
		} else if (makeTheActivityRunAndWainingForCardSwipe) {
			mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);
			mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
			mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
			// With no saved device the user must pick one; cancelling the dialog leaves the
			// screen.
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
				// The saved device is tried first. Registration screens still get the selection
				// dialog even when activation succeeds, so a different device can be chosen.
				boolean resultt = mRP350xReader.getConfigurationManager()
						.activateDevice(AcquiringApplication.model.savedRP750Device);
				if (context instanceof GetReader || context instanceof RegisterReader) {
					resultt = false;
				}
				if (resultt) {
					MySetForBank.setLabel(context, "RGSB", R.string.card_data);
					// WaitAndRun activates again and initializes the reader after two seconds.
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
	 * Rebuilds the contact and contactless AID sets and the three DOL lists. Sources are applied
	 * in order, each replacing the last: built-in defaults, which are dropped when the
	 * publicKeyDefault setting is off; the app IDs of the configured reader named
	 * Config.readerNumber; then sets saved in preferences. It also copies that reader's PIN key
	 * and check value into Config. getCardData calls it again, so each card read starts from fresh
	 * lists.
	 */
	private void initializeCommandList() {

		// tc goes to the AID builders. It stays false for DEFAULT as well as for RETURN.
		boolean tc = false;
		if (typeTransaction == TypeTransaction.PAYMENT) {
			tc = true;
		} else if (typeTransaction == TypeTransaction.RETURN) {
			tc = false;
		}

		// tc is true for the payment transaction and false otherwise

		// init list of contactless and contact AIDs
		ControllerInitAidList controllerInitAidList = new ControllerInitAidList();
		// The contactless set starts from the list that ControllerInitAidList supplies.
		contactlessAIDSet = controllerInitAidList.getControllerInitAidList();

		// Both flags start true, so the defaults are submitted unless a later step clears them.
		flagContactAidSet = true;
		flagContactLessAidSet=true;
		aidsSet = new HashSet<ApplicationIdentifier>();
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

		// With publicKeyDefault off, the defaults are dropped and only the reader configuration or
		// preferences can supply AIDs.
		if (!AcquiringApplication.getBoolValue("publicKeyDefault")) {
			aidsSet = null;
			flagContactAidSet = false;

			contactlessAIDSet = null;
			flagContactLessAidSet = false;
		}
		errorLogApplicationIdHandler = new ErrorLogHandler();

		// Terminal capabilities of the matched reader, using the refund variant for non-payment
		// types. It stays null when no contactless app ID is seen, and it is passed on to the
		// preference lookup below.
		String terminalCapabilitiesValue = null;
		if (Config.readers != null && Config.readerNumber != null)
			for (int i = 0; i < Config.readers.size(); i++)
				if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
					Config.keyTpk = Config.readers.get(i).getTerminalPinKey();
					Config.keyKcv = Config.readers.get(i).getKeyCheckValue();

					// A non-empty app ID list replaces both sets, even one it has no entries for,
					// which then stays empty.
					if (Config.readers.get(i).getAppIds() != null && !Config.readers.get(i).getAppIds().isEmpty()) {
						aidsSet = null;
						contactlessAIDSet = null;

						aidsSet = new HashSet<ApplicationIdentifier>();
						contactlessAIDSet = new HashSet<ApplicationIdentifier>();

						for (int j = 0; j < Config.readers.get(i).getAppIds().size(); j++) {
							AppId appIdTemp = Config.readers.get(i).getAppIds().get(j);

							if (appIdTemp != null) {
								ApplicationIdentifier aid;

								// Contactless entries get the reader's contactless limits and
								// capabilities; contact entries get neither.
								if (AppIdType.CONTACTLESS == appIdTemp.getType()) {
									List<ContactlessLimit> limitsDefault = Config.readers.get(i).getContactlessLimits();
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
						ApidKeyUtil.ReconciliationKeyApid(Config.readerNumber, context, "Init");

					}
				}

		// Sets stored in preferences override everything above. Each set is looked up twice, once
		// to test for null and once to use; only the second contactless lookup passes the error
		// handler.
		if (ApidKeyUtil.getKeyApidFromPrefs(context, false, tc, typeTransaction, null, null) != null)
		{
			aidsSet = ApidKeyUtil.getKeyApidFromPrefs(context, false, tc, typeTransaction, null, null);
			flagContactAidSet = true;
		}
		if (ApidKeyUtil.getKeyApidFromPrefs(context, true, tc, typeTransaction, null,
				terminalCapabilitiesValue) != null)
		{
			contactlessAIDSet = ApidKeyUtil.getKeyApidFromPrefs(context, true, tc, typeTransaction,
					errorLogApplicationIdHandler, terminalCapabilitiesValue);
			flagContactLessAidSet = true;
		}

		// Tags returned with card data at the start step. Parameter.getEnum is used for tags that
		// have no named constant.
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

		// Tags returned for online processing. executeCommand adds or removes the contactless
		// track entries before this list is sent.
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

		// Tags returned with the final reply.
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

    /**
     * Adds the contactless track and third-party tags to the online and response lists, skipping
     * any already present so repeated configuration adds no duplicates. It runs when
     * ConfigureContactlessOnlineDOLData is sent. addConfigurationCommands places that command
     * before ConfigureContactlessResponseDOLData, so both contactless lists carry the extra tags.
     */
    private void appendDolListTrackDataContactless() {
        if (!onlineDOLList.contains(Parameter.Track1Data)) {
            onlineDOLList.add(Parameter.Track1Data);
        }
        if (!onlineDOLList.contains(Parameter.Track2DataMasterCard)) {
            onlineDOLList.add(Parameter.Track2DataMasterCard);
        }
        if (!onlineDOLList.contains(Parameter.PayPassThirdPartyData)) {
            onlineDOLList.add(Parameter.PayPassThirdPartyData);
        }
        if (!responseDOLList.contains(Parameter.Track1Data)) {
            responseDOLList.add(Parameter.Track1Data);
        }
        if (!responseDOLList.contains(Parameter.Track2DataMasterCard)) {
            responseDOLList.add(Parameter.Track2DataMasterCard);
        }
        if (!responseDOLList.contains(Parameter.PayPassThirdPartyData)) {
            responseDOLList.add(Parameter.PayPassThirdPartyData);
        }
    }

    /**
     * Reverse of appendDolListTrackDataContactless. It runs before the contact online DOL is sent,
     * which comes before the contact response DOL, so contact configuration never carries the
     * contactless entries. Removing an absent entry changes nothing.
     */
    private void deleteDolListTrackDataContactless() {
        onlineDOLList.remove(Parameter.Track1Data);
        onlineDOLList.remove(Parameter.Track2DataMasterCard);
        onlineDOLList.remove(Parameter.PayPassThirdPartyData);
        responseDOLList.remove(Parameter.Track1Data);
        responseDOLList.remove(Parameter.Track2DataMasterCard);
        responseDOLList.remove(Parameter.PayPassThirdPartyData);
    }

    /**
     * Logs each parameter name with its tag in hex, between separator lines.
     */
    private void interateSet(String operation, Set<Parameter> interateSet) {
        CustomLog.d("tag", "----------------------");
        CustomLog.d("tag", "Operation = " + operation);
        Iterator<Parameter> iter = interateSet.iterator();
        while (iter.hasNext()) {
            Parameter next = iter.next();
            CustomLog.d("tag", "Parameter." + next.name() + " = " + Long.toHexString(next.getTag()));

        }
        CustomLog.d("tag", "----------------------");

    }

    /**
     * Builds the EMVStartTransaction input: currency, transaction type, amount, date and time,
     * terminal capabilities from the configured reader, contactless options and limits. The amount
     * comes from the Reader screen's summRub and summCop or from the Return screen's
     * cashbackAmount, left-padded to 12 digits. It also sets amountPinForMagnetic, floorLimit and
     * a new builderParameter, which later steps rely on.
     */
    private Map<Parameter, Object> getStartTransactionInputMap() {
        builderParameter = new BuilderParameter();
        ManagerDate managerDate = new ManagerDate();
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVStartTransaction);
        input.put(Parameter.TransactionCurrencyCode, Config.currency.getCode());
        // Reader.type 0, 2 and 1 map to transaction types 00, 20 and 02. Any other value leaves
        // the type unset.
        if (Reader.type == 0) {
            input.put(Parameter.TransactionType, "00");
        } else if (Reader.type == 2) {
            input.put(Parameter.TransactionType, "20");
        } else if (Reader.type == 1) {
            input.put(Parameter.TransactionType, "02");
        }
        String amount;
        if (context instanceof Reader) {
            if (Reader.type == 0) {
                // The numeric amount joins the two fields as text without a separator. For
                // example, summRub "150" and summCop "00" give "15000"; kopecks are padded to two
                // digits, so "5" counts as 50.
                String cop = ((Reader) context).summCop;
                if (cop == null) {
                    cop = "";
                }
                while (cop.length() < 2) {
                    cop = cop + "0";
                }
                amount = ((Reader) context).summRub + cop;

                // amountPinForMagnetic keeps a display form for the PIN screen, unlike the padded
                // numeric amount. For example, summRub 150 and summCop 5 give 150.5 here but 15050
                // above.
                amountPinForMagnetic = ((Reader) context).summRub;


                String firstAmount = ((Reader) context).summCop;
                if (firstAmount != null && !firstAmount.equals("") && !firstAmount.equals(" ")) {
                    amountPinForMagnetic = amountPinForMagnetic + "." + firstAmount;
                }

                // Filter max value
                if  (Long.valueOf(amount) > 2147483647l) {
                    Config.ContactLess = false;
                }

                StringBuilder sb = new StringBuilder(amount);
                amount = sb.toString();
                // Left-pads to 12 digits, so 15050 becomes 000000015050.
                if (sb.length() < 12) {
                    int diff = 12 - sb.length();
                    for (int i = 0; i < diff; i++) {
                        amount = "0" + amount;
                    }
                }
                // The binary amount is the value converted by Util.from10to16 and padded to 8
                // characters. If the conversion throws, an empty string is padded instead.
                if (Config.ContactLess) {
                    String amount_st = "";
                    try {
                        amount_st = Util.from10to16(Integer.valueOf(amount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    amount_st = Util.addZero(amount_st, 8);
                    input.put(Parameter.AmountAuthorizedBinary, amount_st);
                }
                input.put(Parameter.AmountAuthorizedNumeric, amount);
            } else if (context instanceof Reader && Reader.type == 2) {
                // Non-payment types on the Reader screen send a fixed amount: the value 1 for type
                // 2 and zero for type 1.
                input.put(Parameter.AmountAuthorizedNumeric, "000000000001");  /*  Сумма транзакции  */
            } else if (context instanceof Reader && Reader.type == 1) {
                input.put(Parameter.AmountAuthorizedNumeric, "000000000000");
            }
        } else if (context instanceof Return) {
            // On Return, separators are stripped from cashbackAmount, so 150.50 or 150,50 become
            // 15050 and then 000000015050. An empty value sends no amount, and any exception, such
            // as a null amount, is swallowed.
            try {
                String cachback = ((Return) context).cashbackAmount;
                amount = cachback;

                amountPinForMagnetic = amount;

                cachback = cachback.replace(".", "");
                cachback = cachback.replace(",", "");
                StringBuilder sb = new StringBuilder(cachback);

                if (sb.length() > 0) {
                    amount = sb.toString();
                    if (sb.length() < 12) {
                        int diff = 12 - sb.length();
                        for (int i = 0; i < diff; i++) {
                            amount = "0" + amount;
                        }
                    }

                    if (Config.ContactLess) {
                        String amount_st = "";
                        try {
                            amount_st = Util.from10to16(Integer.valueOf(cachback));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        amount_st = Util.addZero(amount_st, 8);
                        input.put(Parameter.AmountAuthorizedBinary, amount_st);
                    }

                    input.put(Parameter.AmountAuthorizedNumeric, amount);
                }


            } catch (Exception e) {
            }
        }


        input.put(Parameter.AmountOtherNumeric, "000000000000"); /* Другая сумма*/

        input.put(Parameter.TerminalCountryCode, AcquiringApplication.getStringValue("countryCode")); /* Код страны*/

        input.put(Parameter.TransactionDate, managerDate.getDateServer());  /* Дата транзакции*/

        input.put(Parameter.TransactionTime, managerDate.getFinalTime());  /* Время транзакции*/

        // Return uses the refund capabilities of the matched reader and other screens use the
        // payment capabilities, each falling back to a fixed default when empty. If no reader name
        // matches, no capabilities are put at all.
        if (context instanceof Return) {
            if ((Config.readers != null) && (Config.readerNumber != null)) {
                for (int i = 0; i < Config.readers.size(); i++) {
                    if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
                        if (Config.readers.get(i).getTerminalCapabilitiesForRefund() != null && !Config.readers.get(i).getTerminalCapabilitiesForRefund().equals("")) {
                            input.put(Parameter.TerminalCapabilities, Config.readers.get(i).getTerminalCapabilitiesForRefund());
                        } else {
                            input.put(Parameter.TerminalCapabilities, "E0F0C8");
                        }
                        break;
                    }
                }
            } else {
                input.put(Parameter.TerminalCapabilities, "E0F0C8");
            }
        } else {

            if ((Config.readers != null) && (Config.readerNumber != null)) {
                for (int i = 0; i < Config.readers.size(); i++) {
                    if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
                        if (Config.readers.get(i).getTerminalCapabilities() != null && !Config.readers.get(i).getTerminalCapabilities().equals("")) {
                            input.put(Parameter.TerminalCapabilities, Config.readers.get(i).getTerminalCapabilities());
                        } else {
                            input.put(Parameter.TerminalCapabilities, "E0F0C8");
                        }
                        break;
                    }
                }
            } else {
                input.put(Parameter.TerminalCapabilities, "E0F8C8");
            }

        }
        // Contactless-only fields. Contact mode gets only a different additional-capabilities
        // value.
        if (Config.ContactLess) {
            input.put(Parameter.AmountOtherBinary, "00000001");

            String valuta_st = Util.addZero(Integer.toString(Config.currency.getExponent().intValue()), 2);
            input.put(Parameter.TransactionCurrencyExponent, valuta_st);
            input.put(Parameter.AdditionalTerminalCapabilities, "6000F0B001");
            input.put(Parameter.OnlinePINBlockKeyLocator, "00010101");
            input.put(Parameter.OnlinePINBlockFormat, "00");
        } else {
            input.put(Parameter.AdditionalTerminalCapabilities, "6000A0A001");
        }


        input.put(Parameter.TerminalType, "22");

        input.put(Parameter.DefaultValueForDDOL, "9F3704");

        input.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");

        input.put(Parameter.POSEntryMode, "00");

        input.put(Parameter.MerchantCategoryCode, "0000");

        input.put(Parameter.TerminalIdentification, "0000000000000000");

        input.put(Parameter.TransactionSequenceCounter, "00110321");

        // Limits are loaded for the configured readers. The country code of the selected reader,
        // prefixed with 0, replaces the value from the application setting.
        LimitsUtil l = new LimitsUtil();
        l.managerLoadingLimits(context, Config.readers);
        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);
        if (readerSelect != null && readerSelect.getCountryCode() != null) {
            input.put(Parameter.TerminalCountryCode, "0" + readerSelect.getCountryCode());
        }
        ContactlessLimit contactlessLimit = l.getLimit(context, readerSelect, Config.currency.getCode());

        // Non-payment types keep the built-in overall limit, payment uses the configured
        // contactless limit, and with contactless off the limit is all zeros.
        String parameterContactlessLimit = "77359400";
        if (typeTransaction == TypeTransaction.PAYMENT) {
            parameterContactlessLimit = contactlessLimit.getContactlessTransactionLimit();
        }

        if (!Config.ContactLess) {
            parameterContactlessLimit = "00000000";
        }

        input.put(Parameter.OverallContactlessTransactionLimit, parameterContactlessLimit);


        input.put(Parameter.TerminalFloorLimit, contactlessLimit.getContactlessFloorLimit());

        // The floor limit is a hex string, so 00002710 gives floorLimit 10000. That value is later
        // compared with amountWithPoint for offline approval.
        if (contactlessLimit != null && contactlessLimit.getContactlessFloorLimit() != null) {
            floorLimit = Long.parseLong(contactlessLimit.getContactlessFloorLimit(), 16);
        }

        // Refunds also send GenerateACControl.
        if (typeTransaction == TypeTransaction.RETURN) {
            input.put(Parameter.GenerateACControl, "02");
        }

        builderParameter.addAdditionalDataInformationRoam(input);

        return input;
    }

    /**
     * Builds the EMVTransactionData input: zero thresholds, PIN block format and key locator, and
     * terminal action codes. isVisaCard, which getResponseMap clears according to the application
     * identifier, picks the action codes. Any TACDefault, TACDenial or TACOnline that
     * chipTransactionData copied into trInfo then replaces its code. The zero floor limit put
     * first is replaced by the configured contactless floor limit.
     */
    private Map<Parameter, Object> getTransactionDataInputMap() {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVTransactionData);

        input.put(Parameter.TerminalFloorLimit, "00000000");
        input.put(Parameter.ThresholdValue, "00000000");
        input.put(Parameter.TargetPercentage, "00");
        input.put(Parameter.Maximumtargetpercentage, "00");

        if (isVisaCard) {
            input.put(Parameter.TerminalActionCodeDefault, "DC4000A800");
            input.put(Parameter.TerminalActionCodeDenial, "0010000000");
            input.put(Parameter.TerminalActionCodeOnline, "DC4004F800");

        } else {
            input.put(Parameter.TerminalActionCodeDefault, "FC50BCA000");
            input.put(Parameter.TerminalActionCodeDenial, "0000000000");
            input.put(Parameter.TerminalActionCodeOnline, "FC50BCF800");
        }

        if (trInfo.get("TACDefault") != null) {
            input.put(Parameter.TerminalActionCodeDefault, trInfo.get("TACDefault"));

        }

        if (trInfo.get("TACDenial") != null) {
            input.put(Parameter.TerminalActionCodeDenial, trInfo.get("TACDenial"));

        }

        if (trInfo.get("TACOnline") != null) {
            input.put(Parameter.TerminalActionCodeOnline, trInfo.get("TACOnline"));

        }

        input.put(Parameter.OnlinePINBlockFormat, "00");
        input.put(Parameter.OnlinePINBlockKeyLocator, "00010101");


        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);
        LimitsUtil l = new LimitsUtil();
        ContactlessLimit contactlessLimitEmv = l.getLimit(context, readerSelect, Config.currency.getCode());
        input.put(Parameter.TerminalFloorLimit, contactlessLimitEmv.getContactlessFloorLimit());


        return input;
    }

    /**
     * Returns false when the configured floor limit, read as hex, is greater than the amount read
     * as decimal. Any failure, such as a missing limit or a non-numeric amount, yields true. For
     * example, a limit of 00002710 (10000) and an amount of 5000 give false, and getCardData then
     * shows the floor limit error.
     */
    private boolean isAccessFloorLimit(String amount) {
        boolean isAccess = true;
        LimitsUtil l = new LimitsUtil();
        l.managerLoadingLimits(context, Config.readers);

        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);
        try {
            ContactlessLimit contactlessLimitEmv = l.getLimit(context, readerSelect, Config.currency.getCode());
            if (contactlessLimitEmv != null && ParseKsnRoam750.convertHexToLong(contactlessLimitEmv.getContactlessFloorLimit()) > Long.parseLong(amount)) {
                return false;
            }
            isAccess = true;
        } catch (Exception e) {

        }

        return isAccess;
    }

    /**
     * Fixed EMVCompleteTransaction input with a default online result, authorization code and
     * response code.
     */
    private Map<Parameter, Object> getCompleteTransactionInputMap() {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVCompleteTransaction);
        input.put(Parameter.ResultofOnlineProcess, "01");
        input.put(Parameter.AuthorizationCode, "010203040506");
        input.put(Parameter.AuthorizationResponseCode, "3030");
        return input;
    }

    private Map<Parameter, Object> getTransactionStopInputMap() {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVTransactionStop);
        return input;
    }

    /**
     * Falls back to a fixed AID when none is given. executeCommand always passes null, so the
     * stack-driven selection uses that fallback.
     */
    private Map<Parameter, Object> getFinalApplicationSelectionInputMap(ApplicationIdentifier applicationIdentifier) {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVFinalApplicationSelection);
        if (applicationIdentifier != null) {
            input.put(Parameter.ApplicationIdentifier, applicationIdentifier.getAID());
        } else {
            input.put(Parameter.ApplicationIdentifier, "A0000000031010");
        }
        return input;
    }

    /**
     * Sends final selection for the AID the card or user chose. It bypasses the stack and
     * executeCommand, so lastCmd is not updated. With a null AID no identifier is put. The reply
     * comes back as EMVFinalApplicationSelection and goes to readCardDataWithReader.
     */
    private void sendFinalApplicationSelectionCommand(ApplicationIdentifier applicationIdentifier, DeviceResponseHandler mDeviceHandler) {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVFinalApplicationSelection);
        if (applicationIdentifier != null)
            input.put(Parameter.ApplicationIdentifier, applicationIdentifier.getAID());
        mRP350xReader.getTransactionManager().sendCommand(input, mDeviceHandler);
    }

    /**
     * Puts EnableContactless on top, so it is the next command to run. Its reply queues the
     * configuration commands.
     */
    public void addContactLessCommand() {
        transStack.push(Command.EnableContactless);
    }

    /**
     * Transaction stack run top down: ReadVersion, ClearAIDsList, RetrieveKSN, ReadCapabilities,
     * then the EMV start, data, complete and stop steps. It also resets the public key index.
     */
    private void initMiddleTransactionCommandStack() {
        transStack.clear();
        currPublicKeyIndex = 0;
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.ReadCapabilities);
        transStack.push(Command.RetrieveKSN);
        transStack.push(Command.ClearAIDsList);
        transStack.push(Command.ReadVersion);
    }

    /**
     * Stack for a fresh transaction, run top down. It stops any open transaction, sets energy
     * saver and shutdown times, reads the version, KSN and capabilities, then starts, reads data,
     * completes and stops. skipErrorStop is set because the first stop runs first, and its reply
     * must continue the stack even on error.
     */
    private void initPKTransactionCommandStack() {
        transStack.clear();
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.ReadCapabilities);
        transStack.push(Command.RetrieveKSN);
        transStack.push(Command.ReadVersion);
        transStack.push(Command.ShutDownModeTime);
        transStack.push(Command.EnergySaverModeTime);
        skipErrorStop = true;
        transStack.push(Command.EMVTransactionStop);
    }

    /**
     * Shorter stack without KSN retrieval or power settings. The ResetDevice reply uses it.
     */
    private void initMinTransactionCommandStack() {
        transStack.clear();
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.ReadCapabilities);
        transStack.push(Command.ReadVersion);
    }

    /**
     * EnableFirmwareUpdateMode runs first, then UpdateFirmware.
     */
    private void initFirmWareCommandStack() {
        transStack.clear();
        transStack.push(Command.UpdateFirmware);
        transStack.push(Command.EnableFirmwareUpdateMode);
    }

    /**
     * Pushes AID commands so they run as ClearAIDsList, SubmitAIDsList, SubmitContactlessAIDsList,
     * each counted in numStackPkAid. Nothing is pushed when both flags are false. transFlag is not
     * read.
     */
    private void startOrNotAid(boolean transFlag) {
        if (flagContactLessAidSet) {
            transStack.push(Command.SubmitContactlessAIDsList);
            numStackPkAid++;
        }

        if (flagContactAidSet) {
            transStack.push(Command.SubmitAIDsList);
            numStackPkAid++;
        }

        if (flagContactLessAidSet || flagContactAidSet) {
            transStack.push(Command.ClearAIDsList);
            numStackPkAid++;
        }
    }

    /**
     * Queues the AID and key setup commands on top of the stack, first clearing it when outside a
     * transaction. The AID commands are pushed after the key commands, so the run order is
     * ClearAIDsList, SubmitAIDsList, SubmitContactlessAIDsList, ClearPublicKeys, SubmitPublicKey.
     * numStackPkAid counts all of them, and the response handler counts it down.
     */
    private void startOrNotPkAndAid(boolean transFlag) {
        if (!transFlag) {
            transStack.clear();
        }
        numStackPkAid = 0;

        // Public keys are loaded only outside a transaction and only when the "publicKeyDefault"
        // setting is on. ClearPublicKeys is pushed last so it runs before SubmitPublicKey.
        // Nothing is pushed while publicKeyList has not been built yet.
        if ((!flagTrans) && (AcquiringApplication.getBoolValue("publicKeyDefault"))) {

            // Requires the index still to be within the list, and only then resets it to 0.
            if ((publicKeyList != null) && (currPublicKeyIndex < publicKeyList.size())) {
                currPublicKeyIndex = 0;
                transStack.push(Command.SubmitPublicKey);
                transStack.push(Command.ClearPublicKeys);
                numStackPkAid += 2;
            }


        }

        startOrNotAid(transFlag);
    }

    /**
     * Queues ClearPublicKeys and then SubmitPublicKey from index 0 when keys exist. The
     * ReadCapabilities reply calls this after the access check.
     */
    private void pushCommandsOfAid() {
        if ((publicKeyList != null) && (publicKeyList.size() > 0)) {
            currPublicKeyIndex = 0;
            transStack.push(Command.SubmitPublicKey);
            transStack.push(Command.ClearPublicKeys);
        }
    }

    /**
     * Queues the reader configuration. The run order is the amount DOL, then either the
     * contactless online and response DOLs and contactless options or the contact online and
     * response DOLs, and finally the user interface options. Nothing is queued without a device
     * manager.
     */
    private void addConfigurationCommands(Stack<Command> transStack) {
        if (mRP350xReader != null) {
            transStack.push(Command.ConfigureUserInterfaceOptions);
            if (Config.ContactLess) {
                transStack.push(Command.ConfigureContactlessTransaction);
                transStack.push(Command.ConfigureContactlessResponseDOLData);
                transStack.push(Command.ConfigureContactlessOnlineDOLData);
            } else {
                transStack.push(Command.ConfigureResponseDOLData);
                transStack.push(Command.ConfigureOnlineDOLData);
            }
            transStack.push(Command.ConfigureAmountDOLData);
        }
    }

    /**
     * Queues the contact DOLs so the online DOL runs before the response DOL.
     */
    private void addConfigurationCommandsChip(Stack<Command> transStack) {
        transStack.push(Command.ConfigureResponseDOLData);
        transStack.push(Command.ConfigureOnlineDOLData);
    }

    /**
     * Restarts on the contact interface only. Contactless is switched off globally and its AID set
     * skipped. The stack is rebuilt and runs DisableContactless, AID and key setup, contact
     * configuration, then the EMV steps, starting at once. skipErrorStop lets the stop's reply
     * continue rather than clear the stack.
     */
    private void restartContactTransation() {
        isAlive = true;
        tlv = "";
        skipErrorStop = true;
        pinBlock = null;
        transStack.clear();
        Config.ContactLess = false;
        flagContactLessAidSet = false;
        // Commands are pushed in reverse order: the last pushed runs first
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);

        addConfigurationCommands(transStack);
        startOrNotPkAndAid(flagTrans);


        transStack.push(Command.DisableContactless);
        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
    }

    /**
     * Pushes on top of whatever is left, running a stop (continued past through skipErrorStop), a
     * KSN read, DisableContactless and a new start, in that order. Used after a contactless read
     * is refused.
     */
    private void restartTransaction() {
        isAlive = true;
        tlv = "";
        skipErrorStop = true;
        pinBlock = null;
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.DisableContactless);
        transStack.push(Command.RetrieveKSN);
        transStack.push(Command.EMVTransactionStop);
        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
    }

	/**
	 * Starts a full transaction from initPKTransactionCommandStack with a fresh error log and no
	 * PIN block. The first stop is sent only when a device manager exists.
	 */
	private void startEMVTransaction() {
		pinBlock = null;
		errorLogHandler = new ErrorLogHandler();
		initPKTransactionCommandStack();
		
		if (mRP350xReader != null) {

			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
		
		}
	}

	/**
	 * Begins a card read. The amount is summRub joined with summCop as typed, for example 150 and
	 * 50 give 15050, or the Return cashback text; it is checked against the floor limit. When
	 * StartAidErrorDialog.start returns false, the AID lists are rebuilt and the stack gets the
	 * AID and key commands, EnableContactless and RetrieveKSN. timeout and amount are not read.
	 */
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
			boolean aidError = startAidErrorDialog.start(flagContactAidSet, flagContactLessAidSet, aidsSet, contactlessAIDSet);
			if (!aidError) {
				initializeCommandList();
				startOrNotPkAndAid(flagTrans);
				addContactLessCommand();
				if (mRP350xReader != null)
					if (!transStack.isEmpty()) {
						rawKsn = false;
						// Stack.add appends at the same end as push, so RetrieveKSN becomes the
						// top and the KSN is read first.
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

	/**
	 * Sends RetrieveKSN directly, not through the stack or executeCommand. The RetrieveKSN case of
	 * the response handler decides what follows.
	 */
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

	/**
	 * Ends the session. isAlive false makes the handler drop any later reply, including the one to
	 * the command sent here. After discovery, a stop is sent, or the reader screen is blanked if
	 * the last command was already a stop. Then the manager is released and all reader references
	 * cleared, so startDevice must run before the reader is used again. Send failures are ignored.
	 */
	@Override
	protected void stopDevice() {
		isAlive = false;
		if (cardDialog != null) {
			cardDialog.dismiss();
		}
		if (mRP350xReader != null) {
			try{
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
			mRP350xReader = null;
			mRP350xReaderStatusHandler = null;
			mRP350xReaderResponseHandler=null;
		}

	}

	/**
	 * Like stopDevice, but it does not close the card dialog or send a stop; it only blanks the
	 * reader screen before release.
	 */
	@Override
	public void stopTransaction() {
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
	 * Reconnects the reader. It reuses or fetches the device manager and makes fresh handlers. It
	 * shows device selection when no device is saved or activation fails; otherwise it connects
	 * through WaitAndRun. Unlike the constructor, it does not rebuild AID lists or change the
	 * transaction type.
	 */
	@Override

	protected void startDevice() {
		isAlive = true;	
		rp750=this;
		
		errorHandlingInProgress = false;
		if (mRP350xReader == null) 
			mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP750x);	

		mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
		mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
		boolean result;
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

	/**
	 * Only the listed activity types are stored. Any other leaves context unchanged, which is null
	 * in a new instance.
	 */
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

	/**
	 * Rebuilds publicKeyList from the configured reader whose name equals Config.readerNumber.
	 * Null key entries are skipped. flagkey becomes true only if at least one key was added.
	 * Returns true when a key was added and the stored keys differ or are not yet confirmed.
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
								// The key exponent is normalized by Util.reqularExponentPublicKey
								// before each key is built.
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
					
						// Reconciliation is keyed by the reader name joined with the device serial
						// number.
						reconciliation = AidKeyUtil.ReconciliationKeyAid(Config.readerNumber
								+ serialNumber, context,"InitPublicKey");
					
						
					}
				}
			}
		
		}
		return reconciliation&&flagkey;
	}

	/**
	 * Sends one command without touching the stack; the response handler pops the stack and
	 * continues. Each case builds its input from fields at send time, so completeData,
	 * publicKeyList, textOnScreenReader and panPinForMagnetic must be set before their command is
	 * reached. lastCmd records the command even when a case sends nothing.
	 */
	private void executeCommand(Command cmd, DeviceResponseHandler handler) {
		CustomLog.d("Command_c", "Command : " + cmd);
		lastCmd = cmd;
		switch (cmd) {
		// Prompts for a PIN on the reader keypad with the card digits that getPinForMagnetic put
		// in panPinForMagnetic. The reply always goes to the shared response handler.
		case KeyPadControl:
			mRP350xReader.getConfigurationManager().getKeypadControl()
					.promptPinMasterSessionKeyWithEncryptedPAN(
							LanguageCode.ENGLISH, "00", "00010001",
							panPinForMagnetic, false, 12800,
							mRP350xReaderResponseHandler);
			break;
		// Pushed only by the chip path of readCardDataWithReader. With rawKsn set, its reply is
		// parsed by addKsnAndTrackInTlv.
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

		// Only sent once completeData is built; otherwise nothing goes to the reader and no reply
		// arrives to advance the stack.
		case EMVCompleteTransaction:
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

			// After a chip fallback stripeSuccess is false, and a raw command with a 300 timeout
			// replaces the normal interface options.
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
		// Sends the key at currPublicKeyIndex and advances the index when AidKeyUtil accepts the
		// key's RID length. Otherwise installPublicKey logs the key and moves on. The index must
		// be within publicKeyList.
		case SubmitPublicKey:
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
		// Uses the firmware path from the callback; without a callback nothing is sent.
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
		// Writes textOnScreenReader at row 1, column 1. Nothing is sent while it is null.
		case DisplayText:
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
		// The contact online DOL removes the contactless track entries first and the contactless
		// one adds them, so the shared onlineDOLList matches the interface being configured.
		case ConfigureOnlineDOLData:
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
		// Which magnetic and chip options are on comes from UtilContactLess.getTpclData.
		case ConfigureContactlessTransaction:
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
	 * Shows status text on the supported activity that hosts the controller, always posted to the
	 * main thread; other activities get nothing. Progress dialog updates ignore failures such as a
	 * missing dialog.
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
	 * Dismisses the Return screen's progress dialog on the main thread; other screens are left
	 * alone.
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

	/**
	 * Handles card data from the start or final selection step. It fills the card fields through
	 * getResponseMap and records the interaction type and signature need. Magnetic and contactless
	 * reads are then routed by screen: payment screens send a parser request or, for contactless,
	 * move on to EMVCompleteTransaction; registration screens get the KSN; Return first checks the
	 * last four digits. Contact chip reads go through the transaction-data check, then a direct
	 * request or a RawCommand that fetches KSN and track.
	 */
	private void readCardDataWithReader(Map<Parameter, Object> cardDataMap, StringBuilder data) {
		// complete the card data with the builder's parameters
		cardHolderName = null;

		// Extra parameters from builderParameter are added first, so builderParameter must come
		// from an earlier getStartTransactionInputMap.
		cardDataMap = builderParameter.addParameters(cardDataMap);
		amountBase = (String) cardDataMap.get(Parameter.AmountAuthorizedNumeric);

		// ReplacementTerminalCapabilities may return new terminal capabilities for the chosen AID,
		// card type and amount; null keeps the reader's value.
		String tc = new ReplacementTerminalCapabilities()
				.replace(contactlessAIDSet,
						cardDataMap.get(Parameter.ApplicationIdentifier),
						cardDataMap.get(Parameter.CardType),
						amountBase,
						cardDataMap.get(Parameter.TerminalCapabilities),
						cardDataMap.get(Parameter.PAN),
						this.typeTransaction);

		if (tc != null)
			cardDataMap.put(Parameter.TerminalCapabilities, tc);

		setPinEntered(false);
		// getResponseMap clears and refills ksn, encTrack and the card fields, and appends to tlv.
		data.append(getResponseMap(cardDataMap));

		dataEmvStartTransaction = cardDataMap;
		addText(context.getString(R.string.data_handling));
		amountBase = (String) cardDataMap.get(Parameter.AmountAuthorizedNumeric);
		// The amount as sent to the reader, e.g. 000000015050, becomes 15050 for the offline limit
		// check.
		amountWithPoint = (amountBase != null ? Long.parseLong(amountBase) : null);

		rawKsn = false;
		t9f5a = null;
		t9f5a = (String) cardDataMap.get(Parameter.getEnum(0x9f5aL));
		isChipCard = true;
		cardType = cardDataMap.get(Parameter.CardType).toString();
		if (cardDataMap.get(Parameter.CardType) == CardType.MagneticStripe
				|| cardDataMap.get(Parameter.CardType) == CardType.ContactlessEMV)
		{
			if (cardDataMap.get(Parameter.CardType) == CardType.MagneticStripe)
			{
				this.setInteractionType(CardInteractionType.SWIPED);
				internalCardInteractionType = CardInteractionType.SWIPED;
				Config.showSign = true;
				Config.ContactLess = false;
			}
			else
				if (cardDataMap.get(Parameter.CardType) == CardType.ContactlessEMV)
				{
					this.setInteractionType(CardInteractionType.CONTACTLESS);
					internalCardInteractionType = CardInteractionType.CONTACTLESS;
					Config.showSign = isShowSignContactlessEmv(cardDataMap.get(Parameter.ContactlessInformationOut));
					// Contactless cards get a default completion input at once. The stack is then
					// popped down to EMVCompleteTransaction so the next stack command finishes the
					// card session. That command must be on the stack, or peek throws on the
					// emptied stack.
					completeData = new EnumMap<Parameter, Object>(Parameter.class);
					completeData.put(Parameter.Command, Command.EMVCompleteTransaction);
					completeData.put(Parameter.ResultofOnlineProcess, "01");
					completeData.put(Parameter.AuthorizationResponseCode, "3030");
					completeData.put(Parameter.AuthorizationCode, "010203040506");
					completeData.put(Parameter.IssuerScript1, "860F8C1600000A8E081122334455667788");
					completeData.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");
					while (transStack.peek() != Command.EMVCompleteTransaction)
						transStack.pop();
				}
			else if ( cardDataMap.get(Parameter.CardType) == CardType.ContactEMV)
				{
					this.setInteractionType(CardInteractionType.ICC);
					internalCardInteractionType = CardInteractionType.ICC;
					Config.showSign = false;
				}

			// isChipCard is false for both magnetic and contactless reads here; isShowSign reads
			// it.
			isChipCard = false;

			if (context instanceof Reader){
				context.runOnUiThread(new Runnable() {
					public void run() {
						((Reader) context).onDeviceDisconnected();
					}
				});

			}

			String cryptogramInfo = null;
			if (cardDataMap.get(Parameter.CryptogramInformationData) != null) cryptogramInfo = ((String)cardDataMap.get(Parameter.CryptogramInformationData));
			// A contactless payment whose cryptogram information DeclineAnalyzer marks as declined
			// ends here with an error dialog.
			if (getInteractionType() == CardInteractionType.CONTACTLESS && typeTransaction == TypeTransaction.PAYMENT && DeclineAnalyzer.declineContactLessTransaction(cryptogramInfo))
			{
				dialogError(context.getString(R.string.transaction_decline));
			}
			else if (ksn != null && encTrack != null || getInteractionType() == CardInteractionType.CONTACTLESS)
			{
				// Magnetic reads need both a KSN and an encrypted track to reach this branch;
				// contactless reads go on without them.
				boolean mayContinue = true;
				String cvmResults = (String) cardDataMap.get(Parameter.ContactlessInformationOut);

				if (context instanceof Reader)
				{
					HashMap<String, String> mapData = new HashMap<String, String>();

					// UtilContactLess.getTypeSteps classifies the read as track data, TLV or not
					// allowed.
					if (getInteractionType() == CardInteractionType.SWIPED ||  UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.TRACK_DATA)
					{
						mapData.put("Data", encTrack);
						mapData.put("TrackLen", Integer.toString(encTrack.length()));
						if (getInteractionType() == CardInteractionType.CONTACTLESS)
						{
							mapData.put("tlv", tlv);
						}
						// track data this short can't be valid
						if (encTrack.length() <= 20)
						{
							showDialogErrorReadCard(context.getString(R.string.chip_access_error));
							return;
						}
					}
					else if ( UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.TLV)
					{
						mapData.put("tlv", tlv);
						mapData.put("TrackLen", null);
					}
					else if ( UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.NOT_ALLOWED)
					{
						mayContinue = false;
					}

					// pinBlock may still be null for a contactless read.
					mapData.put("PinBlock", pinBlock);
					mapData.put("KSN", ksn);

					mapData.put("ReaderError", errorLogHandler.getAllError() + errorLogApplicationIdHandler.getAllError());
					addText(context.getString(R.string.get_params));

					mapDataContactless = mapData;
					// For contactless reads the map is kept in mapDataContactless, and the stack
					// continues with EMVCompleteTransaction, whose reply sends it through
					// parserHandlerContactLess. Other reads go to the parser request at once.
					if (getInteractionType() == CardInteractionType.CONTACTLESS)
					{
						if (mayContinue)
						{
							mapDataContactless.put("NFC_CVMR", cvmResults);
							executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
						}
						else if (!mayContinue)
						{
							createDialogAccessNotAllowed();
						}
					}
					else
					{
						((Reader) context).sendParserRequest(mapData, readerInformationData);
					}
				}
				else if (context instanceof GetReader || context instanceof RegisterReader || context instanceof ActivateReader)
				{
					if (context instanceof RegisterReader)
						((RegisterReader) context).putKsn(ksn, ksn, null);
					else
						if (context instanceof GetReader)
							((GetReader) context).putKsn(ksn, ksn, null);
					else
						if (context instanceof ActivateReader)
					{
						HashMap<String, String> mapData = new HashMap<String, String>();
						mapData.put("KSN", ksn);
						mapData.put("Data", encTrack);
						mapData.put("EXD", "");
						((ActivateReader) context).sendSetRequest(mapData);
					}
				}
				else if (context instanceof Return)
				{
					// Return compares the last four digits of the saved card and of the read card,
					// so 1234 and 1234 match. A too-short value or any other failure counts as a
					// mismatch. When either number is missing the check is skipped.
					String pan = (String)cardDataMap.get(Parameter.Last4PANDigits);

					boolean mayContinue2 = true;
					// check that the card matches the saved transaction
					Return internetCall = (Return) context;
					String cardNumber = internetCall.savedTransaction.getCardnumber();
					String dialogError = null;
					if (cardNumber != null && pan != null)
					{
						// check last four digits
						try
						{
							String lastFourCurrentTransaction = cardNumber.subSequence(cardNumber.length() - 4, cardNumber.length()).toString();
							String lastFourDigitsIncomingTransaction = pan.subSequence(pan.length() - 4, pan.length()).toString();
							if (lastFourCurrentTransaction.equals(lastFourDigitsIncomingTransaction)) mayContinue2 = true;
							else
							{
								mayContinue2 = false;
								dialogError = context.getString(R.string.error_pan_numer);
							}
						}
						catch (Exception e)
						{
							mayContinue2 = false;
							dialogError = context.getString(R.string.error_pan_numer);
						}
					}
					// end check last four digits
					if (mayContinue2)
					{
						if (getInteractionType() == CardInteractionType.SWIPED ||  UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.TRACK_DATA)
						{
							parserHandlerInit(false);
						}
						else if ( UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.TLV)
						{
							parserHandlerInit(true);
						}
						else if ( UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.NOT_ALLOWED)
						{
							createDialogAccessNotAllowed();
						}
					}
					else
					{
						if (dialogError == null) dialogError = context.getString(R.string.error_code);
						InternetReader.showBasicError(context, dialogError, new Runnable()
						{
							public void run()
							{
								context.setResult(105);
								context.finish();
							}
						});
					}
					// Non-contactless refunds stop the reader transaction after the hand-off,
					// unless the last digits came back as an empty string.
					if ("".equals(pan) == false && getInteractionType()!= CardInteractionType.CONTACTLESS )
					{
						executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
					}
				}
				// For non-contactless reads the session ends here and later replies are dropped;
				// contactless reads go on to the complete step.
				if (getInteractionType() != CardInteractionType.CONTACTLESS)
				{
					isAlive = false;
				}
			}
			else
			{
				// A magnetic read without KSN or track shows an error, and the screen closes with
				// result 105.
				InternetReader.showBasicError(context, context.getString(R.string.emv_error_data), new Runnable()
				{
					public void run()
					{
						context.setResult(105);
						context.finish();
					}
				});
			}
		}
		else
		{
			// Contact chip path. errorEmvTransactionData first checks the start-step data for a
			// decline or a currency mismatch.
			Config.showSign = false;
			this.setInteractionType(CardInteractionType.ICC);
			internalCardInteractionType = CardInteractionType.ICC;
			HashMap<String, String> mapData = new HashMap<String, String>();
			boolean mayContinue = true;
			String outErrorString = errorEmvTransactionData();
			if (outErrorString != null) mayContinue = false;
			if (context instanceof Return)
			{
				// check that the card matches the saved transaction
				String cardNumber = Return.savedTransaction.getCardnumber();
				if (cardNumber != null && this.savedPan != null)
				{
					// check last four digits
					try
					{
						String lastFourCurrentTransaction = cardNumber.subSequence(cardNumber.length() - 4, cardNumber.length()).toString();
						String lastFourDigitsIncomingTransaction = this.savedPan.subSequence(this.savedPan.length() - 4, this.savedPan.length()).toString();
						if (lastFourCurrentTransaction.equals(lastFourDigitsIncomingTransaction)) mayContinue = true;
						else
						{
							mayContinue = false;
							outErrorString = context.getString(R.string.error_pan_numer);
						}
					}
					catch (Exception e)
					{
						mayContinue = false;
						outErrorString = context.getString(R.string.error_pan_numer);
					}
				}
			}
			if (mayContinue)
			{
				// Payment (type 0), and refunds on the Return screen, fetch KSN and track with a
				// raw command first; the RawCommand reply rebuilds the TLV and calls
				// parserHandlerInit. Type 2 on a Reader screen sends a parser request at once.
				// Other cases go to executePaymentrequest.
				if (Reader.type != 0 && (Reader.type != 2 || !(context instanceof Return)))
				{
					if (Reader.type == 2 && context instanceof Reader)
					{
						mapData.put("tlv", tlv);
						mapData.put("TrackLen", null);
						mapData.put("KSN", ksn);
						mapData.put("ReaderError", errorLogHandler.getAllError() + errorLogApplicationIdHandler.getAllError());
						((Reader) context).sendParserRequest(mapData, readerInformationData);
					}
					else
					{
						executePaymentrequest(mapData);
					}
				}
				else
				{
					// the raw command is sent before going on
					rawKsn = true;
					// The raw command replaces the current top, so it runs next and the rest of
					// the stack stays below it.
					transStack.pop();
					transStack.push(Command.RawCommand);
					executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
				}
			}
			else
			{
				dialogError(outErrorString);
			}
		}
	}

    /**
     * Обработчик полученых данных от считывателя roam
     */
    public String getResponseMap(Map<Parameter, Object> map) {

        // sb collects key:value lines for logging. tlvCut gathers TLV items from the known tags.
        // tlvB receives the C-tagged KSN, track and rawDOL items first, so they come before the
        // others in what is appended to tlv.
        StringBuilder sb = new StringBuilder();

        // Нужно для того, чтобы в данном конкретном запросе не было ошибок
        // с полями из предыдущих запросов.
        this.ksn = null;
        this.encTrack = null;
        this.rawDOL = null;

        StringBuilder tlvCut = new StringBuilder();
        StringBuilder tlvB = new StringBuilder();

        for (Map.Entry<Parameter, Object> me : map.entrySet()) {

            Parameter param = null;
            String key = null;
            String value = null;

            try {
                param = me.getKey();
                CustomLog.d("emv", "Param = " + param);
                key = me.getKey().toString();
                CustomLog.d("emv", "Key = " + key);
                value = me.getValue().toString();
                CustomLog.d("emv", "Value length = " + value.length());
            } catch (Exception e) {
            }

            // Сохранение данных ksn, track
            if (key != null && value != null) {
                if (key.equals("KSN")) {
                    // Параметр который пишет, что из таблицы финальные
                    // данные скопировать надо
                    this.ksn = value.trim();
                    if (trInfo != null)
                        trInfo.put("KSN", this.ksn);
                } else if (key.equals("EncryptedTrack")) {
                    encTrack = value.trim();
                } else if (key.equals("rawDOL")) {
                    rawDOL = value.trim();
                } else if (key.equals("InterfaceDeviceSerialNumber")) {
                    // The device serial number arrives as ASCII and is converted to hex before it
                    // is encoded.
                    value = ParseKsnRoam750.asciiToHex(value.trim());
                }
            }

            // Every entry is logged. The exclusion test below is a substring search in one joined
            // string, so a key that forms part of a listed name is also skipped. Listed fields
            // reach only the log or the C-tags.
            sb.append(key + ":" + value + "\n");

            // Проверка на вхождение поля в tlv
            if (("ResponseCode|ErrorCode|ResponseType"
                    + "|EncryptedTrack|Command|CardType|KSN|EMVTLVData")
                    .indexOf(key) < 0) {
                if (!"".equals(value) && param != null) {
                    // Значит это данные парсятся в tlv
                    String tag = param.getTagString();

                    // A tag string of 00 is left out of the TLV.
                    if (!"00".equals(tag)) { // Значит это теги пусты или не
                        // tlv
                        String len = null;
                        try {
                            // The length byte is half the hex length, written in hex, with a
                            // leading zero when it has an odd number of digits. For example, 10
                            // hex characters give 05, 300 give 96, and 600 give 012c.
                            len = Integer.toHexString((value.length()) / 2);

                            if (len.length() == 1 || len.length() == 3)
                                // Добавляем ведущий ноль
                                len = "0" + len;

                        } catch (Exception e) {
                        }

                        // The last four digits are kept in panCut and are not added to the TLV.
                        if ("Last4PANDigits".equals(key)) {
                            // Для того, чтобы сохранить последние 4 цифры карты
                            panCut = value.trim();
                        } else if (tag != null && len != null && value != null
                                && key.equals("AuthorizationResponseCode")) {
                            // Вставляем в онлайн транзакцию
                            try {
                                // Кодировка, для которой не делаеться
                                // замена
                                byte[] authResponseCode = value.trim()
                                        .getBytes("US-ASCII");
                                // The code is re-encoded as ASCII bytes and its length is the byte
                                // count, so 00 becomes length 02 with value 3030.
                                len = Integer.toHexString(
                                        authResponseCode.length);

                                if (len.length() == 1 || len.length() == 3)
                                    // Добавляем ведущий ноль
                                    len = "0" + len;

                                tlvCut.append(tag)
                                        .append(len)
                                        .append(
                                                StringUtils.bytesToHex(
                                                        authResponseCode));
                            } catch (Exception e) {
                            }

                        } else if ("TransactionCurrencyCode".equals(key)) {
                            // The currency code is kept in currencyOut for the mismatch check in
                            // errorEmvTransactionData.
                            this.currencyOut = value.trim();
                            tlvCut.append(tag).append(len).append(currencyOut);
                        } else if ("OnlinePINBlock".equals(key)) {
                            // The PIN block is stored but not added to the TLV. Any non-null value
                            // marks the PIN as entered.
                            pinBlock = value.trim();
                            pinDataValue = pinBlock;

                            if (pinBlock != null) {
                                setPinEntered(true);
                            }
                        } else if ("CVMOUTresult".equals(key)) {
                            cardholderVerificationMethodResultValue = value
                                    .trim();

                            tlvCut.append(tag).append(len).append(value);
                        } else if ("TerminalVerificationResults".equals(key)) {
                            tvrValue = value.trim();
                            tlvCut.append(tag).append(len).append(value);
                        } else if ("ApplicationIdentifier".equals(key)) {
                            // The character five places from the end sets the action codes. For
                            // A0000000031010 it is 3, and isVisaCard stays true. Any other
                            // character clears it, and no code here sets it back.
                            appId = value.trim();
                            if (appId.length() > 5) {
                                String cardId = appId.substring(
                                        appId.length() - 5, appId.length() - 4);
                                if (cardId.equals("3")) {
                                    // Visa
                                } else {
                                    isVisaCard = false;
                                }
                            }
                            tlvCut.append(tag).append(len).append(appId);
                        } else if ("ApplicationLabel".equals(key)) {
                            // The label is encoded from its bytes in the platform default charset,
                            // and its length comes from the encoded hex, with a leading zero when
                            // the digit count is odd.
                            appLabel = value.trim();
                            String appLabelEncoded = null;

                            if (appLabel != null) {
                                // На всякий случай
                                appLabelEncoded = StringUtils
                                        .toHexString(appLabel.getBytes());
                            }

                            if (appLabelEncoded != null) {
                                String tagLen = Integer.toHexString((
                                        appLabelEncoded.length()) / 2);

                                if (tagLen.length() % 2 != 0)
                                    tagLen = "0" + tagLen;

                                // Добавление в tlv
                                tlvCut.append(tag).append(tagLen)
                                        .append(appLabelEncoded);
                            }

                        } else if ("PAN".equals(key)) {
                            // Безопасность
                            savedPan = Util.getCardMask(value, true);
                            // savedPan keeps the form returned by Util.getCardMask for Return's
                            // last-four check, while the TLV gets the value as read.
                            tlvCut.append(tag).append(len).append(value);
                        } else if (tag != null && len != null && value != null
                                && !key.equals("CardHolderName")) {
                            // Остальные теги, кроме имени держателя карты
                            // Запоминаем статус транзакции для обработки
                            // ошибок
                            if ("EMVTransactionData".equals(step) && "CryptogramInformationData"
                                    .equals(key))
                                statusTag1 = value.trim();
                            else if ("EMVCompleteTransaction".equals(step) && "TerminalDecisionafterGenerateAC"
                                    .equals(key)) {
                                // statusTag1 keeps the cryptogram information from the data step,
                                // which errorEmvTransactionData reads. statusTag2 keeps the
                                // terminal decision from the complete step.
                                statusTag2 = value.trim();
                            }

                            if ("TransactionPersonalIdentificationNumberData"
                                    .equals(key)) {
                                CustomLog.d("emv", ">>>>>>>>>>>>>>>"
                                        + " TransactionPersonalIdentificationNumberData received");

                                transactionPersonalIdentificationNumberDataValue = null;
                            }

                            if ("PANSequenceNumber".equals(key)) {
                                CustomLog.d("emv", ">>>>>>>>>>>>>>>"
                                        + " PANSequenceNumber = " + value);
                            }

                            tlvCut.append(tag).append(len).append(value);
                        } else if (tag != null && len != null && value != null && key.equals("CardHolderName")) {
                            // The cardholder name is kept as read and encoded as ASCII for the
                            // TLV, the same way as the authorization response code.
                            cardHolderName = value;

                            try {
                                // Кодировка, для которой не делаеться замена
                                byte[] encodedCardHolderName = value.trim()
                                        .getBytes("US-ASCII");
                                len = Integer.toHexString(
                                        encodedCardHolderName.length);

                                if (len.length() == 1 || len.length() == 3)
                                    // Добавляем ведущий ноль
                                    len = "0" + len;

                                tlvCut.append(tag)
                                        .append(len)
                                        .append(
                                                StringUtils.bytesToHex(
                                                        encodedCardHolderName));
                            } catch (Exception e) {
                            }

                        }

                        // Besides the TLV, some fields go into trInfo for the payment screens.
                        if ("PAN".equals(key)) {
                            // PAN - цикл для карты
                            String val = value.trim();
                            if (val != null) {
                                int l = val.length();
                                // Trailing characters other than digits and * are cut off, so
                                // 12345678F gives 12345678.
                                while (l > 0
                                        && "0123456789*".indexOf(val
                                        .charAt(l - 1)) < 0) {
                                    l--;
                                }
                                String number = val.substring(0, l);

                                // Cards that NumberCardBin recognizes store the trimmed number.
                                // Others store the full value, passed through Util.getCardMask
                                // when it ends in F.
                                if (NumberCardBin.isCardMir(number)) {
                                    // BIN карты МИР проверяем по БИН коду
                                    trInfo.put("CardNumber", number);
                                } else {
                                    // BIN карты всех не МИР проверяем на
                                    // наличие буквы F на конце
                                    if (val.toLowerCase().endsWith("f"))
                                        val = Util.getCardMask(val, true);

                                    trInfo.put("CardNumber", val);
                                }
                            }
                        } else if ("CardHolderName".equals(key)) {
                            // Поле CARDHOLDER NAME
                            trInfo.put("Owner", value.trim());
                        } else if ("ApplicationExpirationDate".equals(key.trim())) {
                            // Поле ApplicationExpirationDate (Дата окончания
                            // действия)
                            String cutValue = "";
                            try {
                                // 1712 -> 17/12 (12/17)
                                cutValue = value.substring(0, 4);
                                // A value shorter than four characters stores an empty ExpDate.
                                cutValue = cutValue.substring(0, 2) + "/" + cutValue.substring(2, 4);
                            } catch (Exception e) {
                            }
                            trInfo.put("ExpDate", cutValue);
                        }
                    }
                }
            }
        }

        // Собираем C1,C2,C3 и др.
        if (ksn != null && encTrack != null) {
            // With both a KSN and a track present, they are added as separate TLV items, along
            // with rawDOL when it is set. The tags depend on the step: start or final selection
            // use C0, C1, CA; transaction data uses C4, C5, CC; complete uses C2, C3, CB; any
            // other step keeps the first set.
            String c1 = "C0", c2 = "C1", c3 = "CA";

            if (step.equals("EMVStartTransaction") || step
                    .equals("EMVFinalApplicationSelection")) {
                c1 = "C0";
                c2 = "C1";
                c3 = "CA";

            } else if (step.equals("EMVTransactionData")) {
                c1 = "C4";
                c2 = "C5";
                c3 = "CC";
            } else if (step.equals("EMVCompleteTransaction")) {
                c1 = "C2";
                c2 = "C3";
                c3 = "CB";
            }

            String len = null;
            // c1
            if (ksn != null) {
                len = Integer.toHexString((ksn.length()) / 2);
                if (len != null && len.length() > 0) {
                    if (len.length() == 1 || len.length() == 3)
                        // Добавляем ведущий ноль
                        len = "0" + len;

                    // Вставка KSN
                    tlvB.append(c1).append(len).append(ksn);
                }
            }

            // c2
            if (encTrack != null) {
                len = Integer.toHexString((encTrack.length()) / 2);
                if (len != null && len.length() > 0) {
                    if (len.length() == 1 || len.length() == 3)
                        // Добавляем ведущий ноль
                        len = "0" + len;

                    // Вставка зашифрованного трека
                    tlvB.append(c2).append(len).append(encTrack);
                }
            }

            // c3
            if (rawDOL != null) {
                len = Integer.toHexString((rawDOL.length()) / 2);
                if (len != null && len.length() > 0) {
                    if (len.length() == 1 || len.length() == 3)
                        // Добавляем ведущий ноль
                        len = "0" + len;

                    // Вставка rawDOL
                    tlvB.append(c3).append(len).append(rawDOL);
                }
            }
        }

        if (tlvCut.toString().length() > 0)
            // Вставляем tlv от переданных тегов
            tlvB.append(tlvCut.toString());

        // Все tlv объединяются
        if (tlvB.length() > 0) {
            // tlv grows across steps. Each call appends to it, and it is reset only when a
            // transaction restarts.
            if (tlv == null)
                tlv = "";

            tlv = tlv + tlvB;
        }
        // Parsing and rebuilding through TagUtils keeps one entry per tag, because parseTags
        // returns a map keyed by tag. If parsing fails, the concatenated string is kept.
        try {
            // Пересобираем tlv через разбор тегов
            Map<String, String> outTags = TagUtils.parseTags(tlv);
            tlv = TagUtils.buildTLV(outTags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Records that the online step has ended, as a reversal or a completed transaction, so the
     * next EMVCompleteTransaction reply ends the session. Then it passes the result on.
     */
    @Override
    public void setGenAC2(HashMap<String, String> resultOnline, boolean reversal) {
        if (reversal)
            isGenAc2 = StateGenAc2.COMPLETE_REVERSAL;
        else
            isGenAc2 = StateGenAc2.COMPLETE_TRANSACTION;
        sendOnlineResult(resultOnline);
    }

    /**
     * Restarts the transaction on the contact interface.
     */
    @Override
    public void programUsedContactInterface() {
        restartContactTransation();
    }

    /**
     * Передача результата онлайн авторизации в считыватель
     *
     * @param trInfo данные транзакции
     */
    public void sendOnlineResult(HashMap<String, String> trInfo) {
        // The signature need is computed from the card data already gathered, before the online
        // result replaces trInfo.
        Config.showSign = isShowSign();
        String tlv = trInfo.get("TLV");
        this.trInfo = trInfo;

        // With no TLV, a default is used whose value depends on whether setGenAC2 has run.
        if (tlv == null || "".equals(tlv)) {
            // Код ответа по умолчанию
            if (isGenAc2 != StateGenAc2.UNKNOWN)
                tlv = "8A023035";
            else
                tlv = "8A023030";
        }

        if (tlv != null && tlv.length() > 0) {
            // FF switches to manual entry. App data is added to trInfo, the Mannual activity
            // starts with the amount, the stack is cleared and a stop is sent. The cast requires a
            // Reader screen.
            if ("FF".equalsIgnoreCase(tlv)) {
                // Переход на ручной ввод
                Intent intent = new Intent(context, Mannual.class);
                if (appId != null)
                    trInfo.put("AppId", appId);
                if (appLabel != null) {
                    trInfo.put("AppLabel", appLabel);
                    if (appLabel.startsWith("MIR"))
                        trInfo.put("TypeCard", "MIR");
                }
                intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
                intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
                intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
                context.startActivityForResult(intent, 1);

                transStack.clear();
                executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
            } else {
                // Otherwise the completion input starts from defaults. A response code and issuer
                // data are added only when the TLV lacks tag 8A or tag 91. Then every TLV tag with
                // a matching Parameter is copied in, overriding the defaults.
                completeData = new EnumMap<Parameter, Object>(Parameter.class);
                completeData.put(Parameter.Command, Command.EMVCompleteTransaction);
                completeData.put(Parameter.ResultofOnlineProcess, "01");
                try {
                    Map<String, String> outTags = TagUtils.parseTags(tlv);
                    if (outTags.get("8A") == null)
                        completeData.put(Parameter.AuthorizationResponseCode, "3030");
                    if (outTags.get("91") == null)
                        completeData.put(Parameter.IssuerAuthenticationData, "00000000000000000000");

                    // The authorization code is sent as the hex of each character's low byte, so
                    // AB1 gives 414231. An empty code falls back to a fixed value, and a missing
                    // code leaves the field out.
                    String authCode = trInfo.get("AuthCode");
                    if (authCode != null) {
                        // Код авторизации в hex
                        StringBuffer authCodeHex = new StringBuffer();
                        for (int i = 0; i < authCode.length(); i++) {
                            char ch = authCode.charAt(i);
                            byte by = (byte) ch;
                            authCodeHex.append(StringUtils.byteToHex(by).toUpperCase());
                        }
                        if (authCodeHex.length() > 0)
                            completeData.put(Parameter.AuthorizationCode, authCodeHex.toString());
                        else
                            completeData.put(Parameter.AuthorizationCode, "010203040506");
                    }

                    for (Map.Entry<String, String> entry : outTags.entrySet()) {
                        Parameter key = Parameter.getEnum(entry.getKey());
                        if (key != null)
                            completeData.put(key, entry.getValue());
                    }
                } catch (Exception e) {
                }
                // The top is popped, and EMVCompleteTransaction is then sent directly rather than
                // from the stack.
                transStack.pop();
                executeCommand(Command.EMVCompleteTransaction, mRP350xReaderResponseHandler);
            }
        } else {
            Intent intent = new Intent(context, Mannual.class);
            if (appId != null)
                trInfo.put("AppId", appId);
            if (appLabel != null)
                trInfo.put("AppLabel", appLabel);
            intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
            intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
            intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
            context.startActivityForResult(intent, 1);

            transStack.pop();
            executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
        }
    }

    /**
     * Retries a card read up to three times. Each retry shows a notice, waits three seconds on the
     * calling thread, resets tlv, and runs EnableContactless then EMVStartTransaction. After the
     * third retry the count resets and, if a response controller is set, it shows the time-out
     * error.
     */
    public void getForPan0000() {
        // Транзакция выполнена непроходит в связи с тем, что пришел startTag
        // 0000
        if (repeatTransaction < 3) {
            repeatTransaction++;
            addText(context.getString(R.string.pan_0000));
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
            }

            isAlive = true;
            tlv = "";
            transStack.push(Command.EMVStartTransaction);

            addContactLessCommand();
            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);

        } else {
            repeatTransaction = 0;

            if (responseController != null)
                // Транзакция не прошла
                responseController.viewTimeOutError(context);
        }
    }

    /**
     * В этом методе обрабатываем полученный pan
     *
     * @param map данные карты
     */
    public void getPinForMagnetic(HashMap<String, String> map) {
        this.keyPadControlMap = map;

        String pan = map.get("CardNumber");

        // A valid number has 13 to 19 characters and is not 0000; the card type then comes from
        // the map or is derived from the number. Any other value shows an error that closes the
        // screen with result 105.
        if (pan != null && !pan.equals("0000") && pan.length() >= 13
                && pan.length() <= 19) {
            // Определение типа карты
            if (map.get("TypeCard") != null)
                this.cardType = map.get("TypeCard");
            else
                this.cardType = TransformerCardTransType.getTypeCard(pan)
                        .getCode();
        } else {
            // Иначе ошибка
            Runnable goToType = new Runnable() {
                @Override
                public void run() {
                    context.setResult(105);
                    context.finish();
                }
            };

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InternetReader.showBasicError(context, "PAN ERROR!",
                            goToType);
                }
            });
            return;
        }

        String panCut = null;

        try {
            panCut = pan.substring(pan.length() - 4, pan.length());
        } catch (Exception e) {
        }

        // Отображаем особый текст для пользователя на второй строке
        if ((panCut != null) && (mRP350xReader != null)
                && (!Config.ContactLess)) {
            // Reached only with a connected device outside contactless mode. The last four digits
            // go into panPinForMagnetic, and DisplayText runs first to show the prompt with the
            // amount, followed by KeyPadControl.
            panPinForMagnetic = panCut;

            // Попытка вставить магнитку
            this.isAlive = true;

            BuilderHexText builderHexText = new BuilderHexText();

            String str = "ПИН: [____]          СУММА";

            textOnScreenReader = builderHexText.createText(str,
                    Config.currency.getCode(), amountPinForMagnetic);

            transStack.push(Command.KeyPadControl);
            transStack.push(Command.DisplayText);
            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
        } else {
            // Если это буферизованный codereader
            if (context.getClass().getSimpleName().startsWith("Reader")) {
                ((Reader) context).sendData(map);
            } else
                // Или один из дополнительных codereader
                PanReturn(pan);
        }
    }

    /**
     * Метод для передачи pan из считывателя карт
     *
     * @param pan номер карты
     */
    public void panDiscovered(final String pan) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("CardNumber", pan);

        // Определяем тип класса Reader
        if ((context instanceof Reader) && Reader.type == 1) {
            // Здесь голый считыватель карт
            ((Reader) context).sendData(map);
        } else if ((context instanceof Reader) && Reader.type == 2) {
            // Здесь внутренний интернет
            if (DialogAccessInternet
                    .isAccess(context, new DialogCloseTransactionStrategy())) {
                // Type 2 sends only after DialogAccessInternet grants access; other types send
                // nothing.
                addText(context.getString(R.string.emv_online_auth));

                ((Reader) context).sendData(map);
            }
        }
    }

    /**
     * Сохраняет устройство и запускает таймаут обнаружения
     *
     * @param device найденное устройство
     */
    public void setDevice(Device device) {
        savedDevice = device;
        DiscoveryTimeout discoveryTimeout = new DiscoveryTimeout();
        // From API 11, AsyncTask.execute runs tasks one at a time, so the thread pool keeps the
        // 60-second wait from holding up other tasks such as WaitAndRun.
        if (Build.VERSION.SDK_INT >= 11) {
            discoveryTimeout
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            discoveryTimeout.execute();
        }
    }

    /**
     * Выражения для значения подписи
     *
     * @param obj значение DF6F
     * @return нужна ли подпись
     */
    private boolean isShowSignContactlessEmv(Object obj) {
        if (obj == null) // Значит пуст
            return false;
        else if (typeTransaction == TypeTransaction.PAYMENT) {
            Df6fVerificationResult df6fResult = new Df6fVerificationResult();
            return df6fResult.isSignCheck(this.pinDataValue, (String) obj);
        } else
            return false;
    }

	/**
	 * Decides whether a signature is needed. Contactless cards within ApidKeyUtil's no-signature
	 * rule need none. Magnetic cards need one unless a non-zero PIN block exists. Other cards need
	 * one only when no PIN value is set and the CVM result's first byte has bits 0x0C clear: 1E
	 * (30) has them set and needs none, while 03 needs one. A contactless card without a CVM
	 * result always needs one; a chip card without one gets -1, whose bits are set, so it needs
	 * none.
	 */
	private boolean isShowSign() {
		boolean result = false;
		if("ContactlessEMV".equals(cardType)) {
			if(ApidKeyUtil.noSignAndPin(contactlessAIDSet, amountBase, appId)) {
				return false;
			} 
		}
		
		if(!isChipCard && !"ContactlessEMV".equals(cardType)) { 
			CustomLog.d("emv", "isShowSign() card  =  magnetic");
			if(pinDataValue != null && !pinDataValue.equals("0000000000000000")) {
				CustomLog.d("emv", "isShowSign() result = false");
			} else {
				CustomLog.d("emv", "isShowSign() result = true");
				result = true;
			}
		} else {
			CustomLog.d("emv", "isShowSign() card  =  chip");
			
			String cvm1stByte = null; 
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

	/**
	 * Hands the KSN from the last RetrieveKSN reply to RegisterReader or GetReader, as both KSN
	 * arguments. Does nothing without a KSN or on other screens. This is how reader setup ends.
	 */
	private void putKsn() {
		if (localKsn != null) {
			if (context instanceof RegisterReader) {
				((RegisterReader) context).putKsn(localKsn, localKsn, null);
			} else if (context instanceof GetReader) {
				((GetReader) context).putKsn(localKsn, localKsn, null);
			}
		}
	}

	/**
	 * Drops the top of the stack and sends a stop directly while the reader is connected. The
	 * stop's reply clears or continues the stack according to skipErrorStop. The stack must not be
	 * empty.
	 */
	public void transactionStop() {
		if(transStack != null) {
			transStack.pop();
		}
		if(mRP350xReader != null && mRP350xReaderResponseHandler != null) {
			executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
		}
	}

	/**
	 * Hands the final payment request to the Reader screen when a connection exists. Otherwise an
	 * error closes the screen with result 105. Requires a Reader screen.
	 */
	public void sendPaymentFinalRequest(String tlv, HashMap<String, String> trInfo) {
		if(InternetReader.checkConnection(context)) {
			addText(context.getString(R.string.emv_online_auth));
			((Reader)this.context).sendPaymentFinalRequest(tlv, trInfo);
		} else {
			InternetReader.showBasicError(context, context.getString(R.string.error_no_internet_connection), new Runnable(){
				public void run() {
					context.setResult(105);
					context.finish();
				}
			});
		}
	}

	/**
	 * Receives chip data from the screen and keeps it for executePaymentrequest. It copies the
	 * action codes into trInfo so the next getTransactionDataInputMap uses them. Then it pops the
	 * current top and, in contactless mode, queues the contact DOL commands before running the
	 * next command.
	 */
	public void chipTransactionData(HashMap<String, String> map) {
		mapDataChip = map;
		if(trInfo!=null){
		if(map.get("TACDefault")!=null){trInfo.put("TACDefault",map.get("TACDefault"));}
		if(map.get("TACDenial")!=null){trInfo.put("TACDenial",map.get("TACDenial"));}
		if(map.get("TACOnline")!=null){trInfo.put("TACOnline",map.get("TACOnline"));}
		}
		
		transStack.pop();
		if (Config.ContactLess) {
			addConfigurationCommandsChip(transStack);
		} 
		executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
	} 

	/**
	 * Prepares the request map and the confirmation. onOk adds a non-zero PIN block, then
	 * completes offline when offline mode is on and either the offline test check passes or the
	 * amount is within the floor limit with a TVR that needs no online step. Otherwise it sends
	 * the payment or refund request after an access check. Type 1 and type 2 Reader screens skip
	 * the dialog and send the data at once.
	 */
	public void executePaymentrequest(final HashMap<String, String> map) { 
		// Data and Owner are cleared, so only the fields set later are sent.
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
			// An owner starting with 000 is shown as UNAVAILABLE.
			if(tempOwner!=null && tempOwner.startsWith("000")){tempOwner="UNAVAILABLE";}
			owner = tempOwner;
			
			expDate = trInfo.get("ExpDate");
			// The expiry must be in the YY/MM form that getResponseMap produces; 17/12 becomes
			// 12/17. A shorter value throws here.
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
			
			// Display sum for the confirmation. summRub 150 and summCop 50 give 150.50 followed by
			// the currency name; a null summRub shows 0.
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
			if(Reader.type == 0 && context instanceof Reader || Reader.type == 2 && context instanceof Return) {
				// When the targetBankName setting matches the compared value, refunds skip the
				// dialog and run onOk after an access check. In all other cases a confirmation
				// dialog is shown on the main thread.
				if(AcquiringApplication.getStringValue("targetBankName") != null && AcquiringApplication.getStringValue("targetBankName").equals("RGSB")){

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
				// The top is popped once the dialog is arranged, before the user answers.
				transStack.pop();
			} else if (Reader.type == 2 && context instanceof Reader) {
				
				Config.showSign = isShowSign();
				
				((Reader) context).sendData(map);
				
				// With exactly three commands left, two are popped and the next one runs;
				// otherwise a stop is sent.
				if(transStack != null && transStack.size() == 3) {
					transStack.pop();
					transStack.pop();
					executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
				} else {
					executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
				}
				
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

	/**
	 * Compares the whole number with the saved transaction's card number. On a match it posts the
	 * refund request to the main thread with track or TLV data, KSN, card fields and any non-zero
	 * PIN block. On a mismatch an error closes the screen. A stop is sent to the reader either
	 * way. Requires a Return screen.
	 */
	public void PanReturn(final String pan){
		Return context1 = (Return) context;
		final String panInLastTransaction = Return.savedTransaction.getCardnumber();

		
		if (pan.equals(panInLastTransaction)) {
			handler.post(new Runnable() {
				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					if(Config.ContactLess)
						map.put("tlv", tlv);
					else	map.put("EncryptedTrack", encTrack);
					// For contactless reads, the track and TLV kept in mapDataContactless replace
					// the values chosen above.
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
		executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
	}

	/**
	 * Passes the map to the Reader screen; requires that screen.
	 */
	public void sendData(HashMap<String, String> map) {
		((Reader)context).sendData(map);
	}

	/**
	 * Sends a reversal for a chip transaction with the TLV, KSN and card fields. An expiry of
	 * 17/12 is split into Year 17 and Mouth 12. Nothing is sent without an expiry, or for type 2.
	 */
	public void AutoReversalChip(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tlv", tlv);
		map.put("KSN", ksn);
		map.put("CardNumber", card);
		map.put("Owner", owner);

		expDate = trInfo.get("ExpDate");			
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

	/**
	 * Reloads the static serial number set from the default shared preferences. It reads the size
	 * key, then that many indexed keys, skipping empty or missing entries.
	 */
	public static void loadConfiguredDeviceSerialNumbers(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		configuredDevicesSerialNumbers.clear();
		
		int size = sp.getInt("PREF_KEY_CONFIGURED_DEVICE_SIZE", 0);
		for(int i = 0; i < size; i++) {
			String serialNumber = sp.getString("PREF_KEY_SERIAL_NUMBER_"+i, null);
			if(!TextUtils.isEmpty(serialNumber)) {
				configuredDevicesSerialNumbers.add(serialNumber);
			}
		}
	}

	/**
	 * Writes the set as a size plus indexed keys, in iteration order, replacing earlier entries at
	 * the same index. Entries past the new size stay stored but are not read back, because the
	 * size bounds the load. Returns the result of the synchronous commit.
	 */
	boolean saveConfiguredDeviceSerialNumbers(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);;
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("PREF_KEY_CONFIGURED_DEVICE_SIZE", configuredDevicesSerialNumbers.size());
		
		Iterator<String> iterator = configuredDevicesSerialNumbers.iterator();
		int i = 0;
		while(iterator.hasNext()) {
			String str = iterator.next();
			editor.remove("PREF_KEY_SERIAL_NUMBER_"+i).putString("PREF_KEY_SERIAL_NUMBER_"+i, str);
			i++;
		}
		 
		return editor.commit();
	}

	/**
	 * Copies a bundled asset into the cache directory once and returns its path. An existing file
	 * is reused as it is. On any failure the error is logged and null is returned.
	 */
	public String cachedAssetFile(String fileName) { 
		File f = new File(context.getCacheDir()+"/"+fileName);
		if (!f.exists()) {
			try {
				
				InputStream is = context.getAssets().open(fileName);
				// available() is used as the full asset length and the buffer is read until full.
				int size = is.available();
				byte[] buffer = new byte[size];
				int offset = 0;
				int count;
				while (offset < size && (count = is.read(buffer, offset, size - offset)) > 0) {
					offset += count;
				}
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

	/**
	 * Returns the error text for the chip data, or null to continue. Checks run in order and later
	 * ones win. A payment whose cryptogram information is 00 is declined, with app label and
	 * response code lines in offline mode. A currency other than the configured one replaces that
	 * text. Offline acceptance, by the test check or by an amount within the floor limit with a
	 * TVR that needs no online step, clears any error.
	 */
	public String errorEmvTransactionData() {
		String outErrorString = null;

		// If Transaction not approved
		if ((statusTag1 != null) && ("00".equals(statusTag1))
				&& (Reader.type == 0)) {
			outErrorString = context
					.getString(R.string.transaction_declined);

			if (Config.processes.offlineOperation == 1) {
				outErrorString += "\n"
						+ context.getString(R.string.check_applabel_lbl)
						+ appLabel;
				outErrorString += "\n"
						+ context.getString(R.string.cheque_response_code)
						+ context.getString(R.string.code_z1);
			}
		}

		// Check currency code
		if (currencyOut != null) {
			if (!currencyOut.equals(Config.currency.getCode())) {
				outErrorString = context
						.getString(R.string.currency_codes_error);
			}
		}

		Log.d("RSB_OFFLINE_BUILD", "2 -" + amountWithPoint + " - "
				+ cardHolderName);

		if (Config.processes.offlineOperation == 1
				&& (EmvProcessAnalyzer.isOfflineTestRsb31(cardHolderName,
				amountWithPoint, context.getString(R.string.equier)) != null || (amountWithPoint != null
				&& floorLimit != null && amountWithPoint <= floorLimit &&
				tvrValue != null && !EmvProcessAnalyzer.isTvrOnlineRequired(tvrValue)))) {
			outErrorString = null;
			Log.d("RSB_OFFLINE_BUILD", "3 -"
					+ amountWithPoint + " - "
					+ cardHolderName);
		}

		return outErrorString;

	}

	/**
	 * Shows the given error, or the generic one for null. Confirming sends a stop and closes the
	 * screen with result 105.
	 */
	public void dialogError(String outErrorString) {
		if (outErrorString == null) {
			outErrorString = context.getString(R.string.error_code);
		}

		InternetReader.showBasicError(context, outErrorString,
				new Runnable() {
					@Override
					public void run() {
						executeCommand(Command.EMVTransactionStop,
								mRP350xReaderResponseHandler);
						context.setResult(105);
						context.finish();
					}
				});
	}

	/**
	 * Builds the request map, either from tlv or from the encrypted track with its length and PIN
	 * block, and records the finer interaction type for contactless reads. Non-contactless reads
	 * start a ParserHandler at once. Contactless reads only keep the map in mapDataContactless and
	 * run the next stack command; the EMVCompleteTransaction reply then sends the map through
	 * parserHandlerContactLess.
	 */
	public void parserHandlerInit(boolean chip) {

		HashMap<String, String> map = new HashMap<>();

		if (chip) {
			map.put("tlv", tlv);
			map.put("TrackLen", null);
			if ((getInteractionType() == CardInteractionType.CONTACTLESS)
					&& (pinBlock != null)) {
				map.put("PinBlock", pinBlock);
			}
			if (getInteractionType() == CardInteractionType.CONTACTLESS){
				internalCardInteractionType = CardInteractionType.EMV_CONTACTLESS;
			}
		} else {
			if (getInteractionType() == CardInteractionType.CONTACTLESS){
				map.put("tlv", tlv);
				internalCardInteractionType = CardInteractionType.TRACK_DATA_CONTACTLESS;
			}
			map.put("Data", encTrack);
			map.put("TrackLen", Integer.toString(encTrack.length()));
			map.put("PinBlock", pinBlock);
		}
		map.put("KSN", ksn);

		String tlv = map.get("tlv");
		String encTrack = map.get("Data");
		String encTrackLen = map.get("TrackLen");
		String ksn = map.get("KSN");

		this.mapDataContactless = map;

		if (getInteractionType() != CardInteractionType.CONTACTLESS) {
			// context must be a MasterForm here.
			new ParserHandler((MasterForm) context,
					((MasterForm) context).pd,
					Login.getMsgNum(), ImeiHolder.getImei(),
					Login.OpLogin, Login.Session, tlv, encTrack,
					encTrackLen, ksn, map,
					(errorLogHandler.getAllError() + errorLogApplicationIdHandler
							.getAllError()), readerInformationData);
		} else {
			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
		}
	}

	/**
	 * A contactless read that is not allowed shows an error, and confirming restarts the
	 * transaction.
	 */
	private void createDialogAccessNotAllowed() {
		InternetReader.showBasicError(context,
				context.getString(R.string.contactless_error_data),
				new Runnable() {
					@Override
					public void run() {
						restartTransaction();
					}
				});
	}

	/**
	 * Sends the map kept by readCardDataWithReader or parserHandlerInit to a ParserHandler;
	 * context must be a MasterForm.
	 */
	public void parserHandlerContactLess() {
		HashMap<String, String> dataContactless = mapDataContactless;

		String tlv = dataContactless.get("tlv");
		String encTrack = dataContactless.get("Data");
		String encTrackLen = dataContactless.get("TrackLen");
		String ksn = dataContactless.get("KSN");

		new ParserHandler((MasterForm) context,
				((MasterForm) context).pd, Login.getMsgNum(),
				ImeiHolder.getImei(), Login.OpLogin, Login.Session,
				tlv, encTrack, encTrackLen, ksn, dataContactless,
				(errorLogHandler.getAllError() + errorLogApplicationIdHandler
						.getAllError()), readerInformationData);
	}

	/**
	 * Takes the raw command reply and extracts KSN and track through ParseKsnRoam750. It writes
	 * them into the saved start-step map and runs getResponseMap again, so tlv gains the C-tagged
	 * items for the current step, then sends the chip request. Requires dataEmvStartTransaction
	 * from readCardDataWithReader.
	 */
	public void addKsnAndTrackInTlv(String data) {
		HashMap<String, String> dataContactless = new HashMap<>();
		String trackTemp = ParseKsnRoam750.getTlvComplete(data);
		ksn = ParseKsnRoam750.getKsnEmv(data);
		dataEmvStartTransaction.put(Parameter.KSN, ksn);
		dataEmvStartTransaction.put(Parameter.EncryptedTrack, trackTemp);
		data = getResponseMap(dataEmvStartTransaction);

		parserHandlerInit(true);
	}

	/**
	 * Skips a key the reader cannot take. It logs the key's RID, index and exponent, moves the
	 * index on, and tries the next key or, after the last one, ends key loading.
	 */
	public void installPublicKey(Command cmd) {
		String RidAndIndex = null, exponent = null;
		RidAndIndex = publicKeyList.get(currPublicKeyIndex).getRID()
				+ publicKeyList.get(currPublicKeyIndex).getCAPublicKeyIndex();
		exponent = publicKeyList.get(currPublicKeyIndex)
				.getExponentOfPublicKey();
		currPublicKeyIndex++;

		String command = cmd.toString();
		if (errorLogHandler == null) {
			errorLogHandler = new ErrorLogHandler();
		}
		errorLogHandler.buildError(command, "error", RidAndIndex,
				exponent);

		// If there are more keys to install, do that
		if (currPublicKeyIndex < publicKeyList.size()) {
			executeCommand(cmd, mRP350xReaderResponseHandler);
		} else {
			stepBeforeWritePublicKey();
		}
	}

	/**
	 * Ends key loading. In a transaction, if every key was accepted and the reader configuration
	 * has keys, AidKeyUtil records the load; SubmitPublicKey is then popped and the next command
	 * runs. Outside a transaction it hands over the KSN.
	 */
	public void stepBeforeWritePublicKey() {
		if (flagTrans) {
			com.renmelio.acquiring.network.response.objects.Reader currentOrLastReader = Util
					.getReaderFromConfig(Config.readerNumber);
			if ((publicKeySuccess == publicKeyList.size())
					&& (currentOrLastReader != null && !(currentOrLastReader
					.getPublicKeys() == null || currentOrLastReader
					.getPublicKeys().isEmpty()))) {
				AidKeyUtil.ReconciliationKeyAid(Config.readerNumber
						+ currentDeviceSerialNumber, context,
						"SubmitPublicKey");
			}
			transStack.pop();
			if (transStack.isEmpty() == false)
				executeCommand(transStack.peek(),
						 mRP350xReaderResponseHandler);
		} else {
			putKsn();
		}
	}

	/**
	 * Stores card fields for later payment and reversal requests.
	 */
	public void setTransactionDate(HashMap<String, String> hashel) {
		expDate = hashel.get("ExpDate");
		card = hashel.get("CardNumber");
		owner = hashel.get("Owner");

	}

	@Override
	public void setCallback(final ResponseController acq) {
		responseController = acq;
	}

	@Override
	public void setCallbackFirmWare(ReaderFirmWareCallback callback) {
		readerFirmWareCallback = callback;
	}

	@Override
	public void noDialogView() {
		dialogView = false;
	}

	/**
	 * Runs the top of the stack when a device manager exists; an empty stack makes peek throw.
	 */
	@Override
	public void startOperation() {
		if (mRP350xReader != null)
			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
	}

	/**
	 * Offers repeat, which clears the fallback state and restarts the full transaction, or cancel,
	 * which closes the screen with result 105.
	 */
	private void showDialogErrorReadCard(String errorMess) {
		Runnable repeatRunnable = new Runnable() {
			@Override
			public void run() {
				stripeSuccess = true;
				Config.emvChipFallback = false;
				errorHandlingInProgress = false;
				startEMVTransaction();
			}
		};
		Runnable cancelRunnable = new Runnable() {
			@Override
			public void run() {
				context.setResult(105);
				context.finish();
			}
		};
		BasicDialogTwoButton d = new BasicDialogTwoButton(context);
		d.setMessage(errorMess);
		d.setButton(repeatRunnable);
		d.setMessageButton(
				context.getString(R.string._repeat),
				context.getString(R.string.cancel));
		d.setCancelButton(cancelRunnable);
		d.show();
	}

	public CardInteractionType getInternalInteractionType() {
		return internalCardInteractionType;
	}

	/**
	 * Waits 60 seconds. If no reader has connected by then, it shows an init error, and confirming
	 * closes the screen except on GetReader.
	 */
	public class DiscoveryTimeout extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(60000);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!isDiscovered) {
				InternetReader.showBasicError(context,
						context.getString(R.string.init_error),
						new Runnable() {
							@Override
							public void run() {
								if (!(context instanceof GetReader)) {
									context.setResult(105);
									context.finish();
								}
							}
						});
			}
		}
	}

    // Handles reader responses: error dialogs, the command stack and the EMV transaction steps
    public class RP350xReaderResponseHandler implements DeviceResponseHandler{
        /**
         * Every reader reply comes here; replies after isAlive went false are dropped. A
         * completion reply after setGenAC2, or one with an error, ends the session. Otherwise
         * skipErrorHandling picks the route: true sends the reply to the per-command handling,
         * which mostly pops the finished command and runs the next; false opens an error dialog.
         * It starts true, turns false on any error or a PIN bypass timeout, and turns true again
         * for harmless errors.
         */
        @Override
        public void onResponse(Map<Parameter, Object> data) {
            if (!isAlive) return;

            StringBuilder sb = new StringBuilder();
            Command cmd = (Command) data.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) data.get(Parameter.ResponseCode);
            ResponseType responseType = (ResponseType) data.get(Parameter.ResponseType);
            ErrorCode errorCode = (ErrorCode) data.get(Parameter.ErrorCode);

            CustomLog.d("emv", "=====================");
            CustomLog.d("emv", "Command : " + cmd + " = " + responseCode);
            CustomLog.d("intent2", "Command : " + cmd + " = " + responseCode);
            CustomLog.d("emv", "ResponseType = " + responseType);
            CustomLog.d("emv", "=====================");

            // The device is stopped first. A reversal state or an error sends a reversal request,
            // which requires a Reader screen. Otherwise a result screen opens when the stored
            // result code is 11, and the screen closes.
            if ((isGenAc2 != StateGenAc2.UNKNOWN || responseCode == ResponseCode.Error) && cmd == Command.EMVCompleteTransaction) {
                stopDevice();
                if (isGenAc2 == StateGenAc2.COMPLETE_REVERSAL || responseCode == ResponseCode.Error) {
                    ((Reader) context).sendReverseRequest(trInfo, true);
                } else {
                    HashMap<String, String> mapReversalAfterGenAc2 = TransactionInformation.getMap();
                    if (mapReversalAfterGenAc2 != null && !mapReversalAfterGenAc2.isEmpty() && "11".equals(mapReversalAfterGenAc2.get(KeysOfTransaction.RESULT_CODE.getName()))) {
                        new ManagerStartActivity(context).startResult(TransactionInformation.getMap());
                    }
                    context.setResult(105);
                    context.finish();
                }
                return;
            } else if (errorCode != ErrorCode.CardReaderNotConnected) {
                // Any firmware progress dialog open in MenuSettings is closed when a reply
                // arrives.
                if (MenuSettings.pd != null && MenuSettings.pd.isShowing()) {
                    MenuSettings.pd.dismiss();
                    MenuSettings.finishDialog();
                    MenuSettings.firmw = false;
                }

                boolean skipErrorHandling = true;

                // PIN bypass: when the time since the first PIN prompt exceeds the limit for the
                // current interface, the data step is treated as an error.
                if (cmd == Command.EMVTransactionData && pinByPassUtil != null) {
                    long diff = pinByPassUtil.managerPinByPass(1);
                    long timeoutPass = pinByPassUtil.typeTimeOut(Config.ContactLess);
                    if (diff > timeoutPass) {
                        skipErrorHandling = false;
                    }
                }

                if (responseCode == ResponseCode.Error) {
                    skipErrorHandling = false;
                }

                // Errors that do not stop the flow: a stop sent while skipErrorStop is set, an
                // expired card, a missing RSA key, a non-certified kernel, a failed contactless
                // AID list while contactless is off, and each failed public key, which is logged.
                if (responseCode == ResponseCode.Error && Command.EMVTransactionStop == cmd && skipErrorStop) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && ErrorCode.CardExpired == errorCode) {
                    skipErrorHandling = true;
                }

                // EnableContactless always continues. Success sets contactless from the firmware
                // type that ReadVersion stored, and failure clears it. Reader type 13 then forces
                // it on, and type 8 forces it off.
                if (cmd == Command.EnableContactless) {
                    if (responseCode != ResponseCode.Error) {
                        Config.ContactLess = true;
                        Config.ContactLess = utilVersion.getContactLessType();
                    } else {
                        Config.ContactLess = false;
                    }
                    skipErrorHandling = true;

                    if (Controller.readerType == 13) {
                        Config.ContactLess = true;
                    } else if (Controller.readerType == 8) {
                        Config.ContactLess = false;
                    }
                }

                if (responseCode == ResponseCode.Error && Command.SubmitContactlessAIDsList == cmd && !Config.ContactLess) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && ErrorCode.RSAKeyNotFound == errorCode) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && ErrorCode.NonCertifiedEMVKernelConfiguration == errorCode) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && Command.SubmitPublicKey == cmd) {
                    skipErrorHandling = true;

                    // The failed key is the one just sent, at currPublicKeyIndex minus one,
                    // because executeCommand already advanced the index.
                    String aid = publicKeyList.get(currPublicKeyIndex - 1).getRID() + publicKeyList.get(currPublicKeyIndex - 1).getCAPublicKeyIndex();
                    String exp = publicKeyList.get(currPublicKeyIndex - 1).getExponentOfPublicKey();
                    String command = data.get(Parameter.Command).toString();
                    String error = data.get(Parameter.ErrorCode).toString();

                    if (errorLogHandler == null) {
                        errorLogHandler = new ErrorLogHandler();
                    }

                    errorLogHandler.buildError(command, error, aid, exp);
                }

                boolean additionalPinBypass = false;
                if (isPinBypassEnabled && isCvmSet) {
                    additionalPinBypass = true;
                }

                // With both PIN bypass fields set, an aborted or invalid PIN entry goes on as if
                // it had succeeded.
                if (responseCode == ResponseCode.Error
                        && (ErrorCode.InvalidCommandResponse == errorCode || ErrorCode.PIN_ENTRY_ABORTED == errorCode)
                        && cmd == Command.KeyPadControl && additionalPinBypass) {
                    skipErrorHandling = true;
                }

                // Chip fallback: an E2E command-order error, or a failed start while stripeSuccess
                // is still true and the setting allows fallback, restarts the transaction with
                // stripeSuccess false. A second failed start no longer matches and takes the error
                // path, unless it is the E2E error.
                if (responseCode == ResponseCode.Error
                        && (ErrorCode.CommandNotValidAtThisPointE2E == errorCode
                        || (cmd == Command.EMVStartTransaction && stripeSuccess && !skipErrorHandling && AcquiringApplication.getBoolValue("permissionEmvChipFallback")))) {
                    stripeSuccess = false;
                    Config.emvChipFallback = true;
                    startEMVTransaction();
                } else if (responseCode == ResponseCode.Error && readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()) {
                    readerFirmWareCallback.installError();
                } else {
                    // Failed power settings are ignored.
                    if (responseCode == ResponseCode.Error && (cmd == Command.EnergySaverModeTime || cmd == Command.ShutDownModeTime)) {
                        skipErrorHandling = true;
                    }

                    if (skipErrorHandling) {
                        // With several applications, the user picks one by label and final
                        // selection is sent for it. A single application is selected at once. An
                        // empty list does nothing.
                        if (responseType == ResponseType.LIST_OF_AIDS) {
                            CustomLog.d("emv", "LIST_OF_AIDS detected");
                            CustomLog.d("emv", "Input data : ");
                            final List<ApplicationIdentifier> returnedListOfAids = (List<ApplicationIdentifier>) data.get(Parameter.ListOfApplicationIdentifiers);
                            if (returnedListOfAids != null && returnedListOfAids.size() > 1) {
                                ArrayList<String> appList = new ArrayList<>();
                                for (ApplicationIdentifier identifier : returnedListOfAids) {
                                    appList.add(identifier.getApplicationLabel());
                                }
                                final BasicDialogList basicDialogList = new BasicDialogList(context, appList, null);
                                AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        sendFinalApplicationSelectionCommand(returnedListOfAids.get(position), mRP350xReaderResponseHandler);
                                        basicDialogList.dismiss();
                                    }
                                };
                                basicDialogList.setOnItemClickListener(clickListener);
                                basicDialogList.show();
                            } else if (returnedListOfAids != null && returnedListOfAids.size() == 1) {
                                sendFinalApplicationSelectionCommand(returnedListOfAids.get(0), mRP350xReaderResponseHandler);
                            }
                        } else {
                            sb.append(cmd.toString() + " : " + responseCode.toString());

                            switch (cmd) {
                                // PIN entry is done. The PIN block is stored, the stack is
                                // cleared, the reader screen is blanked and the session is marked
                                // finished. Then the card data with the PIN goes to the Reader
                                // screen or, on Return, through PanReturn.
                                case KeyPadControl:
                                    try {
                                        pinBlock = ((String) data.get(Parameter.EncryptedIsoPinBlock)).trim();
                                    } catch (Exception e) {
                                    }
                                    if (pinBlock != null) {
                                        pinDataValue = pinBlock;
                                    }
                                    mRP350xReader.getConfigurationManager().setCommandTimeout(10);

                                    transStack.clear();

                                    textOnScreenReader = builderHexText.createSpaceHexArray();

                                    executeCommand(Command.DisplayText, mRP350xReaderResponseHandler);
                                    isAlive = false;
                                    keyPadControlMap.put("PinBlock", pinBlock);
                                    addText(context.getString(R.string.get_params));
                                    Config.showSign = isShowSign();
                                    if (context.getClass().getSimpleName().startsWith("Reader")) {
                                        ((Reader) context).sendData(keyPadControlMap);
                                    } else {
                                        PanReturn(((Return) context).savedTransaction.getCardnumber());
                                    }
                                    break;

                                // In a transaction, or while counted setup commands remain, the
                                // command is popped and the next runs; in reader setup the last
                                // one hands over the KSN. For example, with both AID flags set and
                                // no keys the count goes 3, then 2 after ClearAIDsList, 1 after
                                // SubmitAIDsList, and 0 after SubmitContactlessAIDsList, which
                                // calls putKsn.
                                case SubmitAIDsList:
                                    numStackPkAid--;
                                    if (flagTrans || (!flagTrans && (numStackPkAid) > 0)) {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                    } else {
                                        putKsn();
                                    }
                                    break;

                                // SubmitPublicKey stays on the stack while keys remain. Each reply
                                // sends the next key, and the last one ends key loading.
                                case SubmitPublicKey:
                                    if (responseCode == ResponseCode.Success) {
                                        publicKeySuccess++;
                                    }
                                    if (currPublicKeyIndex < publicKeyList.size()) {
                                        executeCommand(Command.SubmitPublicKey, mRP350xReaderResponseHandler);
                                    } else {
                                        stepBeforeWritePublicKey();
                                    }
                                    break;

                                case SubmitContactlessAIDsList:
                                    numStackPkAid--;
                                    if (flagTrans || (!flagTrans && numStackPkAid > 0)) {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                    } else {
                                        putKsn();
                                    }
                                    break;

                                case ClearAIDsList:
                                    numStackPkAid--;
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ClearPublicKeys:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                // Registration screens go straight to reading the KSN. Other
                                // screens queue the configuration commands above what remains and
                                // run them.
                                case EnableContactless:
                                    if (context instanceof GetReader || context instanceof RegisterReader) {
                                        getKsn();
                                        break;
                                    }
                                    transStack.pop();
                                    addConfigurationCommands(transStack);
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                // Stores the serial number, pops the command and passes it with
                                // the KSN to Config.controller.getCardOperationAccess. When that
                                // call completes, key loading is queued on top if
                                // reconciliationPublicKey returns true or fewer than two
                                // transactions are recorded. This case does not run the next
                                // command itself. localKsn from the earlier RetrieveKSN reply is
                                // cut to 15 characters and must not be null.
                                case ReadCapabilities:
                                    currentDeviceSerialNumber = (String) data.get(Parameter.InterfaceDeviceSerialNumber);
                                    transStack.pop();

                                    SharedPreferences settings = context.getSharedPreferences(Login.PREFS, 0);
                                    final Integer transNum = settings.getInt("TransNum", 0);

                                    OperationTypeAccess operationTypeAccess;
                                    if (Reader.type == 0) {
                                        operationTypeAccess = OperationTypeAccess.PAYMENT;
                                    } else {
                                        operationTypeAccess = OperationTypeAccess.REFUND;
                                    }

                                    ReaderType readerType;
                                    if (Controller.readerType == 13) {
                                        readerType = ReaderType.ROAM_PAD_NFC;
                                    } else {
                                        readerType = ReaderType.ROAM_PAD;
                                    }

                                    String s = localKsn.length() > 15 ? localKsn.substring(0, 15) : localKsn;

                                    Config.controller.getCardOperationAccess(currentDeviceSerialNumber, s, operationTypeAccess, readerType, managerVersion, new OnCompleteCallback() {
                                        @Override
                                        public void onComplete() {
                                            if (reconciliationPublicKey(currentDeviceSerialNumber) || transNum < 2) {
                                                pushCommandsOfAid();
                                            }
                                        }
                                    });
                                    break;

                                case EnableFirmwareUpdateMode:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                // After a firmware update, a stop is queued and run, and the
                                // callback is told of the success.
                                case UpdateFirmware:
                                    transStack.pop();
                                    transStack.push(Command.EMVTransactionStop);

                                    if (readerFirmWareCallback != null) {
                                        readerFirmWareCallback.installSuccess();
                                    }

                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                // Saves the reader version and sets the contactless type from the
                                // firmware version for the next EnableContactless reply.
                                // Registration screens then read the KSN directly without popping;
                                // other screens continue the stack.
                                case ReadVersion:
                                    managerVersion.setReaderVersion((String) data.get(Parameter.ReaderVersion));

                                    ReaderVersionInfo readerVersionInfo = (ReaderVersionInfo) data.get(Parameter.ReaderVersionInfo);

                                    Util.getParametersVersionRP(readerVersionInfo);

                                    String versionFW = Util.getParametersVersionRoam(data.get(Parameter.ReaderVersion));

                                    utilVersion.setContactLessType(versionFW);

                                    Util.saveVersionFW(context, versionFW);

                                    if (context instanceof GetReader || context instanceof RegisterReader) {
                                        getKsn();
                                        break;
                                    }

                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ShutDownModeTime:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ConfigureUserInterfaceOptions:
                                    step = "ConfigureUserInterfaceOptions";
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case DisplayText:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case EnergySaverModeTime:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case DisplayControl:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                // On payment and refund screens, the terminal PIN key is written
                                // first with a raw command when TpkKeyUtil says the first 14 KSN
                                // characters need it; a missing check value defaults to zeros. A
                                // missing KSN offers a retry; otherwise the stack continues. Other
                                // screens start key loading with ClearAIDsList only with the
                                // keyInjection setting, reader type 8 and publicKeyDefault;
                                // otherwise they take the KSN.
                                case RetrieveKSN:
                                    step = "RetrieveKSN";
                                    localKsn = (String) data.get(Parameter.KSN);
                                    if (localKsn != null) {
                                        localKsn = localKsn.trim();
                                    }
                                    CustomLog.d("intent2", "tpkkey=" + (Config.keyTpk != null ? "set" : "null"));
                                    if ((context instanceof Reader || context instanceof Return)
                                            && Config.keyTpk != null
                                            && localKsn != null
                                            && TpkKeyUtil.ReconciliationKeyTpkKcv(localKsn.substring(0, 14), context, "RetrieveKSN")) {
                                        flagwrite = true;
                                        if (Config.keyKcv == null) {
                                            Config.keyKcv = "00000000";
                                        }
                                        // The raw command is sent directly. Its reply, handled
                                        // under RawCommand while step is still RetrieveKSN and
                                        // flagwrite is set, calls the key reconciliation again.
                                        KsnKeyTemp = "FF870101002800010101000000000001010100000000" + Config.keyTpk + Config.keyKcv + "0000000000";
                                        mRP350xReader.getConfigurationManager().sendRawcommand(KsnKeyTemp, mRP350xReaderResponseHandler);
                                        break;
                                    }

                                    // Payment and return screens just continue the stack, or
                                    // without a KSN offer to retry its read, as the Roam2 reader
                                    // does; only other screens reach the key injection choice below.
                                    if ((context instanceof Reader || context instanceof Return) && localKsn == null) {
                                        InternetReader.showBasicError(context,
                                                context.getString(R.string.error_reading_card_results),
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getKsn();
                                                    }
                                                });
                                        break;
                                    }
                                    if (context instanceof Reader || context instanceof Return) {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                        break;
                                    }

                                    boolean keyInjectionEnabled = false;
                                    try {
                                        String keyInjection = AcquiringApplication.getStringValue("keyInjection");
                                        if (keyInjection != null && keyInjection.equals("true")) {
                                            keyInjectionEnabled = true;
                                        }
                                    } catch (Exception e) {
                                    }

                                    if (keyInjectionEnabled && Config.readerType != 8) {
                                        keyInjectionEnabled = false;
                                    }

                                    if (keyInjectionEnabled && AcquiringApplication.getBoolValue("publicKeyDefault")) {
                                        addText(context.getString(R.string.private_key_loading_prompt));
                                        executeCommand(Command.ClearAIDsList, mRP350xReaderResponseHandler);
                                    } else {
                                        putKsn();
                                    }
                                    break;

                                // The start and final selection replies both carry card data.
                                case EMVStartTransaction:
                                    step = "EMVStartTransaction";
                                    readCardDataWithReader(data, sb);
                                    break;

                                case EMVFinalApplicationSelection:
                                    step = "EMVFinalApplicationSelection";
                                    readCardDataWithReader(data, sb);
                                    break;

                                // Transaction data: adds the builder's parameters, gathers the
                                // fields into tlv and computes the signature need. Then it either
                                // sends the payment request with the chip map or shows the error.
                                case EMVTransactionData:
                                    step = "EMVTransactionData";
                                    Map<Parameter, Object> r = builderParameter.addParameters(data);
                                    sb.append(getResponseMap(r));
                                    Config.showSign = isShowSign();

                                    Log.d("RSB_OFFLINE_BUILD", "1");
                                    String outErrorString = errorEmvTransactionData();
                                    if (outErrorString == null) {
                                        addText(context.getString(R.string.data_handling));
                                        executePaymentrequest(mapDataChip);
                                    } else {
                                        dialogError(outErrorString);
                                    }
                                    break;

                                // Completion. Contactless replies send the saved map to the parser
                                // and stop. For chip cards with emvResultCode 0, a CID with
                                // neither of its top two bits set (e.g. 00, since 0 & 0xC0 is 0)
                                // asks the Reader screen for a reversal. CID 40 gives 64 & 192 =
                                // 64 and goes on. Then, as for a missing CID or a non-zero result
                                // code, the result goes to Mannual or, by the payment advice
                                // setting, to a final request.
                                case EMVCompleteTransaction:
                                    step = "EMVCompleteTransaction";
                                    CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction");
                                    if (isAlive) {
                                        getResponseMap(data);
                                        if (getInteractionType() == CardInteractionType.CONTACTLESS) {
                                            parserHandlerContactLess();
                                            noDialogView();
                                            transactionStop();
                                            break;
                                        }

                                        addText(context.getString(R.string.data_handling));

                                        String cid = (String) data.get(Parameter.CryptogramInformationData);
                                        CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction >>> CID = " + cid);

                                        if (cid != null && Config.emvResultCode == 0) {
                                            int intCid = Integer.parseInt(cid, 16);
                                            CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction >>> int cid  = " + intCid);
                                            if ((intCid & 0xC0) == 0) {
                                                CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction >>> cid check failure, return this transaction ");
                                                if (context instanceof Reader) {
                                                    if (!((Reader) context).pd.isShowing()) {
                                                        ((Reader) context).pd.setMessage(context.getString(R.string.return_transaction));
                                                        ((Reader) context).pd.show();
                                                    }
                                                    HashMap<String, String> tr = trInfo;
                                                    ((Reader) context).sendReverseRequest(tr, true);
                                                }
                                            } else {
                                                Intent intent = new Intent(context, Mannual.class);

                                                if (appId != null) {
                                                    trInfo.put("AppId", appId);
                                                }

                                                if (appLabel != null) {
                                                    trInfo.put("AppLabel", appLabel);
                                                }

                                                // Setting 2 is resolved from the CID: bit 0x08 clear
                                                // gives 0, and set gives 1. The setting keeps that
                                                // value afterwards.
                                                if (Config.processes.paymentAdvice == 2) {
                                                    if ((intCid & 0x08) == 0) {
                                                        Config.processes.paymentAdvice = 0;
                                                    } else {
                                                        Config.processes.paymentAdvice = 1;
                                                    }
                                                }

                                                if (Config.processes.paymentAdvice == 0) {
                                                    intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
                                                    intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
                                                    intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
                                                    context.startActivityForResult(intent, 1);
                                                } else {
                                                    sendPaymentFinalRequest(tlv, trInfo);
                                                }
                                                transactionStop();
                                            }
                                        } else {
                                            Intent intent = new Intent(context, Mannual.class);
                                            if (appId != null) {
                                                trInfo.put("AppId", appId);
                                            }
                                            if (appLabel != null) {
                                                trInfo.put("AppLabel", appLabel);
                                            }
                                            if (Config.processes.paymentAdvice == 0) {
                                                intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
                                                intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
                                                intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
                                                context.startActivityForResult(intent, 1);
                                            } else {
                                                sendPaymentFinalRequest(tlv, trInfo);
                                            }
                                            transactionStop();
                                        }
                                    }
                                    break;

                                // With skipErrorStop set, the stop is popped, the next command
                                // runs and the flag clears. Otherwise the stop ends the sequence
                                // by emptying the stack.
                                case EMVTransactionStop:
                                    step = "EMVTransactionStop";
                                    if (skipErrorStop) {
                                        if (!transStack.isEmpty()) {
                                            transStack.pop();
                                        }
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                        skipErrorStop = false;
                                        break;
                                    }
                                    transStack.clear();
                                    break;

                                // After a PIN key write in the KSN step, the key is reconciled
                                // again. On payment and refund screens a new device serial number
                                // is saved to preferences; other screens stop here. With rawKsn
                                // set, the reply carries KSN and track for addKsnAndTrackInTlv;
                                // otherwise the stack continues.
                                case RawCommand:
                                    if (flagwrite && step.equals("RetrieveKSN")) {
                                        TpkKeyUtil.ReconciliationKeyTpkKcv(localKsn.substring(0, 14), context, "RawCommand");
                                    }

                                    if ((context instanceof Reader || context instanceof Return)) {
                                        if (configuredDevicesSerialNumbers != null && currentDeviceSerialNumber != null && !configuredDevicesSerialNumbers.contains(currentDeviceSerialNumber)) {
                                            configuredDevicesSerialNumbers.add(currentDeviceSerialNumber);
                                            if (context != null) {
                                                saveConfiguredDeviceSerialNumbers(context);
                                            }
                                        }
                                    } else {
                                        break;
                                    }

                                    if (rawKsn) {
                                        rawKsn = false;

                                        String rawResponse = data.get(Parameter.RawResponse).toString();
                                        addKsnAndTrackInTlv(rawResponse);

                                    } else {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                    }
                                    break;

                                // The short stack is rebuilt and the thread sleeps for two
                                // seconds. The pop then drops ReadVersion, so ReadCapabilities
                                // runs first.
                                case ResetDevice:
                                    initMinTransactionCommandStack();
                                    SystemClock.sleep(2000);

                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                // Configuration commands and others without their own handling
                                // just continue the stack.
                                default:
                                    addText(context.getString(R.string.data_handling));
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;
                            }
                        }
                    } else { //error happen
                        // Reply fields are still gathered. Only one error dialog opens at a time;
                        // the buttons of the generic retry dialog clear errorHandlingInProgress.
                        getResponseMap(data);
                        if (!errorHandlingInProgress) {
                            errorHandlingInProgress = true;
                            sb.append(cmd.toString() + ":");

                            String outError = context.getString(R.string.error_code);

                            boolean isErrorMessageFix = false;

                            if (errorCode != null) {
                                String errorCodeString = errorCode.toString();

                                if ("NonEMVCardOrCardError".equalsIgnoreCase(errorCodeString)) {
                                    outError = "";
                                    errorCodeString = context.getString(R.string.non_emv_card_or_card_error);
                                } else if ("InvalidCommandResponse".equals(errorCodeString) && (cmd == Command.KeyPadControl) || "PIN_ENTRY_ABORTED".equals(errorCodeString)) {
                                    errorCodeString = context.getString(R.string.emv_pin_cancel);
                                    isErrorMessageFix = true;
                                } else if ("CommandCancelledUponReceiptOfACancelWaitCommand".equals(errorCodeString)) {
                                    isErrorMessageFix = true;
                                    errorCodeString = context.getString(R.string.emv_pin_cancel);
                                } else if ("TimeoutExpired".equals(errorCodeString) && (cmd == Command.KeyPadControl)) {
                                    isErrorMessageFix = true;
                                    errorCodeString = " : " + context.getString(R.string.returned_by_timeout);
                                } else if ("RevertedContactlessTransactionHasFailedButMayBeAttemptedOverAContactInterface".equals(errorCodeString)){
                                    isErrorMessageFix = true;
                                    errorCodeString = " : "+context.getString(R.string.limit_contaless_error);
                                } else if (ErrorCode.BatteryTooLowError == errorCode){
                                    isErrorMessageFix = true;
                                    errorCodeString = " : "+context.getString(R.string.battery_too_low_error);
                                }

                                sb.append("ErrorCode : " + errorCodeString + "\n");

                                outError = outError + errorCodeString + "\n";
                            }

                            // A PIN bypass message replaces the text with the transaction time-out
                            // error.
                            if (pinByPassUtil != null && pinByPassUtil.getMessage(context) != null) {
                                isErrorMessageFix = true;
                                outError = context.getString(R.string.timeout_error_transaction);
                            }

                            // Error details, when present, replace the whole text.
                            if (data.get(Parameter.ErrorDetails) != null) {

                                String errorCodeDetals = data.get(Parameter.ErrorDetails).toString();

                                if ("NonEMVCardOrCardError".equalsIgnoreCase(errorCodeDetals)) {
                                    errorCodeDetals = context.getString(R.string.non_emv_card_or_card_error);
                                }

                                sb.append("ErrorDetails : " + errorCodeDetals + "\n");
                                outError = errorCodeDetals;
                            }

                            // Key and AID setup commands are handled separately.
                            boolean commandPK = false;
                            if (cmd == Command.ClearPublicKeys
                                    || cmd == Command.ClearAIDsList
                                    || cmd == Command.SubmitAIDsList
                                    || cmd == Command.SubmitPublicKey
                                    || cmd == Command.SubmitContactlessAIDsList) {
                                commandPK = true;
                            }

                            // Payment and refund screens, and setup failures during a transaction,
                            // get a one-button dialog that closes the screen. Errors without a
                            // fixed text that are not setup commands go to the repeat dialog
                            // instead, with the PIN key text when the master or session key is
                            // missing.
                            if (context instanceof Reader || context instanceof Return || (commandPK && flagTrans)) {
                                String outErrorButton = null;
                                final BasicDialog dialog = new BasicDialog(context);
                                if (isErrorMessageFix) {
                                    dialog.setMessage(outError);
                                } else if (!commandPK) {
                                    if (cmd == Command.RawCommand) {
                                        dialog.setMessage(context.getString(R.string.tpk_access_error) + "\n" + outError);
                                    } else if (errorCode == ErrorCode.MasterOrSessionKeyNotFound) {
                                        showDialogErrorReadCard(context.getString(R.string.pin_key_error));
                                        return;
                                    } else {
                                        showDialogErrorReadCard(context.getString(R.string.chip_access_error));
                                        return;
                                    }
                                } else {
                                    dialog.setMessage(context.getString(R.string.public_key_loading_error));
                                    outErrorButton = context.getString(R.string.ok);
                                }

                                dialog.setButton(new Runnable() {
                                    @Override
                                    public void run() {
                                        context.setResult(105);
                                        context.finish();
                                    }
                                });

                                if (outErrorButton == null) {
                                    outErrorButton = context.getString(R.string.cancel);
                                }

                                dialog.setButtonText(outErrorButton);

                                dialog.show();
                            } else {
                                // On setup screens a failed key is retried from the same index,
                                // since the index is moved back; cancel hands over the KSN.
                                if (cmd == Command.SubmitPublicKey) {
                                    currPublicKeyIndex--;
                                    Runnable retryRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // send again
                                            executeCommand(Command.SubmitPublicKey, mRP350xReaderResponseHandler);
                                        }
                                    };

                                    Runnable closeRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            putKsn();
                                        }
                                    };

                                    BasicDialogTwoButton dialogTwoButton = new BasicDialogTwoButton(context);
                                    dialogTwoButton.setMessage(context.getString(R.string.private_key_loading_error));
                                    dialogTwoButton.setButton(retryRunnable);
                                    dialogTwoButton.setCancelButton(closeRunnable);
                                    dialogTwoButton.show();
                                } else if (cmd == Command.ClearPublicKeys || cmd == Command.ClearAIDsList || cmd == Command.SubmitAIDsList) {
                                    Runnable retryRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // send again
                                            executeCommand(cmd, mRP350xReaderResponseHandler);
                                        }
                                    };

                                    Runnable closeRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            putKsn();
                                        }
                                    };

                                    BasicDialogTwoButton dialogTwoButton = new BasicDialogTwoButton(context);
                                    dialogTwoButton.setMessage(context.getString(R.string.private_key_loading_error));
                                    dialogTwoButton.setButton(retryRunnable);
                                    dialogTwoButton.setCancelButton(closeRunnable);
                                    dialogTwoButton.show();
                                } else {

                                    // For any other error, repeat reconnects the saved device on a
                                    // Reader screen or restarts the transaction on Return.
                                    final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                                    dialog.setMessage(outError + context.getString(R.string.repeat));
                                    dialog.setButton(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorHandlingInProgress = false;
                                            if (context instanceof Reader) {
                                                dialog.dismiss();
                                                if (savedDevice != null) {
                                                    new WaitAndRun(mRP350xReader, context, mRP350xReaderStatusHandler, savedDevice).execute();
                                                }
                                            }
                                            if (context instanceof Return) {
                                                executeCommand(Command.EMVStartTransaction, mRP350xReaderResponseHandler);
                                            }

                                        }
                                    });
                                    dialog.setCancelButton(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorHandlingInProgress = false;
                                            context.setResult(105);
                                            context.finish();
                                        }
                                    });

                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Progress events drive the screen. The insert prompt calls onDeviceConnected and shows
         * the prompt, card insertion calls onDeviceDisconnected, the cancel key sets pinIsSkipped,
         * and the first PIN prompt starts the PIN bypass timer.
         */
        @Override
        public void onProgress(ProgressMessage progressMessage, String additionalMessage) {
            if (progressMessage != null) {
                switch (progressMessage) {
                    case PleaseInsertCard:
                        if (context instanceof Reader) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Reader) context).onDeviceConnected();
                                }
                            });
                        }

                        addText(context.getString(R.string.swipe_card_or_put_emv));
                        break;
                    case CardInserted:
                        if (context instanceof Reader) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Reader) context).onDeviceDisconnected();
                                }
                            });
                        }
                        break;
                    case CardHolderPressedCancelKey:{
                        pinIsSkipped = true;
                        break;
                    }
                    case FirstPinEntryPrompt:{
                        pinByPassUtil = new PinByPass();
                        pinByPassUtil.managerPinByPass(0);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Connection events for the reader, delivered after WaitAndRun or device selection initializes
     * the manager.
     */
    private class RP350xReaderStatusHandler implements DeviceStatusHandler {

        /**
         * Debug logging follows isPublish. In firmware mode the firmware stack is prepared and the
         * callback told. Otherwise payment and refund screens start the full transaction with
         * flagTrans true. Registration screens queue AID and key setup with flagTrans false and
         * read the version directly.
         */
        @Override
        public void onConnected() {

            if(AcquiringApplication.getBoolValue("isPublish")){
                RoamReaderUnifiedAPI.enableDebugLogging(false);
            }
            else {
                RoamReaderUnifiedAPI.enableDebugLogging(true);
            }

            isGenAc2 = StateGenAc2.UNKNOWN;
            dialogView = true;
            if(readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()){
                isDiscovered = true;
                initFirmWareCommandStack();
                readerFirmWareCallback.onConnectedReader();
            }
            else {
                isDiscovered = true;
                addText(context.getString(R.string.init));

                utilVersion =  new UtilVersion();

                if (mRP350xReader != null) {
                    isAlive = true;
                    repeatTransaction = 0;
                    if (context instanceof Reader) {
                        flagTrans = true;
                        startEMVTransaction();
                    } else if (context instanceof Return) {
                        flagTrans = true;
                        startEMVTransaction();
                    }

                    else if(context instanceof GetReader || context instanceof RegisterReader){
                        flagTrans = false;
                        startOrNotPkAndAid(flagTrans);
                        addText(context.getString(R.string.get_params));
                        executeCommand(Command.ReadVersion, mRP350xReaderResponseHandler);
                    }
                }
            }
        }

        /**
         * Marks the session dead. During a firmware install the saved device is forgotten, the
         * model is persisted and the callback is told. Otherwise, if the screen is open and
         * dialogs are allowed, the user can retry through Config.controller.init, or give up,
         * which forgets the device and closes the screen except on GetReader.
         */
        @Override
        public void onDisconnected() {
            setIsAlive(false);
            if(readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()){
                isDiscovered = true;
                AcquiringApplication.model.savedRP750Device = null;
                Util.writeObjectToFile(context, AcquiringApplication.model, "transactions.dat");
                if (mRP350xReader != null) {
                    mRP350xReader.release();
                }
                readerFirmWareCallback.onErrorReader();
            }
            else {
                if (!context.isFinishing() && dialogView) {
                    closeMainDialogText();
                    final BasicDialogTwoButton dialog
                            = new BasicDialogTwoButton(
                            context);
                    dialog.setMessage(context.getString(R.string.open_device_failed));
                    dialog.setMessageButton(context.getString(R.string._repeat),
                            context.getString(R.string._complete));

                    dialog.setCancelButton(new Runnable() {
                        @Override
                        public void run() {
                            AcquiringApplication.model.savedRP750Device = null;
                            Util.writeObjectToFile(context, AcquiringApplication.model, "transactions.dat");
                            if (context instanceof GetReader) {
                                ((GetReader) context).pd.dismiss();
                            } else {
                                if (mRP350xReader != null) {
                                    mRP350xReader.release();
                                }
                                context.setResult(105);
                                context.finish();
                            }
                        }
                    });
                    dialog.setButton(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Config.controller.init();
                        }
                    });
                    dialog.show();
                }
            }

        }

        /**
         * During a firmware install errors go to the callback; otherwise the screen asks for the
         * reader.
         */
        @Override
        public void onError(String errorMessage) {
            if(readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()){
                readerFirmWareCallback.onErrorReader();
            }
            else {
                addText(context.getString(R.string.insert_reader));
            }
        }
    }
}
