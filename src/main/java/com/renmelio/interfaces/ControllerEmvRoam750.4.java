package com.renmelio.interfaces;

import android.app.Activity;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.interfaces.roam.BuilderParameter;
import com.renmelio.interfaces.util.ReplacementTerminalCapabilities;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.util.contactless.DeclineAnalyzer;
import com.renmelio.util.contactless.TypeCardAccess;
import com.renmelio.util.contactless.UtilContactLess;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ControllerEmvRoam750 extends ControllerPrototype
{
	private ErrorLogHandler errorLogHandler = new ErrorLogHandler();

	public static boolean isChipCard = true;

	private Activity context;

	private BuilderParameter builderParameter;

	Set<ApplicationIdentifier> contactlessAIDSet;

	/**
	 * Handler for Reader Responses
	 */
	public DeviceResponseHandler mRP350xReaderResponseHandler = null;

	private TypeTransaction		typeTransaction;
	private String cardHolderName;

	// intermediate data
	private String					ksn							= null;
	private String					encTrack					= null;
	private String					tlv							= null;
	private HashMap<String, String>	mapDataContactless			= new HashMap<String, String>();
	private Stack<Command>			transStack					= new Stack<Command>();
	private EnumMap<Parameter, Object>		completeData				= null;
	private boolean					isAlive						= true;
	private String					savedPan					= null;
	private String					pinBlock					= null;
	private String					cardType					= null;
	private String					t9f5a						= null;
	private boolean					rawKsn						= false;
	private String					amountBase					= "";
	private Map<Parameter, Object>			dataEmvStartTransaction		= null;
	private Long					amountWithPoint				= null;
	private CardInteractionType		internalCardInteractionType;
	private ErrorLogHandler errorLogApplicationIdHandler;

	private void readCardDataWithReader(Map<Parameter, Object> cardDataMap, StringBuilder data) {
		// complete the card data with the builder's parameters
		cardHolderName = null;

		// Builder parameters are merged in first so the terminal capability replacement below sees
		// the final amount and card data.
		cardDataMap = builderParameter.addParameters(cardDataMap);
		amountBase = (String) cardDataMap.get(Parameter.AmountAuthorizedNumeric);

		String tc = new ReplacementTerminalCapabilities()
				.replace(contactlessAIDSet,
						cardDataMap.get(Parameter.ApplicationIdentifier),
						cardDataMap.get(Parameter.CardType),
						amountBase,
						cardDataMap.get(Parameter.TerminalCapabilities),
						cardDataMap.get(Parameter.PAN),
						this.typeTransaction);

		// The reader's terminal capabilities are kept unless the replacement yields a value for
		// this AID, card type and amount.
		if (tc != null)
			cardDataMap.put(Parameter.TerminalCapabilities, tc);

		setPinEntered(false);
		data.append(getResponseMap(cardDataMap));

		dataEmvStartTransaction = cardDataMap;
		addText(context.getString(R.string.data_handling));
		amountBase = (String) cardDataMap.get(Parameter.AmountAuthorizedNumeric);
		// The authorized amount is parsed as a whole number of minor units, for example
		// "000000001250" becomes 1250; a non-numeric value throws NumberFormatException.
		amountWithPoint = (amountBase != null ? Long.parseLong(amountBase) : null);

		rawKsn = false;
		t9f5a = null;
		t9f5a = (String) cardDataMap.get(Parameter.getEnum(0x9f5aL));
		isChipCard = true;
		// toString on the card type throws NullPointerException when the reader response carries
		// no CardType, before any branch is chosen.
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
					completeData = new EnumMap<Parameter, Object>(Parameter.class);
					completeData.put(Parameter.Command, Command.EMVCompleteTransaction);
					completeData.put(Parameter.ResultofOnlineProcess, "01");
					completeData.put(Parameter.AuthorizationResponseCode, "3030");
					completeData.put(Parameter.AuthorizationCode, "010203040506");
					completeData.put(Parameter.IssuerScript1, "860F8C1600000A8E081122334455667788");
					completeData.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");
					// The stack is unwound down to the EMVCompleteTransaction entry so the next
					// peek in the contactless path runs that step with completeData; if no such
					// entry is on the stack, peek on the emptied stack throws EmptyStackException.
					while (transStack.peek() != Command.EMVCompleteTransaction)
						transStack.pop();
				}
			else if ( cardDataMap.get(Parameter.CardType) == CardType.ContactEMV)
				{
					this.setInteractionType(CardInteractionType.ICC);
					internalCardInteractionType = CardInteractionType.ICC;
					Config.showSign = false;
				}

			// Any branch that reaches here clears the chip flag, so after a swipe or contactless
			// read isChipCard stays false until the next call sets it true again at the top.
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
			// A contactless payment is declined locally from the cryptogram information alone,
			// before any track or TLV data is checked; a missing value is passed through as null.
			if (getInteractionType() == CardInteractionType.CONTACTLESS && typeTransaction == TypeTransaction.PAYMENT && DeclineAnalyzer.declineContactLessTransaction(cryptogramInfo))
			{
				dialogError(context.getString(R.string.transaction_decline));
			}
			else if (ksn != null && encTrack != null || getInteractionType() == CardInteractionType.CONTACTLESS)
			{
				boolean mayContinue = true;
				String cvmResults = (String) cardDataMap.get(Parameter.ContactlessInformationOut);

				if (context instanceof Reader)
				{
					HashMap<String, String> mapData = new HashMap<String, String>();

					if (getInteractionType() == CardInteractionType.SWIPED ||  UtilContactLess.getTypeSteps(tlv, encTrack, cvmResults) == TypeCardAccess.TRACK_DATA)
					{
						mapData.put("Data", encTrack);
						// For a contactless read the type may be TRACK_DATA with no prior null
						// check, so encTrack being null here throws on length().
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

					mapData.put("PinBlock", pinBlock);
					mapData.put("KSN", ksn);

					// Reader and application-id error logs are concatenated into one field;
					// errorLogApplicationIdHandler must be set before this point or the call
					// fails.
					mapData.put("ReaderError", errorLogHandler.getAllError() + errorLogApplicationIdHandler.getAllError());
					addText(context.getString(R.string.get_params));

					mapDataContactless = mapData;
					if (getInteractionType() == CardInteractionType.CONTACTLESS)
					{
						if (mayContinue)
						{
							mapDataContactless.put("NFC_CVMR", cvmResults);
							// Contactless reads go on with the command now on top of the stack
							// instead of sending the parser request directly.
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
							// The last four digits of the saved card number and of the incoming
							// PAN must match; a value shorter than four characters throws, which
							// the catch treats as a mismatch.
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
								// Result code 105 is set before finishing, on both error paths
								// that close the activity.
								context.setResult(105);
								context.finish();
							}
						});
					}
					// An empty Last4PANDigits skips the stop command, while a null value still
					// sends it because equals on "" is false for null.
					if ("".equals(pan) == false && getInteractionType()!= CardInteractionType.CONTACTLESS )
					{
						executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
					}
				}
				// Only contactless keeps the session alive, since it still has the completion step
				// pending on the stack.
				if (getInteractionType() != CardInteractionType.CONTACTLESS)
				{
					isAlive = false;
				}
			}
			else
			{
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
			Config.showSign = false;
			this.setInteractionType(CardInteractionType.ICC);
			internalCardInteractionType = CardInteractionType.ICC;
			HashMap<String, String> mapData = new HashMap<String, String>();
			boolean mayContinue = true;
			// A non-null error text from the EMV data check blocks the transaction and is later
			// shown as the dialog message.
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
						// Same four-digit match as the swipe path, but against savedPan kept from
						// an earlier step instead of the reader map.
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
				// Reader type 0 always takes the raw command path; type 2 takes it only inside
				// Return; other types send the request now.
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
					// The current top command is replaced by RawCommand and run at once, so the
					// raw KSN read happens before the payment continues; rawKsn marks that the
					// answer belongs to this step.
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
		
}
