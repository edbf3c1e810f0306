/*
 * Static helpers for a card-payment app that keep no state of their own. They persist serialized
 * objects and a reader version string in app-private storage, format amounts and the currency into
 * text and hex strings, mask card numbers, decode cardholder names and read EMV tags. They also
 * flatten card reader version data into ";"-separated strings and look readers up in the shared
 * Config list. Several methods read shared static state (Config.currency, Config.readers and the
 * coordinates held by AcquiringApplication). writeObjectToFile and readObjectFromFile work as a
 * pair on one filename, and so do saveVersionFW and loadVersionFW through the "VersionFWReader"
 * preference key.
 */
package com.renmelio.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.valnetia.roamreaderunifiedapi.data.FileVersionInfo;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class Util {

	public static void writeObjectToFile(Context context, Object object,
			String filename) {

		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;
		try {
			// MODE_PRIVATE opens an app-internal file and replaces any earlier content under the
			// same name; readObjectFromFile reads it back.
			fileOut = context.openFileOutput(filename, context.MODE_PRIVATE);
			objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(object);
			fileOut.getFD().sync();

		} catch (Exception e) {
			// Any failure, including an object that is not Serializable, is only printed, so the
			// caller gets no signal that the write failed.
			e.printStackTrace();
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
				}
			}
			if (objectOut != null) {
				try {
					objectOut.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static boolean isPointInsideView(float x, float y, View view) {
		int location[] = { 0, 0 };
		// The bounds come from screen position, so x and y must also be screen coordinates. Strict
		// comparisons leave points exactly on an edge outside.
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];

		// point is inside view bounds
		if ((x > viewX && x < (viewX + view.getWidth()))
				&& (y > viewY && y < (viewY + view.getHeight()))) {
			return true;
		} else {
			return false;
		}
	}

	public static Object readObjectFromFile(Context context, String filename) {
		Object object = null;
		FileInputStream fileIn = null;
		ObjectInputStream objectIn = null;
		BufferedInputStream buffIn = null;
		try {
			// Missing files and every caught read failure yield null, so callers must check for
			// null and cast the result to the type they stored.
			fileIn = context.getApplicationContext()
					.openFileInput(filename);
			buffIn = new BufferedInputStream(fileIn);
			objectIn = new ObjectInputStream(buffIn);
			 object = objectIn.readObject();
		} 
		catch (FileNotFoundException e) {
			object = null;
		}
		catch (IOException e) {
			e.printStackTrace();
			object = null;
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			object = null;
		}  catch (IllegalArgumentException e) {
			e.printStackTrace();
			object = null;
		} finally {
			if (objectIn != null) {
				try {
					objectIn.close();
				} catch (IOException e) {
				}
			}
			
			if (buffIn != null) {
				try {
					buffIn.close();
				} catch (Exception e) {}
			}
			
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (Exception e) {}
			}
		}
		return object;
	}

	public static String gmtOffset() {
		Calendar calG = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		int hourG = calG.get(Calendar.HOUR_OF_DAY);
		int minG = calG.get(Calendar.MINUTE);

		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);

		String gmt = "";
		// The sign, hours and minutes come from the zone and daylight offsets of the local
		// calendar.
		int offsetMin = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
		gmt += (offsetMin < 0) ? "-" : "+";
		gmt += String.format("%02d", Math.abs(offsetMin) / 60);
		gmt += ":";
		gmt += String.format("%02d", Math.abs(offsetMin) % 60);
		return gmt;
	}

// func compare is cardExp is valid
	public static boolean getExpd(String EXPD)
	{
		// The input is expected as "MM/YY". A null string or one without "/" leaves month and year
		// at 0, which never counts as valid, while non-numeric parts throw NumberFormatException.
		int MONTH = 0, YEAR = 0;
		boolean flag = false;
		if ((EXPD != null) && (EXPD.contains("/"))) {
			MONTH = Integer.parseInt(EXPD.substring(0, EXPD.indexOf("/")));
			YEAR = Integer.parseInt(EXPD.substring(EXPD.indexOf("/")+1));
		}
		Calendar calExpd = Calendar.getInstance();
		int MONTH_SELECT = calExpd.get(Calendar.MONTH) + 1;
		int YEAR_SELECT = calExpd.get(Calendar.YEAR);
		String YEAR_SELECT_temp = Integer.toString(YEAR_SELECT);
		if (YEAR_SELECT_temp.length() > 2)	{
			// Only the last two digits of the current year are kept, so it compares directly with
			// the two-digit year on the card.
			YEAR_SELECT = Integer.parseInt(YEAR_SELECT_temp.substring(YEAR_SELECT_temp.length() - 2));
		}
		if (YEAR > YEAR_SELECT)	{
			flag = true;
		} 
		// An expiry in the current month still counts as valid, while an earlier month of the same
		// year does not.
		if (YEAR == YEAR_SELECT)	{
			if (MONTH >= MONTH_SELECT)	{ flag = true; }				
		}
		return flag;
	}

	public static String getCardMask(String cardNumber, boolean isUnhideFirst) {
		Object prefix;
		int k, 
		i = 1, 
		l = cardNumber.length();
	    StringBuffer stringbuffer;

		// Trailing characters other than digits and '*' are cut off. Strings shorter than 5 after
		// this are returned unchanged, including their trailing characters.
		while (l > 0 && "0123456789*".indexOf(cardNumber.charAt(l - 1)) < 0)
			l--;
		if (l >= 5) {
			prefix = String.valueOf(cardNumber.charAt(0));
			// Numbers starting with 3 or 6 keep two leading characters instead of one. When the
			// prefix is hidden, a single '*' replaces it either way.
			if (((String)prefix).equals("3") || ((String)prefix).equals("6")) {
				prefix = ((String)prefix) + String.valueOf(cardNumber.charAt(1));
				i = 2;
			} 
				 
			stringbuffer = new StringBuffer();
			stringbuffer.append(isUnhideFirst ? prefix : Character.valueOf('*'));
			k = i;
			

			// Stars fill every position between the prefix and the last four digits. For
			// "4111111111111111" with the prefix shown, the result is "4" plus 11 stars plus
			// "1111".
			while (k < l - 4) {
				stringbuffer.append('*');
				k++;
			}
			
			stringbuffer.append(cardNumber.substring(l - 4, l));
			cardNumber = stringbuffer.toString();
		}
		return cardNumber;
	}

	public static String decodeHolderName(String HOLDER) {
		String result = null;
			try {
				if (HOLDER != null) 
				{
					// The hex input is turned into bytes, and trailing zero bytes are dropped
					// before ASCII decoding. The first byte is always kept, even when every byte
					// is zero.
					byte res[] = StringUtils.parseHexStr2Byte(HOLDER);
					int i = res.length - 1;
					while ( i > 0 && res[i] == 0 ) {
						i--;
					}
					String resultOne = new String(res, 0, i+1, "us-ascii");
					if (resultOne != null)
					{
						// Text in the form "AB/CD" is reordered to "CD AB", with the part after
						// the slash first. Text without a slash is returned as it is, and any
						// exception leaves the result null.
						if (resultOne.indexOf("/") > -1) 
						{
							String surname = resultOne.substring(resultOne.indexOf("/") + 1, resultOne.length());
							String name = resultOne.substring(0, resultOne.indexOf("/"));
							if (surname != null) {
								result = surname;
							} else {
								result = null;
							}
							if (name != null) {
								if (result != null) {
									result = result + " " + name;
								} else {
									result = name;
								}
							}
						} else {
							result = resultOne;
						}
					}
				}
			} catch (Exception e) {

			}
			return result;
	}

	/**
	 * 
	 * @param summRub
	 * @param summCop
	 * @return Example summRub = 10, summCop = 01 ,summ: 10.01.
	 */
	public static String InitStRubCop(String summRub, String summCop) {
		String summ;
		summ = summRub;
		// A one-digit minor part is zero-padded, so ("5", "7") gives "5.07". Other minor parts are
		// appended only when the configured currency exponent is not zero, so with exponent 0 only
		// the whole part is returned.
		if ("00".equalsIgnoreCase(summCop) || "0".equalsIgnoreCase(summCop)) {
			summ = summ + ".00";
		} else {
			if ((summCop != null) && (summCop.length() == 1)) {
				summ = summ + ".0" + summCop;
			} else {
					if (Config.currency.getExponent().intValue() != 0) {
						summ = summ + "." + summCop;
					}
			}
		}		
		return summ;
	}
	/**
	 * 
	 * получить руб цел или коп
	 * @param summ
	 * @param rub
	 * @return
	 */
	public static String fromSummInRubCop(String summ, boolean rub) {
		String temp;
		// "12.34" gives "12" for the whole part and "34" for the minor part. Without a point, the
		// minor part defaults to "00".
		int i = summ.indexOf(".");
			if (rub) {
				if (i != -1) {
					temp = summ.substring(0, i);
				} else {
					temp = summ;
				}
			} else {
				if (i != -1) {
					temp = summ.substring(i + 1);
				} else {
					temp = "00";
				}
			}
		return temp;
	}

	/**
	 * @param summRubCop
	 * @return
	 * Example summRubCop = 01.02.
	 * Return 30312E3032.
	 */
	public static String InitStRubHex(String summRubCop) {
		String summHex = "";
		char[] cs = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.' };
		String[] ss = { "30", "31", "32", "33", "34", "35", "36", "37", "38",
				"39", "2E" };

		for (int i = 0; i < summRubCop.length(); i++) {
			if (summRubCop.charAt(i) == '.') {
                summHex += "2E";
			} else {
				// Every non-point character is written as "3" followed by that character, which
				// gives its ASCII hex code only for digits.
				summHex += "3" + summRubCop.charAt(i);
			}
		}
		return summHex;
	}

	/**
	 * 
	 * @return Example: 525542
	 */
	public static String InitValutaHex() {
		String summHex = null;
		// Each configured currency code maps to a fixed hex string. Any code not listed falls back
		// to "525542", the same value as the first mapping.
		String summValuta = Config.currency.getCode();
		if (summValuta.equals("0643")) {
			summHex = "525542";
		}
		;
		if (summValuta.equals("0840")) {
			summHex = "555344";
		}
		;
		if (summValuta.equals("0978")) {
			summHex = "455552";
		}
		;
		if (summValuta.equals("0974")) {
			summHex = "425952";
		}
		;
		if (summValuta.equals("0496")) {
			summHex = "4D4E54";
		}
		;
		if (summValuta.equals("0398")) {
			summHex = "4B5A54";
		}
		;
		if (summValuta.equals("0981")) {
			summHex = "47454c";
		}
		;
		if (summValuta.equals("0933")) {
			summHex = "42594e";
		}
		;
		if (summHex == null) {
			summHex = "525542";
		}
		return summHex;
	}


	/**
	 * 
	 * @param summRubCop
	 *            (without 4 bytes 9F02 + len)
	 * @return
	 */
	public static String InitSpaceHex(String summRubCop) {
		String summHex = "";
		// One "20" is added for each character the amount is short of 12, so a 5-character amount
		// gives seven repeats (14 hex characters). Amounts of 12 characters or more give an empty
		// string.
		for (int i = 0; i < 12 - summRubCop.length(); i++) {
			summHex += "20";
		}
		return summHex;
	}

	/**
	 * 
	 * @return Example: 1.
	 */
	public static String getFouthBit(String tlv) {
		Map<String, String> tags = new HashMap<String, String>();
		try {
			tags = TagUtils.parseTags(tlv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing tag 9F27, including the case where parsing failed and left the map empty,
		// makes parseInt throw NumberFormatException.
		int hexint = Integer.parseInt(tags.get("9F27"), 16);
		String bin = Integer.toBinaryString(hexint);
		// values below 8 have no leading bits, so the fourth bit is 0
		if (bin.length() < 4) {
			return "0";
		}
		// The character four places from the end is the bit with value 8. For example, "88"
		// becomes "10001000" and gives "1", while "80" gives "0".
		String fouthBit = String.valueOf(bin.charAt(bin.length() - 4));
		return fouthBit;
	}

	/**
	 * 
	 * @param summRub valuta
	 * @param summCop
	 * @return Example summ: 10.01.
	 */
	public static String ValutaSummPlusRub(String summRub, String summCop) {
		String sum = "";
		// A null whole part becomes "0" and a null minor part becomes ".0", so (null, null) gives
		// "0.0". An empty minor part adds no point.
		if (summRub != null) {
			sum += summRub;
		} else {
			sum = "0";
		}
		if (summCop != null) {
			if (summCop.length() > 0)
				sum += ".";
			sum += summCop;
		} else {
			sum += ".0";
		}
		return sum;

	}

	public static String GeoCodeLocation(Context context) {
		// Coordinates already stored on the application take priority and are returned as
		// "longitude latitude", with commas replaced by points.
		if (AcquiringApplication.latitude != null) {
			String locString;
				locString = (AcquiringApplication.longitude + " " + AcquiringApplication.latitude)
						.replace(',', '.');
				return locString;
		} else {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				String locationProvider;
				String locString = "";
				// GPS is used when enabled and the network provider otherwise. With no last known
				// fix, or no location service, the result is an empty string.
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					locationProvider = LocationManager.GPS_PROVIDER;
				} else {
					locationProvider = LocationManager.NETWORK_PROVIDER;
				}
				Location lastKnownLocation = locationManager
						.getLastKnownLocation(locationProvider);
				DecimalFormat form = new DecimalFormat("0.000000");

				if (lastKnownLocation != null) {

					locString = form.format(lastKnownLocation.getLongitude())
							+ " "
							+ form.format(lastKnownLocation.getLatitude());
				}
				return locString;
			}
		}
		return "";
	}

	/**
	 * capitalize first letter in word
	 * 
	 * @return the parameters string.
	 */
	public static String capitalize(String s) {

		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static String from10to16(int x) {
		int chastnoe = 0;
		int ostatok = 0;
		String summCode16 = "";
		chastnoe = x;
			ostatok = chastnoe % 16;					
		// Repeated division by 16 builds the digits from right to left. For 255 this gives
		// remainders 15 and 15, so "FF"; for 16 it gives remainders 0 and then 1, so "10".
		while (((chastnoe % 16)>0)||(chastnoe >= 16)) {
			ostatok=chastnoe % 16;
			chastnoe=chastnoe/16;
			summCode16=translateSymbol10to16(ostatok)+summCode16;
		}
		return summCode16;
	}
	
	public static String translateSymbol10to16(int numb) {
		// Values 10 to 15 become "A" to "F", and any other value is returned as its decimal
		// string.
		String[] st10 = {"10","11","12","13","14","15"};
			String[] st16 = {"A","B","C","D","E","F"};
			String temp = Integer.toString(numb);
			for (int i=0; i<st10.length; i++) {
				if (temp.equals(st10[i])) { temp = st16[i]; break; };
			}
		return temp;
	}
				
	public static String addZero(String amount, int zero) {
				StringBuilder sb = new StringBuilder(amount);
				String s = sb.toString();
				// Left-pads with zeros up to the given width, so ("7", 3) gives "007". Longer
				// strings are returned unchanged.
				if (sb.length() < zero) {
					int pref = 0;
					pref = zero - sb.length();
					for (int i = 0; i <pref; i++) {
						s = "0" + s;
					}
				} 
				return s;
			}
			
			public static String reqularExponentPublicKey(String publicKey) {
				// A length below 2 is padded to 2 and a length of 3 to 5 is padded to 6. After
				// padding, "10001" becomes "010001" and is then replaced by "FF".
				if (publicKey.length() < 2) {
					publicKey = addZero(publicKey, 2);
				} else {			
					if ((publicKey.length() > 2) && (publicKey.length() < 6)) {
						publicKey = addZero(publicKey, 6);
					}
				}
				if ((publicKey != null) && publicKey.equalsIgnoreCase("010001")) {
					publicKey = "FF";
				} 
				return publicKey;
			}
			
			public static boolean getRegularExpressions(String st) {
				boolean b = false;
				// Accepts exactly ten characters, each a hex digit in either case.
				if ((st != null) && (st.length() == 10)) {
					String expression = "^[0-9a-fA-F]+$";
				    CharSequence inputStr = st;
				    Pattern p = Pattern.compile(expression);
				    Matcher m = p.matcher(inputStr);
				    b = m.matches();
				} else {
					b = false;
				}
				return b;
			}
			
			public static String getParametersVersionBBPOS(Hashtable<String, String> data) {
				String versionFW = "";
				if (data != null) {
					String bootloaderVersion = data.get("bootloaderVersion");
					// Non-empty values are appended in a fixed order, each followed by ";". The
					// charging flag appears only when it equals "true".
					if ((bootloaderVersion != null) && (!"".equals(bootloaderVersion))) {
						versionFW += bootloaderVersion + ";";
					}
					String isCharging = data.get("isCharging");
					if ((isCharging != null) && ("true".equals(isCharging))) {
						versionFW += isCharging + ";";
					}
					String hardwareVersion = data.get("hardwareVersion");
					if ((hardwareVersion != null) && (!"".equals(hardwareVersion))) {
						versionFW += hardwareVersion + ";";
					}
					String firmwareVersion = data.get("firmwareVersion");
					if ((firmwareVersion != null) && (!"".equals(firmwareVersion))) {
						versionFW += firmwareVersion + ";";
					}
				}
				return versionFW;
			}
	
			public static String getParametersVersionRoam(Object data) {
				String strIn = null;
				if (data != null) {
					strIn = data.toString();
				} 
				String strOut = "";
				if ((strIn != null) && (!strIn.equals(""))) {
					char arrayIn[] = strIn.toCharArray();				
					for (char chem : arrayIn) {
						// Characters with codes 0 to 31 are dropped, which removes control
						// characters such as line breaks from the reader's text.
						if (chem > (char)31)
							strOut += chem;
					}
				}
				return strOut;
			}
			
			public static String getParametersVersionRP (ReaderVersionInfo data) {
				String versionFW = "";
				if (data != null) {
				String HardwareType = data.getHardwareType();
				if ((HardwareType != null) && (!"".equals(HardwareType))) {
					// Fields are trimmed and appended in a fixed order, each ending in ";". Empty
					// and null fields are skipped, so the position of a value in the string can
					// shift.
					versionFW += HardwareType.trim() + ";";
				}
				if (data.getBootFileVersion() != null) {
					String BootFileVersion = data.getBootFileVersion().toString();
					if ((BootFileVersion != null) && (!"".equals(BootFileVersion))) {
						versionFW += BootFileVersion.trim() + ";";
					}
				}
				if (data.getControlFileVersion() != null) {
					String ControlFileVersion = data.getControlFileVersion().toString();
					if ((ControlFileVersion != null) && (!"".equals(ControlFileVersion))) {
						versionFW += ControlFileVersion.trim() + ";";
					}
				}
					String EMVKernelVersion = data.getEmvKernelVersion();
					if ((EMVKernelVersion != null) && (!"".equals(EMVKernelVersion))) {
						versionFW += EMVKernelVersion.trim() + ";";
					}
				String KeyVersion = data.getKeyVersion() ;
				if ((KeyVersion != null) && (!"".equals(KeyVersion))) {
					versionFW += KeyVersion.trim() + ";";
				}
				String PEDVersion = data.getPedVersion();
				if ((PEDVersion != null) && (!"".equals(PEDVersion))) {
					versionFW += PEDVersion.trim() + ";";
				}
				String FontVersion = data.getFontFileVersion();
				if ((FontVersion != null) && (!"".equals(FontVersion))) {
					versionFW += FontVersion.trim() + ";";
				}
				List<FileVersionInfo> UserFileVersion = data.getUserFileVersions();
				if (UserFileVersion != null) {
					for (int i = 0; i < UserFileVersion.size(); i++) {
						if (UserFileVersion.get(i) != null) {
							String userFileVersionStr = UserFileVersion.get(i).toString();
							if (!"".equals(userFileVersionStr)) {
								versionFW += userFileVersionStr.trim() + ";";
							}
						}
					}
				}
				String ProductSerialNumber = data.getProductSerialNumber();
				if ((ProductSerialNumber != null) && (!"".equals(ProductSerialNumber))) {
					versionFW += ProductSerialNumber.trim() + ";";
				}
				String BluetoothMACAddress = data.getBluetoothMacAddress();
				if ((BluetoothMACAddress != null) && (!"".equals(BluetoothMACAddress))) {
					versionFW += BluetoothMACAddress.trim() + ";";
				}
				// Each pair of adjacent spaces is removed, so a run of three spaces leaves one.
				versionFW = versionFW.replace("  ", "");
				}
				return versionFW;
			}
			
			public static String loadVersionFW (Context context) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				String versionFW = prefs.getString("VersionFWReader", "");
				return versionFW;
			}

			public static boolean saveVersionFW (Activity context, String versionFW) {
				char arrayIn[] = versionFW.toCharArray();
				String version = "";
				// Characters below code 32 are dropped, and a run of spaces becomes one ";" only
				// when a non-space follows it. For example, "A  B " becomes "A;B".
				for (int i = 0; i < arrayIn.length; i++) {
					if (arrayIn[i] > (char)32) {
						version += arrayIn[i];
					} else if (arrayIn[i] == (char)32) {
						if (i + 1 < arrayIn.length && arrayIn[i+1] != (char)32) 
							version += ";";
					}
				}
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("VersionFWReader", version);
				// commit writes synchronously and returns whether the value was stored.
				// loadVersionFW reads it back under the same key, defaulting to "".
				return editor.commit();
			}
			
			public static String addZeroCop(String cop) {
				int exp = Config.currency.getExponent();
				if ((!"".equals(cop)) && (cop.length() > 0)) {
					// With an exponent above 1 and a length that differs from it, exp-1 zeros are
					// prepended, so with exponent 2 "5" becomes "05". Empty input is returned
					// unchanged.
					if ((exp > 1) && (cop.length() != exp)) {
						for (int i = 0; i < exp-1; i++) {
							cop = "0" + cop;
						}
					}
				}
				return cop;
			}

			public static int getReaderNumberInArray(String readerNumber) {
				if (Config.readers != null) {
					// The match is on reader name, and the index of the first match is returned. A
					// null list or no match gives -1, which getReaderFromConfig turns into null.
					for (int i = 0; i <Config.readers.size(); i++) {
						if (Config.readers.get(i).getReaderName().equals(readerNumber)) {
							return i;
						}
					}
					return -1;
				}
				else return -1;
			}

			public static Reader getReaderFromConfig(String readerNumber) {
				Reader reader = null;
				int index = getReaderNumberInArray(readerNumber);
				if (index != -1) {
					reader = Config.readers.get(index);
				}
				return reader;
			}

			public static String getReaderNumber(String readerName) {
				String readerNumber = "";
				Reader reader = getReaderFromConfig(readerName);
				if (reader != null) {
					// The lookup is by name, and the reader's number is returned, or "" when no
					// reader has that name.
					readerNumber = reader.getReaderNumber();
				}
				return readerNumber;
			}
			
			public static String sumEdit(String sum, int exp) {
				if ((sum == null) || ("".equals(sum)) || (exp == 0)) {
					return sum;
				} else {
					// Drops the last exp characters, so ("12345", 2) gives "123". A string shorter
					// than exp throws StringIndexOutOfBoundsException.
					sum = sum.substring(0, sum.length() - exp);
				}
				return sum;
			}

			public static Double editAmountFloorLimit (String amount, int exp) {
				if ((amount == null) || ("".equals(amount)) || (exp == 0)) {
					 
				} else {
					// A point is inserted exp characters from the end, so ("12345", 2) gives
					// 123.45. A null or empty amount gives null, and exponent 0 parses the string
					// as it is.
					int point = amount.length() - exp;
				    String startPart = amount.substring(0, point);
				    String endPart = amount.substring(point, amount.length());
				    amount = startPart + "." + endPart;
				}
				Double amountWithPoint = null;
				if ((amount != null) && (!"".equals(amount))) {
					amountWithPoint = Double.parseDouble(amount);
				}
				return amountWithPoint;
			}
}
