/*
 * Keeps application identifier settings in step between the configured reader and a per-reader
 * list saved to "KeysApid.dat", and turns configured AppId entries into ApplicationIdentifier
 * objects for the card reader. ReconciliationKeyApid compares the stored RID/PIX pairs with the
 * configured reader's pairs and returns true when they differ or have not yet been marked
 * submitted. getKeyApidFromPrefs builds the contact or contactless set through getInstallApidList,
 * which fills in default limits and TLV data. searchLimit picks limits by currency and T9F5A tag;
 * noSignAndPin and isSignMagneticModen compare an amount with an identifier's CVM limit;
 * managerRegularExpr checks field formats.
 */
package com.renmelio.util;

import android.content.Context;

import com.renmelio.acquiring.controlpass.ControlRegularExpressions;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.network.response.objects.AppId;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.interfaces.roam.tlv.BuilderTlvData;
import com.renmelio.interfaces.roam.tlv.InitializationDefaultValue;
import com.renmelio.interfaces.roam.tlv.TacHolder;
import com.renmelio.interfaces.roam.tlv.TlvDataHolder;
import com.renmelio.interfaces.roam.validating.ValidatingTlvData;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.util.reader.types.ReaderMatchType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApidKeyUtil {
	/**
	 * Static state shared by ReconciliationKeyApid, addReaderSave and getReaderPrefs during one
	 * reconciliation: readersTemp is the list loaded from the file, and readerPrefs is the
	 * configured reader.
	 */
	private static ArrayList<Reader> readersTemp = null;
	private static Reader readerTemp = null;
	/**
	 * readerPrefs is assigned only when getReaderPrefs finds a configured reader; otherwise it
	 * keeps whatever value it held before.
	 */
	private static Reader readerPrefs = null;
	private static int nReaderPrefs = -1;

	/**
	 * The constructor resets the static fields, so it affects every caller, not just this
	 * instance.
	 */
	public ApidKeyUtil() {
		readersTemp = null;
		readerTemp = null;
		readerPrefs = null;
		nReaderPrefs = -1;
	}

	public static boolean ReconciliationKeyApid(String readerName,
			Context context, String nameflag) {
		Object ob = Util.readObjectFromFile(context, "KeysApid.dat");

		ReaderMatchType readerMatchType = new ReaderMatchType();
		// A null result means there is no usable stored list and sends control to the else branch,
		// which starts a new list.
		readersTemp = readerMatchType.verificationTypesReader(ob);
		readerTemp = null;
		getReaderPrefs();
		boolean flag = true;
		if (readersTemp != null) {
			for (int i = 0; i < readersTemp.size(); i++) {
				if (readersTemp.get(i).getReaderName().equals(readerName)) {
					// The loop runs over the stored list, so an empty stored list compares nothing
					// and only the flag decides the result; apidPrefs.get(j) is reached only when
					// both sizes match, because || short-circuits.
					for (int j = 0; j < readersTemp.get(i).getAppIds().size(); j++) {
						List<AppId> apidTemp = readersTemp.get(i).getAppIds();
						List<AppId> apidPrefs = readerPrefs.getAppIds();

						// An entry counts as changed when its RID or its PIX differs, or when
						// the list sizes differ.
						if (apidTemp.size() != apidPrefs.size()
								|| !apidTemp
										.get(j)
										.getRegisteredAppProviderId()
										.equals(apidPrefs.get(j)
												.getRegisteredAppProviderId())
								|| !apidTemp
										.get(j)
										.getProprietaryAppIdExtension()
										.equals(apidPrefs.get(j)
												.getProprietaryAppIdExtension())) {
							// The configured list replaces the stored one and the flag drops to
							// "false", so later non-submit calls also return true until a "Submit"
							// call.
							readersTemp.get(i).appIds(readerPrefs.getAppIds());
							readersTemp.get(i).setApidFlag("false");
							Util.writeObjectToFile(context, readersTemp,
									"KeysApid.dat");
							return true;
						}
					}
					// "Submit" marks this reader as sent, saves and returns false; any other
					// nameflag returns false only when an earlier submit already stored "true".
					if (nameflag.equals("Submit")) {
						readersTemp.get(i).setApidFlag("true");
						Util.writeObjectToFile(context, readersTemp,
								"KeysApid.dat");
						return false;
					} else {
						if (readersTemp.get(i).getApidFlag().equals("true")) {
							return false;
						} else {
							return true;
						}
					}
				}
			}
			if (flag) {
				// The reader name is not in the file, so a new unsubmitted entry is added and the
				// method returns true.
				addReaderSave(readerName, context);
			}
		} else {
			// With no stored list, the new list holds only this reader.
			readersTemp = new ArrayList<Reader>();
			addReaderSave(readerName, context);
		}
		return true;
	}

	/**
	 * Appends a new entry that copies the configured reader's AppIds when readerPrefs is set, then
	 * rewrites the whole list to the file; readersTemp must already be non-null.
	 */
	private static void addReaderSave(String readerNumber, Context context) {
		readerTemp = new Reader();

		if (readerPrefs != null) {
			List<AppId> Aid = readerPrefs.getAppIds();

			readerTemp.appIds(Aid);
		}
		readerTemp.setApidFlag("false");
		readerTemp.readerName(readerNumber);
		readersTemp.add(readerTemp);

		Util.writeObjectToFile(context, readersTemp, "KeysApid.dat");
	}

	private static void getReaderPrefs() {
		// A result of -1 means Config.readerNumber has no configured reader; any other value is
		// used as an index into Config.readers.
		nReaderPrefs = Util.getReaderNumberInArray(Config.readerNumber);
		if (nReaderPrefs != -1) {
			readerPrefs = Config.readers.get(nReaderPrefs);
		}
	}

	/**
	 * Contact entries are built from six fields only. Contactless entries also get floor, CVM and
	 * transaction limits, terminal capabilities and TLV data, and come back null when
	 * builderTlvData.gerError reports an error for the holder.
	 */
	public static ApplicationIdentifier getInstallApidList(AppId appId,
			List<ContactlessLimit> limitsDefault, boolean contactLess,
			boolean termCaps, TypeTransaction typeTransaction,
			ErrorLogHandler errorLogApplicationIdHandler,
			String terminalCapabilitiesValue) {
		ApplicationIdentifier aid = null;
		String rid = appId.getRegisteredAppProviderId();
		String pix = appId.getProprietaryAppIdExtension();
		String tav = appId.getTerminalAppVersion();
		String lav = appId.getLowestSupportedICCAppVersion();
		String pidx = appId.getPriorityIndex();
		String asf = appId.getAppSelectionFlags();

		if (!contactLess) {
			aid = new ApplicationIdentifier(rid, pix, tav, lav, pidx, asf);
		} else {

			// Limits are looked up in order: the AppId's own limits, then the reader-level
			// defaults, then an empty ContactlessLimit whose blank fields take the defaults below;
			// a null tag argument matches only limits that have no T9F5A tag.
			ContactlessLimit contactlessLimit = searchLimit(
					appId.getContactlessLimits(), null);

			if (contactlessLimit == null && limitsDefault != null) {
				contactlessLimit = searchLimit(limitsDefault, null);
			}
			if (contactlessLimit == null) {
				contactlessLimit = new ContactlessLimit();
			}

			String floorLimit = contactlessLimit.getContactlessFloorLimit();
			String cvmLimit = contactlessLimit.getCvmRequiredLimit();
			String txnLimit = contactlessLimit
					.getContactlessTransactionLimit();
			if (floorLimit == null || "".equals(floorLimit)) {
				floorLimit = "00000000";
			}
			if (cvmLimit == null || "".equals(cvmLimit)) {
				cvmLimit = "77359400";
			}
			if (txnLimit == null || "".equals(txnLimit)) {
				txnLimit = "77359400";
			}
			// Return transactions replace the CVM and transaction limits with the same default,
			// whatever was configured.
			if (typeTransaction == TypeTransaction.RETURN) {
				cvmLimit = txnLimit = "77359400";
			}
			floorLimit = Util.addZero(floorLimit, 8);
			cvmLimit = Util.addZero(cvmLimit, 8);
			txnLimit = Util.addZero(txnLimit, 8);
			// termCaps selects the normal terminal capabilities or the refund variant; a null
			// value falls back to a default derived from terminalCapabilitiesValue.
			String tc = termCaps ? appId.getTerminalCapabilities() : appId
					.getTerminalCapabilitiesForRefund();

			if (tc == null) {
				tc = InitializationDefaultValue
						.getDefaultTerminalCapabilities(terminalCapabilitiesValue);
			}
			String tlv = appId.getTlv();
			BuilderTlvData builderTlvData = new BuilderTlvData();

			// An invalid TLV string is not rejected here; validTlv is handed to gerError, which
			// decides whether an identifier is built.
			boolean validTlv = true;
			if (!ValidatingTlvData.validateTlv(tlv)) {
				validTlv = false;
			}
			String tacDefault = InitializationDefaultValue.getDefaultTacDefault(appId.getTacDefault());
			String tacDenial = InitializationDefaultValue.getDefaultTacDenial(appId.getTacDenial());
			String tacOnline = InitializationDefaultValue.getDefaultTacOnline(appId.getTacOnline());
			String df07 = InitializationDefaultValue.getDefaultDf07();
			String df08 = InitializationDefaultValue.getDefaultDf08();
			String df09 = InitializationDefaultValue.getDefaultDf09();
			// The holder identifies the application by rid + pix joined together, the same form
			// getLimitApidFromPrefs matches against.
			TlvDataHolder tlvDataHolder = new TlvDataHolder(
					rid + pix,
					pidx,
					new TacHolder(tacDefault, tacDenial, tacOnline),
					appId.getTerminalRiskManagementData(), tc, df07, df08, df09);

			if (!builderTlvData.gerError(tlvDataHolder,
					errorLogApplicationIdHandler, validTlv)) {
				tlv = builderTlvData.buildTlv(tlvDataHolder,
						ValidatingTlvData.parseMap(tlv));
				aid = new ApplicationIdentifier(rid, pix, tav, lav, pidx, asf,
						floorLimit, cvmLimit, txnLimit, tc, tlv);
			}
		}

		return aid;
	}

	/**
	 * The file read only gates the work; the identifiers themselves come from the configured
	 * reader at Config.readerNumber. The result is null when the file is absent, no reader is
	 * configured or no AppId has the requested type, and an empty set when every matching entry
	 * fails in getInstallApidList.
	 */
	public static HashSet<ApplicationIdentifier> getKeyApidFromPrefs(
			Context context, boolean contactLess, boolean termCaps,
			TypeTransaction typeTransaction,
			ErrorLogHandler errorLogApplicationIdHandler,
			String terminalCapabilitiesValue) {
		ArrayList<Reader> readers = (ArrayList<Reader>) Util
				.readObjectFromFile(context, "KeysApid.dat");
		HashSet<ApplicationIdentifier> aidset = null;

		// Type code "0" selects contact AppIds and "1" selects contactless ones.
		String tp = "0";
		if (contactLess)
			tp = "1";

		if (readers != null) {
			int nR = Util.getReaderNumberInArray(Config.readerNumber);
			if (nR != -1) {
				Reader reader = Config.readers.get(nR);
				if (reader.getAppIds() != null) {
					for (int i = 0; i < reader.getAppIds().size(); i++) {
						if (reader.getAppIds().get(i).getType().getCode()
								.equals(tp)) {
							if (aidset == null) {
								aidset = new HashSet<ApplicationIdentifier>();
							}

							List<ContactlessLimit> limitsDefault = reader
									.getContactlessLimits();
							// Contact entries get no reader-level default limits;
							// getInstallApidList does not read limits for them in any case.
							if (tp.equals("0")) {
								limitsDefault = null;
							}

							ApplicationIdentifier aid = getInstallApidList(reader
									.getAppIds().get(i), limitsDefault,
									contactLess, termCaps, typeTransaction,
									errorLogApplicationIdHandler,
									terminalCapabilitiesValue);
							if (aid != null)
								aidset.add(aid);
						}
					}
				}
			}
		}
		return aidset;
	}

	/**
	 * Returns the limit, for the current currency and tag T9f5a, of the first contactless AppId
	 * whose rid + pix equals appId; for example, rid "AB" and pix "12" match appId "AB12". Returns
	 * null when nothing matches.
	 */
	public static ContactlessLimit getLimitApidFromPrefs(Context context,
			String appId, String T9f5a) {
		ArrayList<Reader> readers = (ArrayList<Reader>) Util
				.readObjectFromFile(context, "KeysApid.dat");
		String tp = "1";
		ContactlessLimit contactlessLimit = null;
		if (readers != null) {
			int nR = Util.getReaderNumberInArray(Config.readerNumber);
			if (nR != -1) {
				Reader reader = Config.readers.get(nR);
				List<AppId> applicationId = reader.getAppIds();
				if (applicationId != null) {
					for (int i = 0; i < applicationId.size(); i++) {
						if (applicationId.get(i).getType().getCode()
								.equals(tp)) {
							String rid = applicationId.get(i)
									.getRegisteredAppProviderId();
							String pix = applicationId.get(i)
									.getProprietaryAppIdExtension();
							if ((rid + pix).equals(appId)) {
								contactlessLimit = searchLimit(applicationId
										.get(i).getContactlessLimits(), T9f5a);
								// The search stops at the first rid + pix match even when that
								// entry has no suitable limit, so a later entry with the same
								// identifier is never tried.
								break;
							}
						}
					}
				}
			}
		}
		return contactlessLimit;
	}

	/**
	 * The first entry wins whose stored currency code, with "0" prefixed, equals
	 * Config.currency.getCode(); for example, a stored "123" becomes "0123". A non-null T9f5a
	 * needs an equal tag, and a null one needs an entry without a tag.
	 */
	private static ContactlessLimit searchLimit(
			List<ContactlessLimit> contactlessLimits, String T9f5a) {
		ContactlessLimit contactlessLimit = null;
		if (contactlessLimits != null) {
			for (int i = 0; i < contactlessLimits.size(); i++) {
				String valuta = "0"
						+ contactlessLimits.get(i).getCurrencyCode();
				if (valuta.equals(Config.currency.getCode())) {
					String limitT9f5a = contactlessLimits.get(i).getTagT9F5A();
					if (T9f5a != null && T9f5a.equals(limitT9f5a)
							|| T9f5a == null && limitT9f5a == null) {
						contactlessLimit = contactlessLimits.get(i);
						break;
					}
				}
			}
		}
		return contactlessLimit;
	}

	/**
	 * Gives true when the decimal amount bank_check_sum is strictly below the hex CVM limit of an
	 * identifier equal to aid. Example: limit "00001000" is 4096, so "4000" gives true and "5000"
	 * gives false. A null or empty amount, or an empty set, gives false.
	 */
	public static boolean noSignAndPin(Set<ApplicationIdentifier> contactlessAIDSet,
			String bank_check_sum, String aid) {
		boolean flag= false;

		if (bank_check_sum != null && !"".equals(bank_check_sum)) {

			if (contactlessAIDSet != null && contactlessAIDSet.size() > 0) {
				for (ApplicationIdentifier element : contactlessAIDSet) {
					String selectAppId = element.getAID();
					if (selectAppId.equals(aid)) {
						int aidSum = Integer.parseInt(element.getCVMLimit(), 16);
						if (Integer.parseInt(bank_check_sum) < aidSum) {
							flag = true;
							break;
						}
					}
				}
			}
		} else {
			flag = false;
		}

		return flag;

	}

	/**
	 * Gives true only when aid contains "A000000004" and the decimal amount is strictly above the
	 * CVM limit, which is read as hex into a long. Example: with limit "00000100", that is 256, an
	 * amount of "300" gives true and "256" gives false.
	 */
	public static Boolean isSignMagneticModen(Set<ApplicationIdentifier> contactlessAIDSet,
			String bank_check_sum, String aid) {
		Boolean flag= false;

		if (bank_check_sum != null && !"".equals(bank_check_sum)) {

			if (contactlessAIDSet != null && contactlessAIDSet.size() > 0) {
				for (ApplicationIdentifier element : contactlessAIDSet) {
					String selectAppId = element.getAID();
					if(selectAppId.equals(aid)) {
						long aidSum = Long.parseLong(element.getCVMLimit(), 16);
						if (Integer.parseInt(bank_check_sum) >= aidSum) {
							if (selectAppId.contains("A000000004")) {
								if (Integer.parseInt(bank_check_sum) > aidSum) {
									flag = true;
									break;
								}
							}
						}
					}
				}
			}
		}
		return flag;
	}



	/**
	 * A non-null tlv selects the TLV pattern; otherwise the identifier-field pattern is used. Null
	 * arguments are skipped, and each non-null one must match and have even length, so "A0B"
	 * fails. With no non-null argument the result is false.
	 */
	private static boolean getRegularExpr(String tlv,String ...arr) {
		ControlRegularExpressions cRExpressions=new ControlRegularExpressions();
		boolean regExpr = false;
		String expression;
		if(tlv!=null)
			expression=cRExpressions.regAidTlv;
		else
			expression=cRExpressions.regAid;
		if(arr!=null && arr.length>0){
			for (int i = 0; i < arr.length; i++) {
				if(arr[i]!=null){
					regExpr = cRExpressions.getRegularExpressions(expression, arr[i]);
					if (!regExpr || arr[i].length() % 2 == 1) {
						regExpr = false;
						break;
					}
				}
			}
		}
		return regExpr;
	}

	/**
	 * Returns true only when every identifier in the set passes, stopping at the first failure; an
	 * empty set gives false. Contactless sets check ten fields and then the TLV separately, while
	 * contact sets check six fields.
	 */
	public boolean managerRegularExpr(Set<ApplicationIdentifier> aidSet,boolean contactLess){
		boolean regTest=false;
		for (Iterator<ApplicationIdentifier> iters=aidSet.iterator(); iters.hasNext();) {
			ApplicationIdentifier aid=iters.next();
			String rid=aid.getRID();
			String pix=aid.getPIX();
			String tav=aid.getTerminalApplicationVersion();
			String lav=aid.getLowestSupportedICCApplicationVersion();
			String pidx=aid.getPriorityIndex() ;
			String asf=aid.getApplicationSelectionFlags();
			String floorLimit=aid.getFloorLimit();
			String cvmLimit=aid.getCVMLimit();
			String txnLimit=aid.getTxnLimit();
			String tc=aid.getTermCaps();
			String tlv=aid.getTLVData();
			if(contactLess){
				if(getRegularExpr(null,rid,pix,tav,lav,pidx,asf,floorLimit,cvmLimit,txnLimit,tc)){
					// tlv as the first argument only chooses the pattern; a null TLV selects the
					// field pattern, is skipped as the only argument, and so fails.
					if(getRegularExpr(tlv,tlv)){
						regTest=true;
						continue;
					}
				}
			}else{
				if(getRegularExpr(null,rid,pix,tav,lav,pidx,asf)){
					regTest=true;
					continue;
				}
				regTest=false;
				break;
			}
			regTest=false;
			break;
		}

		return regTest;
	}

}
