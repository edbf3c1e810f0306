/*
 * Drives a card reader through an EMV card transaction and reports the card data to whichever
 * screen hosts it. The work runs as two stacks of reader commands. The constructor or startDevice
 * initialises the reader. The status handler's onConnected then either starts the transaction
 * stack or sends the first key-loading command. Each reply reaches
 * RP350xReaderResponseHandler.onResponse, which pops the finished command, records what the card
 * returned, and peeks the next command for executeCommand. getResponseMap gathers the returned
 * parameters into the shared tlv string and the trInfo map, and those feed the parser, payment,
 * refund and manual-entry requests on the hosting screen. sendOnlineResult later feeds the host's
 * answer back into the completion command.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.version.ManagerVersionRoam;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.BasicDialogList;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.reader.StartAidErrorDialog;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.interfaces.roam.AdditionalEmvData;
import com.renmelio.interfaces.roam.BuilderParameter;
import com.renmelio.interfaces.roam.validating.ValidatingPan;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.parse.ksn.ParseKsnRoam750;
import com.renmelio.util.AidKeyUtil;
import com.renmelio.util.ApidKeyUtil;
import com.renmelio.util.Util;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

/**
 * One instance serves one hosting activity. The status handler and response handler are inner
 * classes that share every field below. Their progress depends on the order of entries left on
 * transStack and loadKeysStack.
 */
public class ControllerEmvRoam2 extends ControllerPrototype {

	/**
	 * Log tag used for most transaction logging. Some log calls use their own literal tags
	 * instead.
	 */
	private static final String TAG = "emv";

	// GUI - thread
	private Handler handler = new Handler(Looper.getMainLooper());

	// ===============================
	// READER
	// ===============================
	DeviceManager mRP350xReader = null;
	/**
	 * The status handler receives connect, disconnect and error events, and the response handler
	 * receives the reply to every command. startDevice replaces both, and stopDevice clears both
	 * after releasing the reader.
	 */
	DeviceStatusHandler mRP350xReaderStatusHandler = null;
	DeviceResponseHandler mRP350xReaderResponseHandler = null;
	/**
	 * ksn, encTrack and rawDOL are cleared at the start of every getResponseMap call and refilled
	 * from the entries of that response. They therefore describe only the most recently processed
	 * response.
	 */
	private String ksn = null;
	private String encTrack = null;
	private String rawDOL = null;
	/**
	 * statusTag1 is filled from CryptogramInformationData only while step is "EMVTransactionData",
	 * and a value of "00" stops a payment there. statusTag2 is filled from
	 * TerminalDecisionafterGenerateAC while step is "EMVCompleteTransaction".
	 */
	private String statusTag1 = null;
	private String statusTag2 = null;

	/**
	 * currPublicKeyIndex is the index of the next key to submit. executeCommand post-increments
	 * it, so after a submit it points one past the key just sent. publicKeySuccess counts accepted
	 * submits so StepAfterAidPk can tell whether every key was loaded.
	 */
	private int currPublicKeyIndex = 0;
	private int publicKeySuccess = 0;

	private Activity context;
	/**
	 * When isAlive is false, onResponse ignores every reply. It is cleared on disconnect, on
	 * stopDevice and after a swiped card has been handed off. It is set again by startDevice,
	 * setIsAlive and getForPan0000.
	 */
	private boolean isAlive = true;
	/**
	 * Keeps a second error reply from opening another dialog while one is showing. The dialog
	 * buttons reset it, and startDevice resets it as well.
	 */
	private boolean errorHandlingInProgress = false;
	private boolean isVisaCard = true;
	private List<PublicKey> publicKeyList;
	private Set<ApplicationIdentifier> aidsSet;
	List<Parameter> amountDOLList;
	List<Parameter> onlineDOLList;
	List<Parameter> responseDOLList;
	/**
	 * Currency code read back from the card. The EMVTransactionData step compares it with the
	 * configured currency and rejects the transaction on a mismatch.
	 */
	private String currencyOut = null;
	boolean isInitialized;
	private boolean isRequireRestart = false;
	/**
	 * Reset to true on every EMVStartTransaction reply and set false when the reply reports a
	 * magnetic stripe card.
	 */
	public boolean isChipCard = true;
	/**
	 * Ensures only one fallback dialog from onProgress is on screen at a time. Each of the
	 * dialog's buttons clears it again.
	 */
	private boolean fallbackDialodIsShown = false;
    /**
     * flagKeyPk is set when the configured reader entry supplies public keys. flagAidSet is set
     * when an AID set will be submitted. flagTrans is true on Reader and Return screens, and
     * StepAfterAidPk uses it to choose between continuing the transaction and just reading the
     * version.
     */
    private boolean flagKeyPk=false;
    private boolean flagkeyApid=false;
    private boolean flagAidSet=false;
    private boolean flagTrans=false;

    /**
     * KSN from the last RetrieveKSN reply, trimmed. ReadCapabilities sends at most its first 15
     * characters.
     */
    private String localKsn;
	private ErrorLogHandler errorLogHandler = new ErrorLogHandler();

	/**
	 * Created anew each time the start-transaction map is built. The same instance then converts
	 * every later reply of that transaction through addParameters.
	 */
	private BuilderParameter builderParameter;

	/**
	 * Set only by the RawCommand reply. EMVTransactionData uses its track and KSN when the
	 * reader's own track is missing or shorter.
	 */
	private AdditionalEmvData additionalEmvData;
	
	/**
	 * The reader is obtained and initialised only for a non-null activity. Initialising with the
	 * status handler leads to onConnected, which starts the next step, so no command is sent from
	 * here.
	 */
	public ControllerEmvRoam2(Activity _context) {
		setContext(_context);
		errorHandlingInProgress = false;
		isAlive = true;
		managerVersion = new ManagerVersionRoam();
		mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
		mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
		if (_context != null) {
			mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP350x);
			mRP350xReader.initialize(_context, mRP350xReaderStatusHandler);
		}
	}

	/*
	 * ========================================================= Beginning of
	 * DATA section
	 * =========================================================
	 */
	private void initializeCommandList() {

		// Prepares everything that key loading needs before startOrNotPkAndAid runs: the three DOL
		// lists, the AID set, the public key list and the default loadKeysStack. Defaults are
		// built first, then replaced by the configured reader entry, and finally the AIDs saved in
		// preferences take precedence. The three DOL lists hold the same 24 parameters in the same
		// order.
		amountDOLList = new ArrayList<Parameter>();
		amountDOLList.add(Parameter.CardHolderName);
		amountDOLList.add(Parameter.PAN);
		amountDOLList.add(Parameter.ApplicationExpirationDate);
		amountDOLList.add(Parameter.ApplicationEffectiveDate);
		amountDOLList.add(Parameter.ApplicationIdentifier);
		amountDOLList.add(Parameter.ApplicationVersionNumber);
		amountDOLList.add(Parameter.IssuerApplicationData);
		amountDOLList.add(Parameter.PANSequenceNumber);
		amountDOLList.add(Parameter.ApplicationLabel);
		amountDOLList.add(Parameter.CardRiskManagementDataObjectList1);
		amountDOLList.add(Parameter.Track2EquivalentData);
		amountDOLList.add(Parameter.ApplicationCryptogram);
		amountDOLList.add(Parameter.CryptogramInformationData);
		amountDOLList.add(Parameter.TransactionStatusInformation);
		amountDOLList.add(Parameter.ApplicationInterchangeProfile);
		amountDOLList.add(Parameter.DedicatedFileName);
		amountDOLList.add(Parameter.TerminalVerificationResults);
		amountDOLList.add(Parameter.ApplicationTransactionCounter);
		amountDOLList.add(Parameter.UnpredictableNumber);
		amountDOLList.add(Parameter.TerminalType);
		amountDOLList.add(Parameter.CardholderVerificationMethodResult);
		amountDOLList.add(Parameter.CVMOUTresult);
		amountDOLList.add(Parameter.TerminalCapabilities);
		amountDOLList.add(Parameter.TransactionSequenceCounter);

		onlineDOLList = new ArrayList<Parameter>();
		onlineDOLList.add(Parameter.CardHolderName);
		onlineDOLList.add(Parameter.PAN);
		onlineDOLList.add(Parameter.ApplicationExpirationDate);
		onlineDOLList.add(Parameter.ApplicationEffectiveDate);
		onlineDOLList.add(Parameter.ApplicationIdentifier);
		onlineDOLList.add(Parameter.ApplicationVersionNumber);
		onlineDOLList.add(Parameter.IssuerApplicationData);
		onlineDOLList.add(Parameter.PANSequenceNumber);
		onlineDOLList.add(Parameter.ApplicationLabel);
		onlineDOLList.add(Parameter.CardRiskManagementDataObjectList1);
		onlineDOLList.add(Parameter.Track2EquivalentData);
		onlineDOLList.add(Parameter.ApplicationCryptogram);
		onlineDOLList.add(Parameter.CryptogramInformationData);
		onlineDOLList.add(Parameter.TransactionStatusInformation);
		onlineDOLList.add(Parameter.ApplicationInterchangeProfile);
		onlineDOLList.add(Parameter.DedicatedFileName);
		onlineDOLList.add(Parameter.TerminalVerificationResults);
		onlineDOLList.add(Parameter.ApplicationTransactionCounter);
		onlineDOLList.add(Parameter.UnpredictableNumber);
		onlineDOLList.add(Parameter.TerminalType);
		onlineDOLList.add(Parameter.CardholderVerificationMethodResult);
		onlineDOLList.add(Parameter.CVMOUTresult);
		onlineDOLList.add(Parameter.TerminalCapabilities);
		onlineDOLList.add(Parameter.TransactionSequenceCounter);

		responseDOLList = new ArrayList<Parameter>();
		responseDOLList.add(Parameter.CardHolderName);
		responseDOLList.add(Parameter.PAN);
		responseDOLList.add(Parameter.ApplicationExpirationDate);
		responseDOLList.add(Parameter.ApplicationEffectiveDate);
		responseDOLList.add(Parameter.ApplicationIdentifier);
		responseDOLList.add(Parameter.ApplicationVersionNumber);
		responseDOLList.add(Parameter.IssuerApplicationData);
		responseDOLList.add(Parameter.PANSequenceNumber);
		responseDOLList.add(Parameter.ApplicationLabel);
		responseDOLList.add(Parameter.CardRiskManagementDataObjectList1);
		responseDOLList.add(Parameter.Track2EquivalentData);
		responseDOLList.add(Parameter.ApplicationCryptogram);
		responseDOLList.add(Parameter.CryptogramInformationData);
		responseDOLList.add(Parameter.TransactionStatusInformation);
		responseDOLList.add(Parameter.ApplicationInterchangeProfile);
		responseDOLList.add(Parameter.DedicatedFileName);
		responseDOLList.add(Parameter.TerminalVerificationResults);
		responseDOLList.add(Parameter.ApplicationTransactionCounter);
		responseDOLList.add(Parameter.UnpredictableNumber);
		responseDOLList.add(Parameter.TerminalType);
		responseDOLList.add(Parameter.CardholderVerificationMethodResult);
		responseDOLList.add(Parameter.CVMOUTresult);
		responseDOLList.add(Parameter.TerminalCapabilities);
		responseDOLList.add(Parameter.TransactionSequenceCounter);

		// Built-in AID set of 12 entries, each given as six hex strings passed straight to the
		// reader library.
		aidsSet = new HashSet<ApplicationIdentifier>();
		aidsSet.add(new ApplicationIdentifier(
				"A000000004",
				"1010",
				"0002",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000042",
				"1010",
				"3033",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000004",
				"9999",
				"3033",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000004",
				"3060",
				"0002",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000004",
				"6000",
				"3033",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000003",
				"1010",
				"008C",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000003",
				"2010",
				"008C",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000003",
				"3010",
				"008C",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000003",
				"2020",
				"3033",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000003",
				"8010",
				"3033",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000225",
				"2306",
				"3033",
				"3031",
				"00",
				"01"));
		aidsSet.add(new ApplicationIdentifier(
				"A000000025",
				"01",
				"3033",
				"3031",
				"00",
				"01"));
		// The built-in AIDs survive only when the "publicKeyDefault" setting is true. Otherwise
		// aidsSet becomes null and flagAidSet false, and an AID list is submitted only if
		// configuration or preferences supply one.
		flagAidSet=true;
		if (!AcquiringApplication.getBoolValue("publicKeyDefault")) {
		aidsSet=null;
		flagAidSet=false;
		}

		// Built-in list of nine keys, each built from a RID, a key index, a modulus and the
		// exponent "03". The list is used only when the configured reader entry has no keys of its
		// own.
		publicKeyList = new ArrayList<PublicKey>();

		publicKeyList.add(new PublicKey(
				"A000000003",

				"07", 
				"A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB11ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF856C2F888474B83612A82E4E00D0CD4069A6783140433D50725F",
				"03"));
		
		
		publicKeyList.add(new PublicKey(
				"A000000003",

				"08", 
				"D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A51DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0B",
				"03"));
		
		publicKeyList.add(new PublicKey(
				"A000000003",

				"09", 
				"9D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC4926D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642FEDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCAD15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B59FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F7740EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF644AC385010501EFC6509D7A41",
				"03"));
		
		publicKeyList.add(new PublicKey(

				"A000000004",

				"04", // keyIndex
				"A6DA428387A502D7DDFB7A74D3F412BE762627197B25435B7A81716A700157DDD06F7CC99D6CA28C2470527E2C03616B9C59217357C2674F583B3BA5C7DCF2838692D023E3562420B4615C439CA97C44DC9A249CFCE7B3BFB22F68228C3AF13329AA4A613CF8DD853502373D62E49AB256D2BC17120E54AEDCED6D96A4287ACC5C04677D4A5A320DB8BEE2F775E5FEC5",
				"03"));
		
		publicKeyList.add(new PublicKey(
				
				"A000000004",
				"05", 
				"B8048ABC30C90D976336543E3FD7091C8FE4800DF820ED55E7E94813ED00555B573FECA3D84AF6131A651D66CFF4284FB13B635EDD0EE40176D8BF04B7FD1C7BACF9AC7327DFAA8AA72D10DB3B8E70B2DDD811CB4196525EA386ACC33C0D9D4575916469C4E4F53E8E1C912CC618CB22DDE7C3568E90022E6BBA770202E4522A2DD623D180E215BD1D1507FE3DC90CA310D27B3EFCCD8F83DE3052CAD1E48938C68D095AAC91B5F37E28BB49EC7ED597",
				"03"));
		
		
		publicKeyList.add(new PublicKey(
				"A000000004",

				"06", 
				"CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B2353433883F307FB7C974162DA72F7A4EC75D9D657336865B8D3023D3D645667625C9A07A6B7A137CF0C64198AE38FC238006FB2603F41F4F3BB9DA1347270F2F5D8C606E420958C5F7D50A71DE30142F70DE468889B5E3A08695B938A50FC980393A9CBCE44AD2D64F630BB33AD3F5F5FD495D31F37818C1D94071342E07F1BEC2194F6035BA5DED3936500EB82DFDA6E8AFB655B1EF3D0D7EBF86B66DD9F29F6B1D324FE8B26CE38AB2013DD13F611E7A594D675C4432350EA244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE28132031E48F74037E3B34AB747F",
				"03"));
		
		
		
		publicKeyList.add(new PublicKey(
				
				"A000000025",
				"10",
				"CF98DFEDB3D3727965EE7797723355E0751C81D2D3DF4D18EBAB9FB9D49F38C8C4A826B99DC9DEA3F01043D4BF22AC3550E2962A59639B1332156422F788B9C16D40135EFD1BA94147750575E636B6EBC618734C91C1D1BF3EDC2A46A43901668E0FFC136774080E888044F6A1E65DC9AAA8928DACBEB0DB55EA3514686C6A732CEF55EE27CF877F110652694A0E3484C855D882AE191674E25C296205BBB599455176FDD7BBC549F27BA5FE35336F7E29E68D783973199436633C67EE5A680F05160ED12D1665EC83D1997F10FD05BBDBF9433E8F797AEE3E9F02A34228ACE927ABE62B8B9281AD08D3DF5C7379685045D7BA5FCDE58637",
				"03"));
		
		publicKeyList.add(new PublicKey(
				"A000000025",

				"0E",

				"AA94A8C6DAD24F9BA56A27C09B01020819568B81A026BE9FD0A3416CA9A71166ED5084ED91CED47DD457DB7E6CBCD53E560BC5DF48ABC380993B6D549F5196CFA77DFB20A0296188E969A2772E8C4141665F8BB2516BA2C7B5FC91F8DA04E8D512EB0F6411516FB86FC021CE7E969DA94D33937909A53A57F907C40C22009DA7532CB3BE509AE173B39AD6A01BA5BB85",
				"03"));
		publicKeyList.add(new PublicKey(
				"A000000025",

				"0F",
				"C8D5AC27A5E1FB89978C7C6479AF993AB3800EB243996FBB2AE26B67B23AC482C4B746005A51AFA7D2D83E894F591A2357B30F85B85627FF15DA12290F70F05766552BA11AD34B7109FA49DE29DCB0109670875A17EA95549E92347B948AA1F045756DE56B707E3863E59A6CBE99C1272EF65FB66CBB4CFF070F36029DD76218B21242645B51CA752AF37E70BE1A84FF31079DC0048E928883EC4FADD497A719385C2BBBEBC5A66AA5E5655D18034EC5",
				"03"));
		
		// Looks for the reader entry whose name equals Config.readerNumber. A non-empty key list
		// there replaces the whole default list, null entries are skipped, and exponents are
		// passed through Util.reqularExponentPublicKey first.
		if (Config.readers != null && Config.readerNumber != null) {
			for(int i=0; i<Config.readers.size(); i++) {
				if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
					if (Config.readers.get(i).getPublicKeys() != null && !Config.readers.get(i).getPublicKeys().isEmpty()) {
						publicKeyList = null;
						publicKeyList = new ArrayList<PublicKey>();
						for(int j=0; j<Config.readers.get(i).getPublicKeys().size(); j++) {
							if (Config.readers.get(i).getPublicKeys().get(j)!=null) {
								String exponent = Util.reqularExponentPublicKey(Config.readers.get(i).getPublicKeys().get(j).getKeyExponent());
								publicKeyList.add(new PublicKey(
										Config.readers.get(i).getPublicKeys().get(j).getApplicationId(),
										Config.readers.get(i).getPublicKeys().get(j).getKeyIndex(),
										Config.readers.get(i).getPublicKeys().get(j).getKey(),
										exponent));
								flagKeyPk=true;
							}
						}
						// Reconciliation runs here with its result ignored. startOrNotPkAndAid
						// calls it again and uses the result to decide whether keys are sent.
						AidKeyUtil.ReconciliationKeyAid(Config.readerNumber, context, "InitPublicKey");
					}
					// Configured AIDs replace the set in the same way. Each entry is converted by
					// ApidKeyUtil, and entries that are null or fail to convert are skipped, so
					// the flags become true only when at least one AID was produced.
					if (Config.readers.get(i).getAppIds() != null && !Config.readers.get(i).getAppIds().isEmpty()) {
						aidsSet = null;
						aidsSet = new HashSet<ApplicationIdentifier>();
						for(int j=0; j<Config.readers.get(i).getAppIds().size(); j++) {
							AppId appIdTemp = Config.readers.get(i).getAppIds().get(j);
							if(appIdTemp!=null) {
								ApplicationIdentifier aid = ApidKeyUtil.getInstallApidList(appIdTemp, null, false, false, TypeTransaction.DEFAULT, null, null);
								if(aid!=null) {
									aidsSet.add(aid);
									flagkeyApid=flagAidSet=true;
								}
							}
						}
						ApidKeyUtil.ReconciliationKeyApid(Config.readerNumber, context, "Init");
					}
				}
			}
		}

		// An AID set stored in preferences overrides both the defaults and the configured entry
		// whenever it exists.
		if(ApidKeyUtil.getKeyApidFromPrefs(context, false, false, TypeTransaction.DEFAULT, null, null)!=null){
			aidsSet = ApidKeyUtil.getKeyApidFromPrefs(context, false, false, TypeTransaction.DEFAULT, null, null);
			flagAidSet=true;
		}

		// The pushes leave ClearAIDsList on top, so the pop order is ClearAIDsList,
		// SubmitAIDsList, ClearPublicKeys, SubmitPublicKey. onConnected on registration screens
		// starts from this default order.
		loadKeysStack.clear();
		currPublicKeyIndex = 0;

		loadKeysStack.push(Command.SubmitPublicKey);
		loadKeysStack.push(Command.ClearPublicKeys);
		loadKeysStack.push(Command.SubmitAIDsList);
		loadKeysStack.push(Command.ClearAIDsList);
	}
	
	/**
	 * Debug helper that logs each parameter of the set as its enum name and its tag in hex between
	 * separator lines.
	 */
	private void interateSet(String operationName, Set<Parameter> set) {
		Iterator<Parameter> iter;
		Parameter item;
		CustomLog.d("tag", "----------------------");
		CustomLog.d("tag", "Operation = " + operationName);
		for (iter = set.iterator(); iter.hasNext();) {
			item = iter.next();
			CustomLog.d("tag", "Parameter." + item.name() + " = " + Long.toHexString(item.getTag()));
		}
		CustomLog.d("tag", "----------------------");
	}

	/**
	 * Builds the EMVStartTransaction request from the screen's amount, the configured currency and
	 * fixed terminal values. It creates the BuilderParameter that handles this transaction's
	 * replies.
	 */
	private Map<Parameter, Object> getStartTransactionInputMap() {

		EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);

		input.put(Parameter.Command, Command.EMVStartTransaction);
		input.put(Parameter.TransactionCurrencyCode, Config.currency.getCode());
		// Exponent "02" means the 12-digit amount carries two minor digits.
		input.put(Parameter.TransactionCurrencyExponent, "02");

		// Reader.type 0, 2 and 1 map to the transaction type strings "00", "20" and "02". Any
		// other type leaves TransactionType out of the map.
		if (Reader.type == 0) {
			input.put(Parameter.TransactionType, "00");
		} else if (Reader.type == 2) {
			input.put(Parameter.TransactionType, "20");
		} else if (Reader.type == 1) {
			input.put(Parameter.TransactionType, "02");
		}

		// Reader screen amount for type 0: minor units are right-padded to two digits, then the
		// whole is left-padded to 12. For example, summRub "10" and summCop "5" become cop "50",
		// then "1050", then "000000001050". A null summCop counts as "00".
		if (context instanceof Reader) {
			if (Reader.type == 0) {
				String cop = ((Reader) context).summCop;
				if (cop == null) {
					cop = "";
				}
				while (cop.length() < 2) {
					cop = cop + "0";
				}
				String amount = ((Reader) context).summRub + cop;	// 12 digits-as 10 rub 01 cop
				StringBuilder sb = new StringBuilder(amount);
				String out = sb.toString();
				if (sb.length() < 12) {
					int diff = 12 - sb.length();
					for (int i = 0; i < diff; i++) {
						out = "0" + out;
					}
				}
				input.put( Parameter.AmountAuthorizedNumeric, out);

			}
			else if ((context instanceof Reader) && (Reader.type == 2)) {
				input.put( Parameter. AmountAuthorizedNumeric, "000100000000");
			}
			else if ((context instanceof Reader) && (Reader.type == 1)) {
				// zero amount for balance
				input.put( Parameter.AmountAuthorizedNumeric, "000000000000");
			}
		} else if (context instanceof Return) {
			// Refund amount: dots and commas are removed and the result is left-padded to 12
			// digits, so "12.50" becomes "000000001250". An empty string leaves the amount unset.
			// Any exception, such as a null cashbackAmount, is swallowed and also leaves it unset.
			try {
				String cachback = ((Return) context).cashbackAmount.replace(".", "").replace(",", "");
				StringBuilder sb = new StringBuilder(cachback);
				if (sb.length() > 0) {
					String out = sb.toString();
					if (sb.length() < 12) {
						int diff = 12 - sb.length();
						for (int i = 0; i < diff; i++) {
							out = "0" + out;
						}
					}
					input.put( Parameter.AmountAuthorizedNumeric, out);
				}
			} catch (Exception e) {
			}
		}
		// The other-amount field is always sent as zero.
		input.put(Parameter.AmountOtherNumeric, "000000000000");

		// Date (yyMMdd) and time (HHmmss) come from the device clock at the moment the map is
		// built.
		SimpleDateFormat curDateFormat = new SimpleDateFormat("yyMMdd");
		input.put(Parameter.TransactionDate, curDateFormat.format(new Date()));

		// Country code comes from app settings and capabilities come from getTerminalCapabilties.
		// The remaining terminal fields are fixed strings sent unchanged on every start.
		input.put(Parameter.TerminalCountryCode, AcquiringApplication.getStringValue("countryCode"));
		input.put(Parameter.TerminalCapabilities, getTerminalCapabilties());
		input.put(Parameter.TerminalType, "21");
		input.put(Parameter.AdditionalTerminalCapabilities, "6000008001");
		input.put(Parameter.DefaultValueForDDOL, "9F3704");
		input.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");
		// 03 – the device supports two amount inputs: authorized amount and cash back amount
		input.put(Parameter.TerminalConfiguration, "03");
		SimpleDateFormat format = new SimpleDateFormat("HHmmss");
		input.put(Parameter.TransactionTime, format.format(new Date()));
		input.put(Parameter.POSEntryMode, "00"); // unspecified
		input.put(Parameter.MerchantCategoryCode, "0000");
		input.put(Parameter.TerminalIdentification, "0000000000000000");
		input.put(Parameter.TransactionSequenceCounter, "00110321");
		input.put(Parameter.ExtraProgressMessageFlag, "01");

		// add tlv
		builderParameter = new BuilderParameter();
		// Lets the builder add its own entries to the request before it is sent. Because this runs
		// inside executeCommand(EMVStartTransaction), that command must precede any reply whose
		// handling calls addParameters.
		builderParameter.addAdditionalDataInformationRoam(input);

		return input;
	}

	/**
	 * Request for EMVTransactionData. Floor limit, threshold and both percentages are zero, and
	 * the three action codes are fixed hex strings.
	 */
	private Map<Parameter, Object> getTransactionDataInputMap() {
		EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
		input.put(Parameter.Command, Command.EMVTransactionData);
		input.put(Parameter.TerminalFloorLimit, "00000000");
		input.put(Parameter.ThresholdValue, "00000000");
		input.put(Parameter.TargetPercentage, "00");
		input.put(Parameter.Maximumtargetpercentage, "00");
		input.put(Parameter.TerminalActionCodeDefault, "D840002800");
		input.put(Parameter.TerminalActionCodeDenial, "0010000000");
		input.put(Parameter.TerminalActionCodeOnline, "D84004F800");
		return input;
	}

	/**
	 * Fixed request for EMVCompleteTransaction. executeCommand sends completeData, built by
	 * sendOnlineResult, rather than this map.
	 */
	private Map<Parameter, Object> getCompleteTransactionInputMap() {
		EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
		input.put(Parameter.Command, Command.EMVCompleteTransaction);

		input.put(Parameter.ResultofOnlineProcess, "01");
		input.put(Parameter.AuthorizationCode, "010203040506");

		input.put(Parameter.AuthorizationResponseCode, "3030");

		return input;
	}

	/**
	 * The stop request carries only the command itself.
	 */
	private Map<Parameter, Object> getTransactionStopInputMap() {
		EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
		input.put(Parameter.Command, Command.EMVTransactionStop);
		return input;
	}

	/**
	 * Falls back to a fixed AID string when none is given. executeCommand always passes null.
	 */
	private Map<Parameter, Object> getFinalApplicationSelectionInputMap(ApplicationIdentifier applicationIdentifier) {
		EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
		input.put(Parameter.Command, Command.EMVFinalApplicationSelection);
		if (applicationIdentifier != null) {
			input.put(Parameter.ApplicationIdentifier, applicationIdentifier.getAID());
		} else {
			// VISA CREDIT APPLICATION
			input.put(Parameter.ApplicationIdentifier, "A0000000031010");
		}
		return input;
	}

	/**
	 * Unlike the map builder above, this leaves the AID out when appId is null. The AID-list
	 * dialog calls it with the entry the user tapped.
	 */
	private void sendFinalApplicationSelectionCommand(ApplicationIdentifier appId, DeviceResponseHandler handler) {
		EnumMap<Parameter, Object> inputMap = new EnumMap<Parameter, Object>(Parameter.class);
		inputMap.put(Parameter.Command, Command.EMVFinalApplicationSelection);
		if (appId != null) {
			inputMap.put(Parameter.ApplicationIdentifier, appId.getAID());
		}
		mRP350xReader.getTransactionManager().sendCommand(inputMap, handler);
	}

	// =========================================================
	// Ending of DATA section
	// =========================================================

	private Stack<Command> loadKeysStack = new Stack<Command>();
	/**
	 * Accumulated TLV hex for the current card. getResponseMap appends to it and renormalises it,
	 * and no method in this class resets it.
	 */
	private String tlv = null;
	/**
	 * appId and appLabel hold the last values seen in a reply. They are copied into trInfo
	 * whenever the manual-entry screen is opened.
	 */
	private String appId = null;
	private String appLabel = null;

	/**
	 * Name of the reply being handled. getResponseMap uses it to pick the tag set that wraps KSN
	 * and track, and to decide which status field a CID value fills.
	 */
	private String step = "";
	
	// full command sequence including AID and public key loading
	private void initMaxTransactionCommandStack() {
		
		// Stack pushes run in reverse, so peek returns ClearAIDsList first and EMVTransactionStop
		// last.
		transStack.clear();
		currPublicKeyIndex = 0;
		transStack.push(Command.EMVTransactionStop);
		transStack.push(Command.EMVCompleteTransaction);
		transStack.push(Command.EMVTransactionData);
		transStack.push(Command.RawCommand);
		transStack.push(Command.EMVStartTransaction);
		transStack.push(Command.ConfigureResponseDOLData);
		transStack.push(Command.ConfigureOnlineDOLData);
		transStack.push(Command.ConfigureAmountDOLData);
		transStack.push(Command.ConfigureUserInterfaceOptions);
		transStack.push(Command.SubmitPublicKey);
		transStack.push(Command.SubmitAIDsList);
		transStack.push(Command.ClearPublicKeys);
		transStack.push(Command.ClearAIDsList);
	}
	
	/**
	 * Sequence of 12 commands, run from the top: RetrieveKSN, ReadCapabilities, ReadVersion, the
	 * three DOL setups, UI options, EMVStartTransaction, RawCommand, EMVTransactionData,
	 * EMVCompleteTransaction, EMVTransactionStop. The handler normally pops each entry on success
	 * and peeks the next. The ReadCapabilities reply pops its entry and hands off to
	 * getCardOperationAccess instead of sending.
	 */
	private void initMinTransactionCommandStack() {
		transStack.clear();
				transStack.push(Command.EMVTransactionStop);
				transStack.push(Command.EMVCompleteTransaction);
				transStack.push(Command.EMVTransactionData);
				transStack.push(Command.RawCommand);
				transStack.push(Command.EMVStartTransaction);
				transStack.push(Command.ConfigureUserInterfaceOptions);
				transStack.push(Command.ConfigureResponseDOLData);
				transStack.push(Command.ConfigureOnlineDOLData);
				transStack.push(Command.ConfigureAmountDOLData);
				transStack.push(Command.ReadVersion);
				transStack.push(Command.ReadCapabilities);
				transStack.push(Command.RetrieveKSN);
			}
	
	/**
	 * Polls isReady every 100 ms, blocking the calling thread until the reader reports ready. It
	 * then sends the top of the freshly built stack, which is RetrieveKSN.
	 */
	private void startEMVTransaction() {

		initMinTransactionCommandStack();
		
		if (mRP350xReader != null) {
			
			boolean isReady=false;
			while (isReady==false){
				isReady = mRP350xReader.isReady();
				if(isReady==false)
				{
					SystemClock.sleep(100);	
				}
			}
			
			if (!transStack.isEmpty()) {
				executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
			} 
		} 
	}
	
	/**
	 * Rebuilds loadKeysStack for this card. Keys are queued only when flagKeyPk is set and
	 * reconciliation returns true, and AIDs are queued when flagAidSet is set. AIDs are pushed
	 * last so they load first. With nothing queued, the transaction stack continues directly.
	 */
	private void startOrNotPkAndAid() {
		loadKeysStack.clear();
        if(flagKeyPk) {
        	if(AidKeyUtil.ReconciliationKeyAid(Config.readerNumber, context, "InitPublicKey")) {
        		loadKeysStack.push(Command.SubmitPublicKey);
				loadKeysStack.push(Command.ClearPublicKeys);
        	}
        }
        if(flagAidSet) {
			loadKeysStack.push(Command.SubmitAIDsList);
			loadKeysStack.push(Command.ClearAIDsList);
        }

        if (!loadKeysStack.isEmpty()) {
			executeCommand(loadKeysStack.peek(), mRP350xReaderResponseHandler);	
        }
        else {
			executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
        }
    }
		
	/**
	 * Runs once loading ends. publicKeyAid is true when it is reached through SubmitPublicKey.
	 * Reconciliation is recorded only if every key was accepted, for example 9 successes for 9
	 * keys. Transaction screens continue with transStack, and registration screens just read the
	 * version.
	 */
	private void StepAfterAidPk(boolean publicKeyAid){
        if(flagTrans) {
			if(publicKeyAid){
				if (publicKeySuccess==publicKeyList.size()){
				    AidKeyUtil.ReconciliationKeyAid(Config.readerNumber, context, "SubmitPublicKey");
				}
			}
			if (!transStack.isEmpty()) {
				executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
			} 
        }
        else {
        	executeCommand(Command.ReadVersion, mRP350xReaderResponseHandler);
        }
    }

	/**
	 * Main command sequence, filled by initMinTransactionCommandStack and shared by the reply
	 * handler, the error dialog retry and the online-result methods.
	 */
	private Stack<Command> transStack = new Stack<Command>();

	/**
	 * The dialog's start result gates everything. When it returns false, the key and AID lists are
	 * rebuilt and loading begins, and the transaction continues from StepAfterAidPk. The amount
	 * sent to the reader comes from the screen in getStartTransactionInputMap, not from these
	 * arguments.
	 */
	@Override
	protected void getCardData(int timeout, long amount) {

		StartAidErrorDialog startAidErrorDialog = new StartAidErrorDialog(context);

		if(startAidErrorDialog.start(flagAidSet, false, aidsSet, null)== false){

		initializeCommandList();
        startOrNotPkAndAid();
		}
	}

	@Override
	protected void setKsn(byte[] currKey, byte[] newKey, byte[] newKsn) {
	}

	/**
	 * The reply arrives as a RetrieveKSN response. The missing-KSN error dialog uses this method
	 * as its retry action.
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
	 * Built by sendOnlineResult from the host's answer. When it is null, the
	 * EMVCompleteTransaction case of executeCommand sends nothing, so no reply arrives to advance
	 * the stack.
	 */
	private EnumMap<Parameter, Object> completeData = null;

	/**
	 * Every reply goes through three branches in order: errors (timeouts on Reader screens
	 * re-initialise the reader), a multi-AID choice list, and finally per-command handling that
	 * records data and sends the next command.
	 */
	private class RP350xReaderResponseHandler implements DeviceResponseHandler {

		@Override
		public void onResponse(Map<Parameter, Object> data) {
			if (isAlive) {
				StringBuilder sb = new StringBuilder();
				// cmd, responseCode, responseType and errorCode are read from the reply map and
				// may be absent. The error branch below tests errorCode for null before using it.
				Command cmd = (Command) data.get(Parameter.Command);
				ResponseCode responseCode = (ResponseCode) data
						.get(Parameter.ResponseCode);
				ResponseType responseType = (ResponseType) data
						.get(Parameter.ResponseType);
				ErrorCode errorCode = (ErrorCode) data
						.get(Parameter.ErrorCode);

				CustomLog.d(TAG, "=====================");
				CustomLog.d(TAG, "Command : " + cmd + " = " + responseCode);
				CustomLog.d(TAG, "ResponseType = " + responseType);
				CustomLog.d("intent2", "Command : " + cmd + " = " + responseCode);
				CustomLog.d(TAG, "=====================");
				
				// A timeout on a Reader screen reinitialises the reader. On other screens it is
				// shown in the error dialog. Errors during SubmitPublicKey, and
				// RSAKeyNotFound errors, fall through to the normal command handling.
				if ((responseCode == ResponseCode.Error)
						&& ErrorCode.TimeoutExpired == errorCode
						&& context instanceof Reader) {
					((Reader)context).changeInitReader.run();
				} else if ((responseCode == ResponseCode.Error)
						&& ErrorCode.RSAKeyNotFound != errorCode
						&& Command.SubmitPublicKey != cmd) {
					// Only the first error opens a dialog. Later errors are dropped until a button
					// clears the flag.
					if (!errorHandlingInProgress) {
						errorHandlingInProgress = true;
						sb.append(cmd.toString() + ":");
						// When true, the dialog shows the specific text built here (expired card
						// or timeout) instead of the generic chip access message.
						boolean isErrorMessageFix = false;
						String outError = context.getString(R.string.error_code);
						if (errorCode != null) {
							String errorCodeString = errorCode.toString();
							if ("NonEMVCardOrCardError"
									.equalsIgnoreCase(errorCodeString)) {
								errorCodeString = "NonEMVCardOrCardError + (Not Accepted)";
							}
							sb.append("ErrorCode : " + errorCodeString + "\n");
							outError += errorCodeString + "\n";
						}
						// errorCode is checked for null before it is compared.
						if (errorCode != null && "CardExpired".equals(errorCode.toString())) {
							isErrorMessageFix = true;
							outError = context.getString(R.string.error_code)
									+ "CardExpired";
						}
						if (errorCode != null && "TimeoutExpired".equals(errorCode.toString())) {
							isErrorMessageFix = true;
							outError = context
									.getString(R.string.error_code_timeout);
						}

						if (data.get(Parameter.ErrorDetails) != null) {
							String errorCodeDetals = data
									.get(Parameter.ErrorDetails).toString();
							if ("NonEMVCardOrCardError"
									.equalsIgnoreCase(errorCodeDetals)) {
								errorCodeDetals = "NonEMVCardOrCardError + (Not Accepted)";
							}
							sb.append("ErrorDetails : " + errorCodeDetals
									+ "\n");
							outError += errorCodeDetals;
						}
						// The error text also goes to the screen's status line through addText.
						addText(outError);

						// On Reader screens, Repeat sets Config.readerType to 5 and re-initialises
						// the reader through changeInitReader. Cancel ends the activity with
						// result 105.
						if (context instanceof Reader) {

							final BasicDialogTwoButton dialog = new BasicDialogTwoButton(
									(Reader) context);
							if (!isErrorMessageFix) {
								dialog.setMessage(context
										.getString(R.string.chip_access_error));
							} else {
								dialog.setMessage(outError);
							}
							dialog.setButton(new Runnable() {

								@Override
								public void run() {
									errorHandlingInProgress = false;
									Config.readerType = 5;
										((Reader) context).changeInitReader
												.run();
								}
							});
							dialog.setCancelButton(new Runnable() {

								@Override
								public void run() {
									context.setResult(105);
									context.finish();
								}
							});
							dialog.setButtonText(context
									.getString(R.string.repeat));
							dialog.setCancelButtonText(context
									.getString(R.string.cancel));
							dialog.show();
						} else {
							// On other screens, Repeat retries according to how far the
							// transaction stack has advanced. The message is the error text
							// followed by the repeat string.
							final BasicDialogTwoButton dialog = new BasicDialogTwoButton(
									context);
							dialog.setMessage(outError
									+ context.getString(R.string.repeat));
							dialog.setButton(new Runnable() {

								@Override
								public void run() {
									errorHandlingInProgress = false;
									
									// With the stack from initMinTransactionCommandStack, size 4
									// leaves RawCommand on top, so sizes of 4 and above resend the
									// failed step. Size 2 or 3 (EMVCompleteTransaction or
									// EMVTransactionData on top) rebuilds the stack and starts
									// again from RetrieveKSN. Size 1 (only the stop) or 0 sends
									// nothing.
									if(transStack!=null && (transStack.size()>=4)) {
										executeCommand(transStack.peek(),mRP350xReaderResponseHandler);
									}
									else if(transStack!=null && (transStack.size()<=3) && (transStack.size()!=1)) {
										initMinTransactionCommandStack();
										executeCommand(transStack.peek(),mRP350xReaderResponseHandler);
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
				} else if (responseType == ResponseType.LIST_OF_AIDS) {

					CustomLog.d(TAG, "LIST_OF_AIDS detected");
					CustomLog.d(TAG, "Input data : ");
					CustomLog.d(TAG, "====================");
					printResponseMap(data);
					CustomLog.d(TAG, "====================");

					// A selection list appears only when the reader returns more than one AID.
					// Tapping an entry sends final selection for that AID. A list of one or none
					// shows nothing and sends no command from here.
					final List<ApplicationIdentifier> returnedListOfAids = (List<ApplicationIdentifier>) data
							.get(Parameter.ListOfApplicationIdentifiers);
					if (returnedListOfAids != null
							&& returnedListOfAids.size() > 1) {
						ArrayList<String> appList = new ArrayList<String>();
						for (ApplicationIdentifier appId : returnedListOfAids) {
							appList.add(appId.getApplicationLabel());
						}

						final BasicDialogList basicDialogList = new BasicDialogList(
								(Activity) context, appList, null);

						AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View view, int position, long id) {
								sendFinalApplicationSelectionCommand(
										returnedListOfAids.get(position),
										mRP350xReaderResponseHandler);
								basicDialogList.dismiss();
							}
						};

						basicDialogList.setOnItemClickListener(clickListener);
						basicDialogList.show();
					}

				} else {
					// Successful replies, plus SubmitPublicKey and RSAKeyNotFound errors, are
					// dispatched by command. Most cases pop their own entry and send whatever is
					// then on top.
					sb.append(cmd.toString() + " : " + responseCode.toString());
					switch (cmd) {
					case EMVStartTransaction:
						// The reply is converted by the builder and passed through getResponseMap,
						// which captures PAN, KSN, track, tlv and trInfo before the checks below
						// read them.
						Map map = builderParameter.addParameters(data);
						
						step = "EMVStartTransaction";
						CustomLog.d(TAG, ">>> STEP : " + step);
						sb.append(getResponseMap(map));
						addText(context.getString(R.string.data_handling));

						isChipCard = true;
						
						// On refunds, the masked PAN must match the saved transaction's card. On a
						// mismatch, the error dialog is shown and no further command is sent for
						// this card.
						if (context instanceof Return) {
							String pan = Util.getCardMask(map
									.get(Parameter.PAN).toString(), true);
							
							Return r = (Return) context;
							String savedCardNumber = r.savedTransaction.getCardnumber();
							
							if (!ValidatingPan.validate(savedCardNumber, pan)) {
								String outError = context.getString(R.string.error_pan_numer);
								showErrorDialog(outError);	
								break;
							}
						}
						
						// Swiped card: the screen is told the reader disconnected. Processing
						// continues only if getResponseMap captured both KSN and encrypted track,
						// and then the data goes to whichever request the screen type supports.
						if (map.get(Parameter.CardType) == CardType.MagneticStripe) {
							setInteractionType(CardInteractionType.SWIPED);
							isChipCard = false;
							
							if (context instanceof Reader) {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										((Reader) context).onDeviceDisconnected();
									}
								});
							}
								if (ksn != null && encTrack != null) {
									if (context instanceof Reader) {
										// Parser request for a swipe: the encrypted track, its
										// length in characters, the KSN and all errors logged
										// during key loading.
										HashMap<String, String> map1 = new HashMap<String, String>();
										map1.put("Data", encTrack);
										map1.put("TrackLen", Integer.toString(encTrack.length()));
										map1.put("KSN", ksn);
										map1.put("ReaderError", errorLogHandler.getAllError());
										addText(context.getString(R.string.get_params));
										((Reader) context).sendParserRequest(map1,
												readerInformationData);
									} else if (context instanceof GetReader
											|| context instanceof RegisterReader
											|| context instanceof ActivateReader) {
										if (context instanceof RegisterReader) {
											((RegisterReader) context).putKsn(
													ksn, ksn, null);
										}
										else if (context instanceof GetReader) {
											((GetReader) context).putKsn(ksn,
													ksn, null);
										}

										else if (context instanceof ActivateReader) {

											HashMap<String, String> map1 = new HashMap<String, String>();
											map1.put("KSN", ksn);
											map1.put("Data", encTrack);
											map1.put("EXD", "");
											((ActivateReader) context).sendSetRequest(map1);
										}
									} else if (context instanceof Return) {
										HashMap<String, String> map1 = new HashMap<String, String>();
										map1.put("EncryptedTrack", encTrack);
										map1.put("KSN", ksn);
										map1.put("CardNumber", null);
										map1.put("Owner", null);

										((Return) context).sendReturnRequest(map1);
										executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
									}
									// Later replies, including the stop response, are ignored
									// after this.
									isAlive = false;
							}
						} else {
							// Chip card: a type 1 Reader screen only needs the masked PAN and
							// stops. Otherwise EMVStartTransaction is popped and RawCommand
							// becomes the next command.
							setInteractionType(CardInteractionType.ICC);
							if (Reader.type == 1 && context instanceof Reader) {
								HashMap<String, String> map1 = new HashMap<String, String>();
								String pan = (String) map.get(Parameter.PAN);
								pan = Util.getCardMask(pan, true);
								map1.put("CardNumber", pan);
								((Reader) context).sendData(map1);
								executeCommand(Command.EMVTransactionStop,
										mRP350xReaderResponseHandler);
							} else {
								transStack.pop();
								executeCommand(transStack.peek(),
										mRP350xReaderResponseHandler);
							}
						}

						break;

					// With EMVStartTransaction on top of the stack from
					// initMinTransactionCommandStack, a magnetic stripe reply pops three entries
					// and leaves EMVCompleteTransaction on top. A chip reply pops one and leaves
					// RawCommand on top.
					case EMVFinalApplicationSelection:
						step = "EMVFinalApplicationSelection - after app selection EMVStartTransaction";
						CustomLog.d(TAG, ">>> STEP : " + step);
						Map map2 = builderParameter.addParameters(data);
						
						sb.append(getResponseMap(map2));
						addText(context.getString(R.string.data_handling));
						if (map2.get(Parameter.CardType) == CardType.MagneticStripe) {

							transStack.pop();
							transStack.pop();
							transStack.pop();

							executeCommand(transStack.peek(),
									mRP350xReaderResponseHandler);

						} else {
							transStack.pop();
							executeCommand(transStack.peek(),
									mRP350xReaderResponseHandler);

						}
						break;

					// The CID decides the outcome only when Config.emvResultCode is 0. For
					// example, CID "00" gives 0x00 & 0xC0 = 0, so a reversal is sent, while "40"
					// gives 0x40, so the manual-entry screen opens. A missing CID or a non-zero
					// result code also opens that screen.
					case EMVCompleteTransaction:
						step = "EMVCompleteTransaction";
						CustomLog.d(TAG, ">>> STEP : " + step);

						if (isAlive) {
							getResponseMap(data);
							addText(context.getString(R.string.data_handling));
							String cid = (String) data
									.get(Parameter.CryptogramInformationData);

							if (cid != null
									&& Config.emvResultCode == 0) {
								
								int intCid = Integer.parseInt(cid, 16);
								// cryptogram type bits 00 - AAC, the card declined
								if ((intCid & 0xC0) == 0) {
									CustomLog.d("tag", "stop");
									if (context instanceof Reader) {
										if (!((Reader) context).pd.isShowing()) {
											((Reader) context).pd
													.setMessage(context
															.getString(R.string.return_transaction));
											((Reader) context).pd.show();
										}
										((Reader) context).sendReverseRequest(
												trInfo, false);
									}
								} else {
									// The manual-entry screen receives trInfo, enriched with the
									// AID and label, plus the screen's amount. The top entry is
									// popped and the reader transaction is stopped.
									Intent intent = new Intent(context, Mannual.class);
									if (appId != null) {
										trInfo.put("AppId", appId);
									}
									if (appLabel != null) {
										trInfo.put("AppLabel", appLabel);
									}
									intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
									intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub",
											((Reader) context).summRub);
									intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop",
											((Reader) context).summCop);

									context.startActivityForResult(intent,
											1);
									transStack.pop();
									executeCommand(Command.EMVTransactionStop,
											mRP350xReaderResponseHandler);
								}
							} else {
								Intent intent = new Intent(context,
										Mannual.class);
								if (appId != null) {
									trInfo.put("AppId", appId);
								}
								if (appLabel != null) {
									trInfo.put("AppLabel", appLabel);
								}
								intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
								intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub",
										((Reader) context).summRub);
								intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop",
										((Reader) context).summCop);

								context.startActivityForResult(intent,
										1);

								transStack.pop();
								executeCommand(Command.EMVTransactionStop,
										mRP350xReaderResponseHandler);

							}
						}
						break;

					// Clearing the stack ends the sequence. No further command is sent from this
					// reply.
					case EMVTransactionStop:
						step = "EMVTransactionStop";
						transStack.clear();
						
						break;

					case EMVTransactionData:
						
						// Each EMVTransactionData reply resets the chip fallback flag that the
						// ICCErrorSwipeCard dialog may have set.
						Config.emvChipFallback = false;
						step = "EMVTransactionData";
						CustomLog.d(TAG, ">>> STEP : " + step);

						Map<Parameter, Object> map3 = builderParameter.addParameters(data);
						
						// additionalEmvData is created only by the RawCommand response
						// (addKsnAndTrackInTlv). If that step is skipped, the KSN and track stay
						// null.
						String ksnRaw = (additionalEmvData != null) ? additionalEmvData.getKsn() : null;
						String track = (additionalEmvData != null) ? additionalEmvData.getTrack() : null;
					
						Object oldTrack = map3.get(Parameter.EncryptedTrack);
						
						boolean proceed = true;
						String outErrorString = null;
						
						// The raw-command track and KSN replace the reply's own values when the
						// reply has no track, or when the raw track is longer. For example, a
						// 40-character reply track loses to a 56-character raw track.
						if (oldTrack == null || (track!=null&&oldTrack.toString().length() < track.length())) {
							map3.put(Parameter.KSN, ksnRaw);
							map3.put(Parameter.EncryptedTrack, track);
							ksn = ksnRaw;
						}
						
						// Because step was set first, this call fills statusTag1 from this reply's
						// CID. It also refreshes currencyOut and trInfo, which the checks below
						// use.
						sb.append(getResponseMap(map3));
						addText(context.getString(R.string.data_handling));
						
						CustomLog.d(TAG, ">>> EMVTransactionData : statusTag1 (CryptogramInformationData) : " + statusTag1);
						CustomLog.d(TAG, ">>> EMVTransactionData : context : " + context.getLocalClassName());
						CustomLog.d(TAG, ">>> EMVTransactionData : Reader.Type : " + Reader.type);
						
						// CID "00" declines a type 0 payment. On a refund screen it is only logged
						// and processing goes on.
						if (statusTag1 != null) {
							if ("00".equals(statusTag1) && Reader.type == 0) {
								CustomLog.d(TAG, ">>> EMVTransactionData : statusTag1 == 00 -> Error");
								outErrorString = context.getString(R.string.transaction_declined);
								proceed = false;
							} else if ("00".equals(statusTag1) && context instanceof Return) {
								CustomLog.d(TAG, ">>> EMVTransactionData : statusTag1 == 00 && context = " + context.getLocalClassName() + " && Reader.type ==" + Reader.type);
							}
						}
						
						CustomLog.d(TAG, ">>> EMVTransactionData : currencyOut : " + currencyOut);
						CustomLog.d(TAG, ">>> EMVTransactionData : Config.currency.getCode() : " + Config.currency.getCode());
						
						// A card currency different from the configured one stops the transaction.
						// An absent currency passes the check.
						if (currencyOut != null && !currencyOut.equals(Config.currency.getCode())) {
							CustomLog.d(TAG, ">>> EMVTransactionData : currencyOut !=  Config.currency.getCode() -> Error" );
							outErrorString = context.getString(R.string.currency_codes_error );
							proceed = false;
						}
						
						HashMap<String, String> map4 = new HashMap<String, String>();
						CustomLog.d(TAG, ">>> EMVTransactionData : proceed : " + proceed);
						// Type 0, or type 2 on a Reader screen, goes to the parser request with
						// the accumulated tlv and KSN. Every other case goes through
						// executePaymentrequest.
						if (proceed == true) {
							CustomLog.d(TAG, ">>> EMVTransactionData : proceed : true");
							CustomLog.d(TAG, ">>> EMVTransactionData : context : true = " + context);
							
							if (Reader.type == 0 || (Reader.type == 2 && context instanceof Reader)) {
								map4.put("tlv", tlv);
								map4.put("TrackLen", null);
								map4.put("KSN", ksn);
								map4.put("ReaderError", errorLogHandler.getAllError());

								((Reader) context).sendParserRequest(map4,
										readerInformationData);
							} else {
								executePaymentrequest(map4);
							}
						} else {
							CustomLog.d(TAG, ">>> EMVTransactionData : proceed : false - > error");
							
							if (outErrorString == null) {
								outErrorString = context.getString(R.string.error_code);
							}
							
							// On failure, the error dialog's button stops the reader transaction
							// and closes the screen with result 105.
							InternetReader.showBasicError(context, outErrorString, new Runnable() {
								
								@SuppressWarnings("deprecation")
								@Override
								public void run() {
									executeCommand(Command.EMVTransactionStop,
											mRP350xReaderResponseHandler);
									context.setResult(105);
									context.finish();
								}
							});
						}
						break;

					// Error replies to SubmitPublicKey reach this case because the error branch
					// excludes that command. SubmitPublicKey is never popped, so it stays on top
					// and is resent while keys remain. With 9 keys, the reply after the ninth sees
					// index 9 equal to the size and moves on through StepAfterAidPk.
					case SubmitPublicKey:

						step = "SubmitPublicKey";

						if (responseCode == ResponseCode.Success) {
							publicKeySuccess++;
						}

						else {
							// Failed submits are recorded and later sent with parser requests as
							// "ReaderError".
							addLogError(data);
						}
						if (currPublicKeyIndex < publicKeyList.size()) {

							addText(context.getString(R.string.data_handling));
							executeCommand(loadKeysStack.peek(), mRP350xReaderResponseHandler);

						} else {
							addText(context.getString(R.string.data_handling));
							StepAfterAidPk(true);
	
						}
						break;

					case RetrieveKSN: {
						
						localKsn = (String) data.get(Parameter.KSN);
						
						if (localKsn != null) {
							localKsn = localKsn.trim();
						}
						
						// On payment and refund screens a KSN is only stored and the sequence
						// continues. On registration screens it is handed over; on any screen a
						// missing KSN shows an error dialog that offers to retry the read.
						if ((context instanceof Reader || context instanceof Return) && localKsn != null) {
							transStack.pop();
							if (!transStack.isEmpty()) {
								executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
							}	
						} else {
							
							String keyInjection = AcquiringApplication.getStringValue("keyInjection");
							
							if ("true".equals(keyInjection) && !(context instanceof RegisterReader) && context instanceof GetReader) {
							
							}
							
							if (localKsn != null) {
								if (context instanceof RegisterReader) {
									((RegisterReader) context).putKsn(
											localKsn, localKsn, null);
								} else if (context instanceof GetReader) {
									((GetReader) context).putKsn(
											localKsn, localKsn, null);
								}
							} else {
								InternetReader.showBasicError(
										context,
										context.getString(R.string.error_reading_card_results),
										new Runnable() {
											@Override
											public void run() {
												getKsn();
											}
										});
							}
						}
					}
						break;
						
						
						// Sends the device serial number and at most the first 15 KSN characters
						// for an access check. For example, a 20-character KSN is cut to 15. Type
						// 0 asks for payment access and any other type asks for refund access. No
						// next command is sent here.
						case ReadCapabilities: {
							String currentDeviceSerialNumber = (String)data.get(Parameter.InterfaceDeviceSerialNumber);
							transStack.pop();
							OperationTypeAccess operationTypeAccess;
							if(Reader.type == 0) {
								operationTypeAccess = OperationTypeAccess.PAYMENT;
							}
							else {
								operationTypeAccess = OperationTypeAccess.REFUND;
							}
							String s = (localKsn.length()>15) ? localKsn.substring(0, 15) : localKsn;
							Config.controller.getCardOperationAccess(currentDeviceSerialNumber, s, operationTypeAccess, ReaderType.ROAM_DATA, managerVersion);
						}
						  break;
						  
						// The reader version and the formatted firmware version are stored.
						// Registration screens then request the KSN, and the RetrieveKSN case
						// hands it to them. Other screens pop and continue.
						case ReadVersion: {
							managerVersion.setReaderVersion((String) data.get(Parameter.ReaderVersion));
							
							String versionFW = Util.getParametersVersionRP((ReaderVersionInfo) data.get(Parameter.ReaderVersionInfo));
							Util.saveVersionFW(context, versionFW);
							
                             if (context instanceof GetReader || context instanceof RegisterReader) {
								getKsn();
							} else {
								transStack.pop();
								if (!transStack.isEmpty()) {
									executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
								}
							} 
						}
							break;

					// Each loading step pops itself and sends the next queued one.
					case ClearAIDsList:

						loadKeysStack.pop();
						if (!loadKeysStack.isEmpty()) {
							executeCommand(loadKeysStack.peek(),
									mRP350xReaderResponseHandler);
						}
						break;

					// SubmitAIDsList ends loading only when no key commands are queued after it.
					// Otherwise ClearPublicKeys follows, and the key loop finishes through the
					// SubmitPublicKey case instead.
					case SubmitAIDsList:

						loadKeysStack.pop();
						if (!loadKeysStack.isEmpty()) {
							executeCommand(loadKeysStack.peek(),
									mRP350xReaderResponseHandler);
						}
						else {
                        StepAfterAidPk(false);
						}
						break;

					case ClearPublicKeys:

						loadKeysStack.pop();
						if (!loadKeysStack.isEmpty()) {
							executeCommand(loadKeysStack.peek(),
									mRP350xReaderResponseHandler);
						}
						break;

					// The raw reply is parsed for track and KSN before EMVTransactionData is sent.
					// The pop is guarded because the stack may already be empty.
					case RawCommand:
                        if (data.get(Parameter.RawResponse) != null) {
							String rawResponse = data.get(Parameter.RawResponse).toString();
							addKsnAndTrackInTlv(rawResponse);
						}
                        if(!transStack.isEmpty()) {
						transStack.pop();
						executeCommand(transStack.peek(),
								mRP350xReaderResponseHandler);
                        }
						break;
						
						// Configuration commands and any command not handled above simply advance
						// the stack.
						default:
						
						addText(context.getString(R.string.data_handling));
						if (!transStack.isEmpty())
							transStack.pop();
						if (!transStack.isEmpty())
							executeCommand(transStack.peek(),
									mRP350xReaderResponseHandler);
						break;
					}
				}
			}
		}

		/**
		 * Handles the reader's progress prompts. Only the four cases below act; the others are
		 * ignored.
		 */
		@Override
		public void onProgress(ProgressMessage message, String additionalMessage) {
			
			CustomLog.d(TAG, "onProgress() = " + message.name() + " "
					+ additionalMessage);
			
			boolean isShowDialod = false;
			if (message == null) { return; }
			
			switch (message) {
			// Insert-card prompt: the Reader screen is marked connected and the swipe-or-insert
			// text is shown.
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
					
			case PleaseRemoveCard: 
					
					// Only this additional code opens the dialog, and only if no fallback dialog
					// is already open. Repeat just dismisses it; cancel closes the screen with
					// result 105.
					if (additionalMessage!=null && additionalMessage.equalsIgnoreCase("C009") && !fallbackDialodIsShown) {
						
						final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
						dialog.setMessage(context.getString(R.string.chip_access_error));
						dialog.setButtonText(context.getString(R.string.repeat));
						dialog.setCancelButtonText(context.getString(R.string.cancel));
						
						
						dialog.setCancelButton(new Runnable() {
							@Override
							public void run() {
								
								dialog.dismiss();
								context.setResult(105);
								context.finish();
								fallbackDialodIsShown = false;
							}
						});
						
						dialog.setButton(new Runnable() {

							@Override
							public void run() {
								dialog.dismiss();
								fallbackDialodIsShown = false;
							}
						});
						dialog.show();
						fallbackDialodIsShown = true;	
					}
					break;

			case ICCErrorSwipeCard:
				
				// For this additional code, the switch button sets Config.emvChipFallback. The
				// flag stays set until the next EMVTransactionData reply clears it.
				if (additionalMessage!=null && additionalMessage.equalsIgnoreCase("C00A")) {
					addText(context.getString(R.string.magnetic_only_error));
						if (!fallbackDialodIsShown) {
							final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
							dialog.setMessage(context.getString(R.string.chip_access_error));
							dialog.setButtonText(context.getString(R.string.chip_switch));
							dialog.setCancelButtonText(context.getString(R.string.cancel));
											
							dialog.setCancelButton(new Runnable() {
								@Override
								public void run() {
									
									dialog.dismiss();
									context.setResult(105);
									context.finish();
									fallbackDialodIsShown = false;
								}
							});
							
							dialog.setButton(new Runnable() {
	
								@Override
								public void run() {
									dialog.dismiss();
									Config.emvChipFallback = true;
									fallbackDialodIsShown = false;
								}
							});
							dialog.show();
							fallbackDialodIsShown = true;	
						}
				}
				
				break;

			// Once the card is inserted, the Reader screen is told the device disconnected, as for
			// a swipe.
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
			
			default:
				break;
			}
		}
	}

	private class RP350xReaderStatusHandler implements DeviceStatusHandler {

		/**
		 * Transaction screens set flagTrans and start the command stack. Registration screens
		 * clear it and either read the version, when "publicKeyDefault" is off, or start loading
		 * from the default loadKeysStack order.
		 */
		@Override
		public void onConnected() {
			
			addText(context.getString(R.string.init));
			
			if (mRP350xReader != null) {

				if (context instanceof Reader) {
					flagTrans=true;
					startEMVTransaction();
				} else if (context instanceof Return) {
					flagTrans=true;
					startEMVTransaction();	
				}
				
				else if (context instanceof GetReader || context instanceof RegisterReader ) {
                    flagTrans=false;
					addText(context.getString(R.string.collect_data));
					if(!AcquiringApplication.getBoolValue("publicKeyDefault")){
						executeCommand(Command.ReadVersion, mRP350xReaderResponseHandler);
					}
					else {
					executeCommand(loadKeysStack.peek(),mRP350xReaderResponseHandler);
					}	
				}
			}
		}

		/**
		 * Dropping the reader reference makes startDevice obtain a new one, and isAlive stops
		 * later replies from being handled.
		 */
		@Override
		public void onDisconnected() {
			addText(context
					.getString(R.string.open_device_failed_2));
			isAlive=false;
			if (mRP350xReader != null) {
				mRP350xReader = null;
			}
		}

		/**
		 * Any reader error only asks the user to insert the reader.
		 */
		@Override
		public void onError(String message) {
			addText(context.getString(R.string.insert_reader));
		}
	}

	// init
	@Override
	protected void startDevice() {
		// Re-enables reply handling and clears the error guard before creating fresh handlers.
		// Initialising the reader again leads to onConnected, which restarts the flow.
		isAlive = true;
		errorHandlingInProgress = false;
		// init
		if (mRP350xReader == null) {
			mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP350x);
		}
		mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
		mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
		mRP350xReader.initialize(context, mRP350xReaderStatusHandler);
	}

	@Override
	protected void stopDevice() {
		// Replies are ignored from here on. The card dialog is closed and the reader is released,
		// and startDevice must be called to use the reader again.
		isAlive = false;

		if (cardDialog != null) {
			cardDialog.dismiss();
		}

		if (mRP350xReader != null) {
			mRP350xReader.release();
			mRP350xReader = null;
			mRP350xReaderStatusHandler = null;
			mRP350xReaderResponseHandler = null;
		}
	}

	/**
	 * No-op for this reader.
	 */
	@Override
	protected void readAgain() {
	}

	@Override
	protected void setContext(Activity _context) {
		
		// Only these five activity types are stored. Any other activity leaves context unchanged,
		// and it stays null when this runs from the constructor.
		if (_context instanceof Reader) {
			this.context = (Reader) _context;
		} else if (_context instanceof RegisterReader) {
			this.context = (RegisterReader) _context;
		} else if (_context instanceof GetReader) {
			this.context = (GetReader) _context;
		} else if (_context instanceof Return) {
			this.context = (Return) _context;
		} else if (_context instanceof ActivateReader) {
			this.context = (ActivateReader) _context;
		}
	}

	@Override
	protected void setIsAlive(boolean result) {
		isAlive = result;
	}

	/**
	 * Maps each queued command to its reader library call, with the reply always going to the
	 * given handler. Commands not listed send nothing, so no reply comes back to advance a stack.
	 * The two timeout calls set a longer limit for starting the transaction than for transaction
	 * data.
	 */
	private void executeCommand(Command command,
			DeviceResponseHandler mRP350xReaderResponseHandler) {
		switch (command) {
		case EMVStartTransaction:
			mRP350xReader.getConfigurationManager().setCommandTimeout(300);
			mRP350xReader.getTransactionManager().sendCommand(getStartTransactionInputMap(), mRP350xReaderResponseHandler);
			break;

		case EMVFinalApplicationSelection:
			mRP350xReader.getTransactionManager().sendCommand(getFinalApplicationSelectionInputMap(null), mRP350xReaderResponseHandler);
			break;

		case EMVCompleteTransaction:
			if (completeData != null) {
				// Without completeData nothing is sent and the sequence waits.
				mRP350xReader.getTransactionManager().sendCommand(completeData, mRP350xReaderResponseHandler);	
			}
			break;

		case EMVTransactionStop:
			mRP350xReader.getTransactionManager().sendCommand(getTransactionStopInputMap(), mRP350xReaderResponseHandler);
			break;

		case EMVTransactionData:
			mRP350xReader.getConfigurationManager().setCommandTimeout(10);
			mRP350xReader.getTransactionManager().sendCommand(getTransactionDataInputMap(),mRP350xReaderResponseHandler);
			break;

		// Post-increment: at index 0, key 0 is sent and the index becomes 1. addLogError relies on
		// this when it reads index - 1.
		case SubmitPublicKey:
			mRP350xReader.getConfigurationManager().submitPublicKey(
					publicKeyList.get(currPublicKeyIndex++),
					mRP350xReaderResponseHandler);
			break;

		case RetrieveKSN:
			mRP350xReader.getConfigurationManager().retrieveKSN(
					mRP350xReaderResponseHandler);
			break;

		case ReadCapabilities:
			mRP350xReader.getConfigurationManager().getDeviceCapabilities(
					mRP350xReaderResponseHandler);
			break;

		case ReadVersion:
				mRP350xReader.getConfigurationManager().readVersion(
						mRP350xReaderResponseHandler);
				break;

		case ClearAIDsList:

			mRP350xReader.getConfigurationManager().clearAIDSList(
					mRP350xReaderResponseHandler);
			break;

		case SubmitAIDsList:

			mRP350xReader.getConfigurationManager().submitAIDList(aidsSet,
					mRP350xReaderResponseHandler);
			break;

		case ClearPublicKeys:

			mRP350xReader.getConfigurationManager().clearPublicKeys(
					mRP350xReaderResponseHandler);
			break;

		case RawCommand:

			// RawCommand and ConfigureUserInterfaceOptions both go out as fixed raw hex commands.
			// The first one's reply is parsed by addKsnAndTrackInTlv.
			mRP350xReader.getConfigurationManager().sendRawcommand(
					"FF84000000", mRP350xReaderResponseHandler);
			break;

		case GenerateBeep:

			mRP350xReader.getConfigurationManager().generateBeep(
					mRP350xReaderResponseHandler);
			break;

		case ConfigureAmountDOLData:

			mRP350xReader.getConfigurationManager().setAmountDOL(
					amountDOLList, mRP350xReaderResponseHandler);
			break;

		case ConfigureOnlineDOLData:

			mRP350xReader.getConfigurationManager().setOnlineDOL(
					onlineDOLList, mRP350xReaderResponseHandler);
			break;

		case ConfigureResponseDOLData:

			mRP350xReader.getConfigurationManager().setResponseDOL(
					responseDOLList, mRP350xReaderResponseHandler);
			break;

		case ConfigureUserInterfaceOptions:

			mRP350xReader.getConfigurationManager().sendRawcommand(
					"FF81060000063A980000100100",
					mRP350xReaderResponseHandler);
			break;

		case WaitForMagneticCardSwipe:

			mRP350xReader.getTransactionManager().waitForMagneticCardSwipe(
					mRP350xReaderResponseHandler);
			break;

		default:
			break;
		}
	}

	/**
	 * Routes status text to each screen's own widget on the UI thread. ActivateReader uses the
	 * main-looper handler, and the others use runOnUiThread. Exceptions from progress dialogs are
	 * swallowed, and other activity types get no text.
	 */
	private void addText(final String text) {
        if (context instanceof Reader)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Reader) context).addText(text);
                }
            });
        else if (context instanceof ActivateReader)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((ActivateReader) context).status.setText(text);
                }
            });
        else if (context instanceof RegisterReader)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((RegisterReader) context).pd.setMessage(text);
                    } catch (Exception e) {
                    }
                }
            });
        else if (context instanceof GetReader)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((GetReader) context).pd.setMessage(text);
                    } catch (Exception e) 	{

                    }
                }
            });
        else if (context instanceof Return)
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Return) context).pd.setMessage(text);
                    } catch (Exception e) {
                    }
                }
            });
    }

	/**
	 * A failing entry, such as one with a null value, is skipped so the remaining entries are
	 * still logged.
	 */
	public void printResponseMap(Map<Parameter, Object> data) {
		Set<Map.Entry<Parameter, Object>> set = data.entrySet();
		Iterator<Map.Entry<Parameter, Object>> iter = set.iterator();
		while (iter.hasNext()) {
			try {
				Map.Entry<Parameter, Object> ent = iter.next();
				Parameter param = ent.getKey();
				CustomLog.d(TAG, "Param = " + param);
				String key = ent.getKey().toString();
				CustomLog.d(TAG, "Key = " + key);
				String value = ent.getValue().toString();
				// card data must not reach the log
				CustomLog.d(TAG, "Value length = " + value.length());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Card details for the screens: CardNumber, Owner and ExpDate come from getResponseMap, and
	 * AppId and AppLabel are added before manual entry. sendOnlineResult replaces the whole map
	 * with the host's.
	 */
	private HashMap<String, String> trInfo = new HashMap<String, String>();

	/**
	 * Returns a text dump of the reply and fills the shared state as a side effect. It captures
	 * KSN, track and raw DOL, updates appId, appLabel, currencyOut, the status tags and trInfo,
	 * and encodes each tagged parameter as tag, length, value. A block wrapping the KSN, track and
	 * raw DOL goes first, then the result is appended to tlv and renormalised.
	 */
	public String getResponseMap(Map<Parameter, Object> data) {

		StringBuilder sb = new StringBuilder();

		ksn = null;
		encTrack = null;
		rawDOL = null;
		
		StringBuilder tlvCut = new StringBuilder();
		StringBuilder tlvB = new StringBuilder();

		Set<Map.Entry<Parameter, Object>> set = data.entrySet();
		Iterator<Map.Entry<Parameter, Object>> iter = set.iterator();

		while (iter.hasNext()) {
			Map.Entry<Parameter, Object> ent = null;
			Parameter param = null;
			String key = null;
			String value = null;

			try {
				
				ent = iter.next();
				
				param = ent.getKey();
				CustomLog.d("emv", "Param = " + param);
				key = ent.getKey().toString();
				CustomLog.d("emv", "Key = " + key);
				value = ent.getValue().toString();
				// card data must not reach the log
				CustomLog.d("emv", "Value length = " + value.length());
				
			} catch (Exception e) {
			}

			if (key != null && value != null) {
				if (key.equals("KSN")) {
					ksn = value.trim();
				} else if (key.equals("EncryptedTrack")) {
					encTrack = value.trim();
				} else if (key.equals("rawDOL")) {
					rawDOL = value.trim();
				}
			}
			sb.append(key + ":" + value + "\n");

			// Keys that occur anywhere in this pipe-joined string, such as "KSN" or "Command",
			// stay out of the TLV because indexOf finds them as substrings.
			if ("ResponseCode|ErrorCode|ResponseType|EncryptedTrack|Command|CardType|KSN"
					.indexOf(key) < 0) {
				if (param != null) {
					String tag = param.getTagString();
					
					// Parameters whose tag string is "00" are never encoded.
					if (!"00".equals(tag)) {
						String len = null;
						
						// Length is the byte count in hex, padded to an even number of digits. A
						// 16-character value gives 8, so "08". A 300-character value gives 150, so
						// "96". A 600-character value gives 300, so "012C".
						try {
							len = Integer.toHexString(value.length() / 2);
							if (len.length() == 1 || len.length() == 3) {
								len = "0" + len;
							}
						} catch (Exception e) {
						}
						
						// Checks the fifth character from the end and the tenth character. For a
						// 14-character AID both are index 9, and only the first check can clear
						// isVisaCard.
						if ("ApplicationIdentifier".equals(key)) {
							appId = value.trim();
							CustomLog.d("emv", "ApplicationIdentifier == " + appId);
							
							if (appId.length() > 5) {
							String cardId = appId.substring(appId.length()-5, appId.length()-4);
							CustomLog.d("emv", "ApplicationIdentifier cut cardId = " + cardId);
									if (!cardId.equals("3")) {
										CustomLog.d("emv", "ApplicationIdentifier card IS NOT VISA");
										isVisaCard = false;
									} else {
										CustomLog.d("emv", "ApplicationIdentifier card IS VISA");
									}
							}
							
							CustomLog.d("emv", "ApplicationIdentifier cardId alt selection");
							
							if (appId.length() >= 10) {
								String cardId = appId.substring(9, 10);
								CustomLog.d("emv", "ApplicationIdentifier cut alt cardId = " + cardId);
								if (!cardId.equals("3")) {
									CustomLog.d("emv", "ApplicationIdentifier card IS NOT VISA");
								} else {
									CustomLog.d("emv", "ApplicationIdentifier card IS VISA");
								}
							}
							

							tlvCut.append(tag).append(len).append(appId);
						} else if ("TransactionCurrencyCode".equals(key)) {
							// Kept for the currency comparison in the EMVTransactionData case.
							currencyOut = value.trim();
							tlvCut.append(tag).append(len).append(currencyOut);
						} else if ("ApplicationLabel".equals(key)) { 
							// The label is re-encoded as hex of its bytes in the platform default
							// charset, with its own length. A 10-character ASCII label gives 20
							// hex digits, so the length is "0a"; Integer.toHexString yields
							// lowercase.
							appLabel = value.trim();
							String appLabelEncoded = null;
							if (appLabel != null) {
								appLabelEncoded = StringUtils.toHexString(appLabel.getBytes());
							}
							if (appLabelEncoded != null) {
								String tagLen = Integer.toHexString(appLabelEncoded.length() / 2);
								if (tagLen.length() % 2 != 0) {
									tagLen = "0" + tagLen;		
								}
								tlvCut.append(tag).append(tagLen).append(appLabelEncoded);	
							}
						} else if ("PAN".equals(key)) {
							tlvCut.append(tag).append(len).append(value);
						} else if (tag != null && len != null && value != null) {
							// The cardholder name never enters the TLV; it goes only to trInfo
							// below.
							if (!key.equals("CardHolderName")) {
								// CID
								if ("EMVTransactionData".equals(step) && "CryptogramInformationData".equals(key)) {
									statusTag1 = value.trim();
								} else if ("EMVCompleteTransaction".equals(step) && "TerminalDecisionafterGenerateAC".equals(key)) {
									statusTag2 = value.trim();
								}
								if ("PANSequenceNumber".equals(key)) {
									CustomLog.d("emv", ">>>>>>>>>>>>>>> PANSequenceNumber = " + value);
								}
								tlvCut.append(tag).append(len).append(value);
							}
						}
					
					// set pan, exp date	
						if ("PAN".equals(key)) {
							String val = value.trim();
							if (val != null) {
								if (val.toLowerCase().endsWith("f")) {
									val = Util.getCardMask(val, true);
								}
								trInfo.put(
										"CardNumber", val);
							}
						} else if ("CardHolderName".equals(key)) {
							trInfo.put("Owner",
									value.trim());
						}
							else if ("ApplicationExpirationDate".equals(key.trim())) {
								
								// The first four characters are taken as year and month and
								// rewritten as month/year, so "251231" becomes "12/25". A value
								// shorter than four characters throws here, is swallowed, and
								// stores an empty string.
								String cutValue = "";
								try {
									cutValue = value.substring(0, 4);
									cutValue = cutValue.substring(2, 4) + "/" +cutValue.substring(0, 2);
								} catch (Exception e) {
									
								}
								
								trInfo.put("ExpDate", cutValue);
							}
					}
				}
			}
		}
		CustomLog.d("emv", "=========================");

			// The block is written only when both KSN and track were found. The tag triple depends
			// on step, and any other step keeps the first set.
			if (ksn != null && encTrack != null) {
			String c0Tag = "C0";
			String c1Tag = "C1";
			String cATag = "CA";

            if (step.equals("EMVStartTransaction")) {
				c0Tag = "C0";
				c1Tag = "C1";
				cATag = "CA";
			} else if (step.equals("EMVTransactionData")) {
				c0Tag = "C4";
				c1Tag = "C5";
				cATag = "CC";
			} else if (step.equals("EMVCompleteTransaction")) {
				c0Tag = "C2";
				c1Tag = "C3";
				cATag = "CB";
			}
			
            if (ksn != null) {
				// Same length rule as above: a 20-character KSN gives 10 bytes, written "0a".
				String ksnLen = Integer.toHexString(ksn.length() / 2);
				if(ksnLen!=null){
				if (ksnLen.length() > 0) {
					if (ksnLen.length() == 1 || ksnLen.length() == 3) {
						ksnLen = "0" + ksnLen;
					}
					tlvB.append(c0Tag).append(ksnLen).append(ksn);
				}
				}
			}

			if (encTrack != null) {
				String encLen = Integer.toHexString(encTrack.length() / 2);
				if(encLen!=null){
				if (encLen.length() > 0) {
					if (encLen.length() == 1 || encLen.length() == 3) {
						encLen = "0" + encLen;
					}
					tlvB.append(c1Tag).append(encLen).append(encTrack);
				}
				}
			}

			if (rawDOL != null) {
				String rawDolLen = Integer.toHexString(rawDOL.length() / 2);
				if(rawDolLen!=null){
				if (rawDolLen.length() > 0) {
					if (rawDolLen.length() == 1 || rawDolLen.length() == 3) {
						rawDolLen = "0" + rawDolLen;
					}
					tlvB.append(cATag).append(rawDolLen).append(rawDOL);
				}
			}
			}
		}
		
		// The KSN and track block precedes the per-parameter entries within this reply's addition.
		if (tlvCut != null && tlvCut.toString().length() > 0) {
			tlvB.append(tlvCut.toString());
		}
		
		// tlv grows with every processed reply.
		if (tlvB.length() > 0) {
			if (tlv == null) tlv = "";
			tlv = tlv + tlvB;
		}
		
		// The combined string is parsed into a tag map and rebuilt. The result for repeated tags
		// follows TagUtils. On a parse failure the stack trace is printed and the concatenated
		// string is kept.
		try {
			Map<String, String> outTags = TagUtils.parseTags(tlv);
			tlv = TagUtils.buildTLV(outTags);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	/**
	 * Takes the host's answer in trInfo and keeps it as the new trInfo. A "TLV" of "FF" opens
	 * manual entry and stops. Any other non-empty TLV becomes completeData and is sent with
	 * EMVCompleteTransaction. An empty or missing TLV opens manual entry as well.
	 */
	public void sendOnlineResult(HashMap<String, String> trInfo) {	
		
		String tlv = trInfo.get("TLV");
		
		this.trInfo = trInfo;
		
		// take the payment result, send it to reader, on context reader
		if (tlv != null && tlv.length() > 0) { 
			
			if ("FF".equalsIgnoreCase(tlv)) {
				Intent intent = new Intent(context, Mannual.class);
				if (appId != null) {
					trInfo.put("AppId", appId);
				}
				if (appLabel != null) {
					trInfo.put("AppLabel", appLabel);
				}
				intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
				intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub",
						((Reader) context).summRub);
				intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop",
						((Reader) context).summCop);

				context.startActivityForResult(intent,
						1);
				
				// Clearing the stack before the stop means the stop reply finds nothing left to
				// run.
				transStack.clear();
				executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
				
			} else {
				
				completeData = new EnumMap<Parameter, Object>(Parameter.class);
				completeData.put(Parameter.Command,
						Command.EMVCompleteTransaction);
				// The online result is always "01". A default response code is added only when the
				// host TLV has no "8A" tag.
				completeData.put(Parameter.ResultofOnlineProcess, "01");
				
				
				try {
					Map<String, String> outTags = TagUtils.parseTags(tlv);
					
					if (outTags.get("8A") == null) {
						completeData.put(Parameter.AuthorizationResponseCode, "3030");	
					}
					
					// AuthCode
					String authCode = trInfo.get("AuthCode");
					if (authCode != null) {
						StringBuffer sb = new StringBuffer();
						for (int i =0; i< authCode.length(); i++) {
							char ch = authCode.charAt(i);
							byte by = (byte)ch;
							sb.append(StringUtils.byteToHex(by).toUpperCase());
						}
						if (sb.length() > 0) {
							completeData.put(Parameter.AuthorizationCode, sb.toString());		
						} else {
							completeData.put(Parameter.AuthorizationCode, "010203040506");	
						}
					}
			
					// Host tags that map to a Parameter are copied last, so they override the
					// values set above. Any exception leaves completeData with whatever was added
					// before it.
					for (Map.Entry<String, String> e : outTags.entrySet()) {
						Parameter key = Parameter.getEnum(e.getKey());
						if (key != null) {
							completeData.put(key, e.getValue());
						}
					}
				} catch (Exception e) {
				}
				
				// The top entry is popped and the completion command is sent directly rather than
				// through peek.
				transStack.pop();
				executeCommand(Command.EMVCompleteTransaction,
						mRP350xReaderResponseHandler);
				
			}
		} else {
			Intent intent = new Intent(context, Mannual.class);
			if (appId != null) {
				trInfo.put("AppId", appId);
			}
			if (appLabel != null) {
				trInfo.put("AppLabel", appLabel);
			}

			intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
			intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub",
					((Reader) context).summRub);
			intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop",
					((Reader) context).summCop);

			context.startActivityForResult(intent,
					1);
			transStack.pop();
			executeCommand(Command.EMVTransactionStop,
					mRP350xReaderResponseHandler);
		}
	}
	
	
	/**
	 * Shows a notice, blocks the calling thread for 3 seconds, re-enables reply handling and
	 * restarts EMVStartTransaction without rebuilding the stack.
	 */
	public void getForPan0000() {

		addText(context.getString(R.string.pan_0000));
		try {
			Thread.sleep(3000);
		} catch (Exception e) {
		}
		isAlive = true;
		executeCommand(Command.EMVStartTransaction, mRP350xReaderResponseHandler);
		
	}

	/**
	 * Type 1 Reader screens get the PAN immediately. Type 2 Reader screens get it only when a
	 * connection is available; otherwise a network error is shown. Other cases do nothing.
	 */
	public void panDiscovered(String pan) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("CardNumber", pan);

		if (context instanceof Reader && Reader.type == 1) {
			((Reader) context).sendData(map);

		}
			else if (context instanceof Reader && Reader.type == 2) {

				if (InternetReader.checkConnection(context)) {
					addText(context.getString(R.string.emv_online_auth));
					((Reader) context).sendData(map);
				} else {
					InternetReader.showNetworkError(context);
				}
			}
		}
	

	/**
	 * Drops the top entry and sends a stop only when both the reader and the reply handler still
	 * exist.
	 */
	public void transactionStop() {
		if (transStack != null) {
			transStack.pop();
		}
		if (mRP350xReader != null && mRP350xReaderResponseHandler != null) {
			executeCommand(Command.EMVTransactionStop, mRP350xReaderResponseHandler);
		}
	}

	/**
	 * Adds tlv and KSN to the request map, then acts by screen type and Reader.type. A type 0
	 * payment or type 2 refund shows a card confirmation dialog whose OK sends the online request.
	 * Type 1 and type 2 Reader screens send the card data straight away and stop. When trInfo is
	 * null, nothing is shown or sent.
	 */
	@SuppressWarnings("deprecation")
	public void executePaymentrequest(final HashMap<String, String> map) {
		map.put("Data", null);
		map.put("tlv", tlv);
		map.put("KSN", ksn);

		// Cancel closes the card dialog and ends the screen with result 105.
		final Runnable onCancel = new Runnable() {
			@Override
			public void run() {
				if (cardDialog != null) {
					cardDialog.dismiss();
				}
				context.setResult(105);
				context.finish();
			}
		};

		// OK sends the request only when a connection is available; otherwise it shows a network
		// error. The refund branch also stops the reader transaction right after sending.
		final Runnable onOk = new Runnable() {
			@Override
			public void run() {
				if (Reader.type == 0
						&& context instanceof Reader) {
					if (InternetReader.checkConnection(context)) {
						addText(context.getString(R.string.emv_online_auth));
						((Reader) context).sendReaderRequest(map);
					} else {
						InternetReader.showNetworkError(context);
					}
				} else if (Reader.type == 2
						&& context instanceof Return) {
					if (InternetReader.checkConnection(context)) {
						addText(context.getString(R.string.emv_online_auth));
						((Return) context).sendReturnRequest(map);
						executeCommand(Command.EMVTransactionStop,
								mRP350xReaderResponseHandler);
					} else {
						InternetReader.showNetworkError(context);
					}
				}
			}
		};

		if (trInfo != null) {

			CustomLog.d("emv", ">>> EMVTransactionData : trInfo != null");

			String tempOwner = trInfo.get("Owner");

			// An owner starting with "000" is shown as "UNAVAILABLE".
			if (tempOwner != null && tempOwner.startsWith("000")) {
				tempOwner = "UNAVAILABLE";
			}

			final String owner = tempOwner;
			final String expDate = trInfo.get("ExpDate");

			final String card = trInfo.get("CardNumber");
			
			if ((Reader.type == 2 && context instanceof Reader)
					|| (Reader.type == 1 && context instanceof Reader)) {
				Config.cardType = 0;
				map.put("Owner", owner);
				map.put("CardNumber", card);
				map.put("ExpDate", expDate);
			}

			// Amount label for type 0: summRub "10" and summCop "50" give "10.50 " plus the
			// currency name. A null summRub counts as "0", and an empty summCop drops the decimal
			// part. Type 2 refunds show cashbackAmount as entered.
			String sum = "";

			if (Reader.type == 0) {

				map.put("Owner", owner);
				map.put("CardNumber", card);
				map.put("ExpDate", expDate);

				if (((Reader) context).summRub != null) {
					sum += ((Reader) context).summRub;
				} else {
					sum = "0";
				}

				if (((Reader) context).summCop != null
						&& ((Reader) context).summCop.length() > 0) {
					sum += ".";
					sum += ((Reader) context).summCop + " "
							+ Config.currency.getName();
				} else {
					sum += " " + Config.currency.getName(); // 1.12 rub
				}
			}
				else if (Reader.type == 2 && context instanceof Return) {
					sum = ((Return) context).cashbackAmount;
				}
			
				final String summ = sum;
			
				CustomLog.d("emv", ">>> EMVTransactionData : context : " + context.getLocalClassName());
				CustomLog.d("emv", ">>> EMVTransactionData : Reader.type : " + Reader.type);
			
				if ((Reader.type == 0 && context instanceof Reader)
						|| (Reader.type == 2 && context instanceof Return)) {

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cardDialog = new BasicDialogCart((Activity) context,
									owner, expDate, card, summ, onOk, onCancel);
							cardDialog.show();
						}
					});
					
					// The top entry is popped while the dialog waits for the user.
					transStack.pop();

				} else if (Reader.type == 2
						&& context instanceof Reader) {
					((Reader) context).sendData(map);
					executeCommand(Command.EMVTransactionStop,
							mRP350xReaderResponseHandler);
				}

				else if (Reader.type == 1
						&& context instanceof Reader) {
					((Reader) context).sendData(map);
					executeCommand(Command.EMVTransactionStop,
							mRP350xReaderResponseHandler);
				}
			
		}
		
	}
              
	/**
	 * Shown by executePaymentrequest. It is dismissed by its own cancel action and by stopDevice.
	 */
	private BasicDialogCart cardDialog;
	
	/**
	 * Records the key just submitted: index - 1, because executeCommand post-increments. The
	 * record holds RID plus key index, the exponent, and the reply's command and error code, for
	 * the "ReaderError" field of later parser requests.
	 */
	public void addLogError (Map<Parameter, Object> data) {

		String aid = publicKeyList.get(currPublicKeyIndex-1).getRID()
				+ publicKeyList.get(currPublicKeyIndex-1).getCAPublicKeyIndex();

		String exp = publicKeyList.get(currPublicKeyIndex-1)
				.getExponentOfPublicKey();

		String command = data.get(Parameter.Command).toString();
		String error = data.get(Parameter.ErrorCode).toString();

		if (errorLogHandler == null) {
			errorLogHandler = new ErrorLogHandler();
		}
		
		errorLogHandler.buildError(command, error, aid, exp);
	}

		/**
		 * No-op for this reader.
		 */
		@Override
		public void setCallback(ResponseController responseController) {
		}
		
		/**
		 * Extracts the track and KSN from the raw command reply and keeps them for the
		 * EMVTransactionData step.
		 */
		public void addKsnAndTrackInTlv(String rawResponse) {
			
			HashMap<String, String> map = new HashMap<String, String>();
			String track = ParseKsnRoam750.getTlvComplete(rawResponse);
			String ksn = ParseKsnRoam750.getKsnEmv(rawResponse);
			additionalEmvData = new AdditionalEmvData(track, ksn);
		}
		
		/**
		 * Refund screens use the matching reader entry's refund capabilities and other screens its
		 * general capabilities. A blank value, or missing reader configuration, falls back to a
		 * fixed hex default that differs between the two branches. When readers and a number are
		 * set but no name matches, an empty string is returned.
		 */
		private String getTerminalCapabilties() {
		    String terminalCapabilities = "";
		    
		 if (context instanceof Return) {
	            if (Config.readers != null && Config.readerNumber != null) {
	                for (int i = 0; i < Config.readers.size(); i++) {
	                    if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
	                        if (Config.readers.get(i).getTerminalCapabilitiesForRefund() != null && !Config.readers.get(i).getTerminalCapabilitiesForRefund().equals("")) {
	                            terminalCapabilities = Config.readers.get(i).getTerminalCapabilitiesForRefund();
	                        } else {
	                            terminalCapabilities = "E0F0C8";
	                        }
	                        break;
	                    }
	                }
	            } else {
	                terminalCapabilities = "E0F0C8";
	            }
	        } else {
	            if (Config.readers != null && Config.readerNumber != null) {
	                for (int i = 0; i < Config.readers.size(); i++) {
	                    if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
	                        if (Config.readers.get(i).getTerminalCapabilities() != null && !Config.readers.get(i).getTerminalCapabilities().equals("")) {
	                            terminalCapabilities = Config.readers.get(i).getTerminalCapabilities();
	                        } else {
	                            terminalCapabilities = "E0F0C8";
	                        }
	                        break;
	                    }
	                }
	            } else {
	            	terminalCapabilities = "E0F8C8";
	            }
	        }
		    return terminalCapabilities;
		}
		
		/**
		 * A single OK button dismisses this dialog together with the refund screen's progress
		 * dialog.
		 */
		private void showErrorDialog(String outError) {
		    
		    final BasicDialog dialog = new BasicDialog(context);
		    dialog.setMessage(outError);
		    String outErrorButton = context.getString(R.string.ok);
		    
		    dialog.setButton(new Runnable() {

		        public void run() {
		        	closeMainDialogText();
		            dialog.dismiss();
		        }
		    });
		    dialog.setButtonText(outErrorButton);
		    dialog.show();
		}
		
		/**
		 * Acts only on refund screens. Any exception from dismissing the progress dialog is
		 * swallowed.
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
