package com.renmelio.interfaces;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ParserHandler;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.interfaces.util.EmvProcessAnalyzer;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.parse.ksn.ParseKsnRoam750;
import com.renmelio.util.AidKeyUtil;
import com.renmelio.util.Util;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Controller for EMV card transactions with a Roam 750 reader.
 */
public class ControllerEmvRoam750 extends ControllerPrototype {

	public static boolean isDiscovered = false;
	public static String currentDeviceSerialNumber = null;

	public DeviceManager mRP350xReader = null;
	public DeviceResponseHandler mRP350xReaderResponseHandler = null;

	

	private String ksn = null;
	private String encTrack = null;
	private String tlv = null;
	private String expDate;
	private String card;
	private String owner;
	private String cardHolderName;
	private HashMap<String, String> mapDataContactless = new HashMap<>();
	private Stack<Command> transStack = new Stack<>();
	private boolean errorHandlingInProgress = false;


	private ErrorLogHandler errorLogApplicationIdHandler;
	private CardInteractionType internalCardInteractionType;


	
	private String currencyOut = null;
	private String statusTag1 = null;
	private String pinBlock = null;
	private String appLabel = null;
	private String tvrValue = null;
	private int publicKeySuccess = 0;
	private int currPublicKeyIndex = 0;
	private boolean flagTrans = false;
	private ErrorLogHandler errorLogHandler = new ErrorLogHandler();
	private List<PublicKey> publicKeyList;
	private boolean stripeSuccess = true;
	private Activity context;
	private ResponseController responseController = null;
	private ReaderFirmWareCallback readerFirmWareCallback = null;
	private boolean dialogView = true;
	private Map<Parameter, Object> dataEmvStartTransaction = null;

	private Long floorLimit = null;
	private Long amountWithPoint = null;


	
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
			// A currency check runs after the status check and replaces its message rather than
			// appending to it.
			if (!currencyOut.equals(Config.currency.getCode())) {
				outErrorString = context
						.getString(R.string.currency_codes_error);
			}
		}

		Log.d("RSB_OFFLINE_BUILD", "2 -" + amountWithPoint + " - "
				+ cardHolderName);

		// Offline approval in RSB mode clears any error set above, including a currency mismatch,
		// when either the RSB31 test card check matches or the amount is at or under the floor
		// limit and the TVR does not demand online processing.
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
						// Result code 105 is what this controller returns to the caller on every
						// abort path.
						context.setResult(105);
						context.finish();
					}
				});
	}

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
			// The non-chip branch reads encTrack.length() without a null check, so encTrack must
			// already be set before a magstripe or contactless track result gets here.
			map.put("PinBlock", pinBlock);
		}
		map.put("KSN", ksn);

		// These locals shadow the fields of the same name and take their values from the map, so
		// for a chip read "Data" is absent and encTrack is passed as null.
		String tlv = map.get("tlv");
		String encTrack = map.get("Data");
		String encTrackLen = map.get("TrackLen");
		String ksn = map.get("KSN");

		this.mapDataContactless = map;

		if (getInteractionType() != CardInteractionType.CONTACTLESS) {
			new ParserHandler((MasterForm) context,
					((MasterForm) context).pd,
					Login.getMsgNum(), ImeiHolder.getImei(),
					Login.OpLogin, Login.Session, tlv, encTrack,
					encTrackLen, ksn, map,
					(errorLogHandler.getAllError() + errorLogApplicationIdHandler
							.getAllError()), readerInformationData);
		} else {
			// Contactless data is not sent to the parser yet; it is kept in mapDataContactless and
			// the command on top of transStack runs instead, with parserHandlerContactLess()
			// sending the stored map later.
			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
		}
	}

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

	public void addKsnAndTrackInTlv(String data) {
		HashMap<String, String> dataContactless = new HashMap<>();
		String trackTemp = ParseKsnRoam750.getTlvComplete(data);
		ksn = ParseKsnRoam750.getKsnEmv(data);
		// dataEmvStartTransaction must already hold the start-transaction response map, otherwise
		// this put fails.
		dataEmvStartTransaction.put(Parameter.KSN, ksn);
		dataEmvStartTransaction.put(Parameter.EncryptedTrack, trackTemp);
		// The rebuilt response string is assigned back to the parameter and is not used further.
		data = getResponseMap(dataEmvStartTransaction);

		parserHandlerInit(true);
	}

	public void installPublicKey(Command cmd) {
		String RidAndIndex = null, exponent = null;
		RidAndIndex = publicKeyList.get(currPublicKeyIndex).getRID()
				+ publicKeyList.get(currPublicKeyIndex).getCAPublicKeyIndex();
		exponent = publicKeyList.get(currPublicKeyIndex)
				.getExponentOfPublicKey();
		// The index moves forward before the next command is issued, so each response handled here
		// consumes exactly one key from publicKeyList; calling it again after the last key would
		// go past the end of the list.
		currPublicKeyIndex++;

		String command = cmd.toString();
		if (errorLogHandler == null) {
			errorLogHandler = new ErrorLogHandler();
		}
		// Each key attempt is logged as an error entry up front; these entries are sent with the
		// parser request as part of the combined error log.
		errorLogHandler.buildError(command, "error", RidAndIndex,
				exponent);

		// If there are more keys to install, do that
		if (currPublicKeyIndex < publicKeyList.size()) {
			executeCommand(cmd, mRP350xReaderResponseHandler);
		} else {
			stepBeforeWritePublicKey();
		}
	}


	public void stepBeforeWritePublicKey() {
		if (flagTrans) {
			com.renmelio.acquiring.network.response.objects.Reader currentOrLastReader = Util
					.getReaderFromConfig(Config.readerNumber);
			// Reconciliation is reported only when every key in the list was installed and the
			// configured reader actually has public keys on record.
			if ((publicKeySuccess == publicKeyList.size())
					&& (currentOrLastReader != null && !(currentOrLastReader
					.getPublicKeys() == null || currentOrLastReader
					.getPublicKeys().isEmpty()))) {
				AidKeyUtil.ReconciliationKeyAid(Config.readerNumber
						+ currentDeviceSerialNumber, context,
						"SubmitPublicKey");
			}
			// The finished command is popped, and the next one on the stack, if any, is started;
			// an empty stack ends the chain silently.
			transStack.pop();
			if (transStack.isEmpty() == false)
				executeCommand(transStack.peek(),
						 mRP350xReaderResponseHandler);
		} else {
			putKsn();
		}
	}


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

	@Override
	public void startOperation() {
		// Without a connected reader nothing starts; the stack must also be non-empty, since peek
		// throws on an empty stack.
		if (mRP350xReader != null)
			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
	}
	


	private void showDialogErrorReadCard(String errorMess) {
		Runnable repeatRunnable = new Runnable() {
			@Override
			public void run() {
				// Retrying resets the fallback and error flags so the new transaction is not
				// treated as a chip fallback or blocked by a previous error.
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
	 * Waits 60 seconds on a background thread, then reports an initialization error if no reader
	 * was discovered in that time.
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
								// When the host screen is GetReader, the error is shown but that
								// screen stays open.
								if (!(context instanceof GetReader)) {
									context.setResult(105);
									context.finish();
								}
							}
						});
			}
		}
	}
}
