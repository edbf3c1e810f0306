/*
 * Wraps a native fiscal-printer driver in one Java object. The constructor builds an IFptrNative
 * bridge, create asks it for a native interface handle, and each later method passes that handle,
 * mNativePtr, as the first argument of a matching native call and returns what comes back. Methods
 * named get_X and put_X read or write one property held behind the handle. Methods with no
 * underscore, such as OpenCheck or Report, take no arguments, so any input they use must already
 * sit behind the handle, for instance from earlier put_ calls. The public constants supply int and
 * String values for those properties, and the handle stays usable from a successful create until
 * destroy or finalization sets it back to zero.
 */
package com.obvonex.drivers.fptr;

import android.content.Context;

import java.util.Date;

/**
 * Holds no device data of its own beyond the bridge and the handle, so reading a property returns
 * what the native side reports at that moment, never a Java-side cached copy.
 */
public class IFptr {
	private static final String TAG = "IFptr";

	/**
	 * Setting names as strings. get_DeviceSingleSetting, get_DeviceSingleSettingMapping and the
	 * put_DeviceSingleSetting overloads all take a String key, and these constants give spellings
	 * for it, e.g. put_DeviceSingleSetting(SETTING_PORT, SETTING_PORT_USB).
	 */
	public static final String SETTING_MODEL = "Model";
	public static final String SETTING_SEARCHDIR = "SearchDir";
	public static final String SETTING_PORT = "Port";
	public static final String SETTING_BAUDRATE = "BaudRate";
	public static final String SETTING_PARITY = "Parity";
	public static final String SETTING_BITS = "Bits";
	public static final String SETTING_STOPBITS = "StopBits";
	public static final String SETTING_FLOWCONTROL = "FlowControl";
	public static final String SETTING_DEVICENAME = "DeviceName";
	public static final String SETTING_TTYSUFFIX = "TTYSuffix";
	public static final String SETTING_IPADDRESS = "IPAddress";
	public static final String SETTING_IPPORT = "IPPort";
	public static final String SETTING_MACADDRESS = "MACAddress";
	public static final String SETTING_ACCESSPASSWORD = "AccessPassword";
	public static final String SETTING_PROTOCOL = "Protocol";
	public static final String SETTING_USERPASSWORD = "UserPassword";
	public static final String SETTING_BT_AUTOENABLE = "AutoEnableBluetooth";
	public static final String SETTING_BT_AUTODISABLE = "AutoDisableBluetooth";
	public static final String SETTING_BT_CONNECTION_TYPE = "ConnectionType";
	public static final String SETTING_VID = "Vid";
	public static final String SETTING_PID = "Pid";

	/**
	 * Port values are Strings, so passing one with SETTING_PORT goes through the String overload
	 * of put_DeviceSingleSetting. PROTOCOL_ATOL2 and PROTOCOL_ATOL3 below are ints and select the
	 * int overload instead.
	 */
	public static final String SETTING_PORT_USB = "USB";
	public static final String SETTING_PORT_TCPIP = "TCPIP";
	public static final String SETTING_PORT_BLUETOOTH = "BLUETOOTH";
	public static final String SETTING_PORT_UDPIP = "UDPIP";

	/**
	 * Protocol numbers start at 1, so a value of 0 matches neither constant.
	 */
	public static final int PROTOCOL_ATOL2 = 1;
	public static final int PROTOCOL_ATOL3 = 2;
	
	//Mode
	public static final int MODE_SELECT = 0;         //   Выбор 
	/**
	 * Numbers 0 to 7 with no gaps, one per constant. Nothing in Java ties them to put_Mode or
	 * checks the range; put_Mode forwards any int unchanged.
	 */
	public static final int MODE_REGISTRATION = 1;   //   Регистрация 
	public static final int MODE_REPORT_NO_CLEAR = 2;//   Отчёты без гашения 
	public static final int MODE_REPORT_CLEAR = 3;   //   Отчёты с гашением 
	public static final int MODE_PROGRAMMING = 4;    //   Программирование 
	public static final int MODE_FISCAL_MEMORY = 5;  //   Фискальная память 
	public static final int MODE_EKLZ = 6;           //   ЭКЛЗ 
	public static final int MODE_EXTRA = 7;          //   Дополнительно
	
	//Report options 
	public static final int REPORT_CR_CLEAR = 0;
	/**
	 * Report codes skip values: 9, 16 to 18, 21, 37 and 40 have no constant here. The EKLZ report
	 * group further down uses 22 to 33, and no number appears in both groups, so the two lists
	 * share one number space without collisions.
	 */
	public static final int REPORT_Z = 1;
	public static final int REPORT_X = 2;
	public static final int REPORT_FISCAL_DATES_REDUSED = 3;
	public static final int REPORT_FISCAL_SESSIONS_REDUSED = 4;
	public static final int REPORT_FISCAL_DATES_FULL = 5;
	public static final int REPORT_FISCAL_SESSIONS_FULL = 6;
	public static final int REPORT_DEPARTMENTS = 7;
	public static final int REPORT_CASHIERS = 8;
	public static final int REPORT_HOURS = 10;
	public static final int REPORT_QUANTITY = 11;
	public static final int REPORT_RIBBON = 12;
	public static final int REPORT_RIBBON_CHEQUE = 13;
	public static final int REPORT_DUMP_RIBBON = 14;
	public static final int REPORT_DUMP_RIBBON_CHEQUE = 15;
	public static final int REPORT_ROM = 19;
	public static final int REPORT_ROM_UNIT = 20;
	public static final int REPORT_DOCUMENT_BY_NUMBER = 34;
	public static final int REPORT_CR_PRINT_FULL = 35;
	public static final int REPORT_CR_PRINT_REDUCED = 36;
	public static final int REPORT_SERVICE = 38;
	public static final int REPORT_SD = 39;
	public static final int REPORT_JOURNAL_DATA = 41;
	
	
	
	//eKLZ report option
	public static final int REPORT_EKLZ_ACTIVATION_TOTAL = 22;
	/**
	 * Twelve consecutive codes, 22 through 33, which sit between REPORT_ROM_UNIT (20) and
	 * REPORT_DOCUMENT_BY_NUMBER (34), leaving only 21 unused in that stretch.
	 */
	public static final int REPORT_EKLZ_SESSION_TOTAL = 23;
	public static final int REPORT_EKLZ_SESSION_CR = 24;
	public static final int REPORT_EKLZ_KPK_DOC = 25;
	public static final int REPORT_EKLZ_DATES_DEPARTMENTS_REDUCED = 26;
	public static final int REPORT_EKLZ_DATES_DEPARTMENTS_FULL = 27;
	public static final int REPORT_EKLZ_DATES_SESSIONS_TOTAL_REDUCED = 28;
	public static final int REPORT_EKLZ_DATES_SESSIONS_TOTAL_FULL = 29;
	public static final int REPORT_EKLZ_SESSIONS_DEPARTMENTS_REDUCED = 30;
	public static final int REPORT_EKLZ_SESSIONS_DEPARTMENTS_FULL = 31;
	public static final int REPORT_EKLZ_SESSIONS_TOTAL_REDUCED = 32;
	public static final int REPORT_EKLZ_SESSIONS_TOTAL_FULL = 33;

	//	Models
	public static final int MODEL_FELICS_RF = 14;
	/**
	 * Model numbers are not sorted: MODEL_FPRINT_55 is 47 yet sits between 52 and 53, and the
	 * values jump from 35 to 47, from 54 to 113 and from 114 to 150. get_Model returns an int, and
	 * a value outside this list matches none of these constants.
	 */
	public static final int MODEL_FELICS_02 = 15;
	public static final int MODEL_FELICS_RK = 24;
	public static final int MODEL_SHTRIH_FR_K = 25;
	public static final int MODEL_FELICS_3SK = 27;
	public static final int MODEL_FPRINT_02 = 30;
	public static final int MODEL_FPRINT_03 = 31;
	public static final int MODEL_FPRINT_88 = 32;
	public static final int MODEL_FPRINT_5200 = 35;
	
	public static final int MODEL_FPRINT_11 = 51;
	public static final int MODEL_FPRINT_22 = 52;
	public static final int MODEL_FPRINT_55 = 47;
	public static final int MODEL_FPRINT_77 = 53;
	public static final int MODEL_FPRINT_PAY_01 = 54;
	public static final int MODEL_SHTRIH_LIGHT_FR_K = 113;
	public static final int MODEL_PIRIT_FR_K = 114;
	public static final int MODEL_SHTRIH_M_PTK = 150;
	
	//Check state
	public static final int CHEQUE_STATE_CLOSED = 0; // Чек закрыт 
	/**
	 * States 1 to 6 use the same numbers as CHEQUE_TYPE_ 1 to 6 below, so an int from
	 * get_CheckState can be compared directly with a type constant; state 0 has no type
	 * counterpart.
	 */
	public static final int CHEQUE_STATE_SELL = 1; // Продажа 
	public static final int CHEQUE_STATE_RETURN = 2; // Возврат продажи 
	public static final int CHEQUE_STATE_ANNULATE = 3;// Анулирование 
	public static final int CHEQUE_STATE_BUY = 4;// Покупка 
	public static final int CHEQUE_STATE_RETURN_BUY = 5; // Возврат покупки 
	public static final int CHEQUE_STATE_ANNULATE_BUY = 6;// Анулирование покупки
	
	//Check Type
	public static final int CHEQUE_TYPE_SELL=1;          //   Продажа
	/**
	 * Types start at 1; there is no type 0, which exists only on the state side.
	 */
	public static final int CHEQUE_TYPE_RETURN=2;        //   Возврат продажи
	public static final int CHEQUE_TYPE_ANNULATE=3;      //   Анулирование продажи
	public static final int CHEQUE_TYPE_BUY=4;           //   Покупка
	public static final int CHEQUE_TYPE_RETURN_BUY=5;    //   Возврат покупки
	public static final int CHEQUE_TYPE_ANNULATE_BUY=6;  //   Анулирование покупки
	
	/**
	 * Reuses 1 to 6 in the same order as the cheque types and adds 0, which neither cheque list
	 * has.
	 */
	public static final int REGISTRATION_TYPE_STORNO=0;     ///< Сторнирование
	public static final int REGISTRATION_TYPE_SELL=1;       ///< Регистрация продажи
	public static final int REGISTRATION_TYPE_RETURN=2;     ///< Регистрация возврата продажи
	public static final int REGISTRATION_TYPE_ANNULATE=3;   ///< Анулирование продажи
	public static final int REGISTRATION_TYPE_BUY=4;        ///< Регистрация покупки
	public static final int REGISTRATION_TYPE_RETURN_BUY=5; ///< Регистрация возврата покупки
	public static final int REGISTRATION_TYPE_ANNULATE_BUY=6;     ///< Анулирование покупки
	
	public static final int FIELD_INTEGER=0;    //   Целочисленное поле
	public static final int FIELD_STRING=1;     //   Строковое поле
	/**
	 * Base64 turns every 3 bytes into 4 characters, so a 6-byte buffer becomes 8 characters of
	 * text.
	 */
	public static final int FIELD_BUFFER=2;     //   Поле в виде байтового массива (BASE64)
	
	public static final int ALIGNMENT_LEFT=0;   //   По левому краю
	public static final int ALIGNMENT_CENTER=1; //   По центру
	public static final int ALIGNMENT_RIGHT=2;  //   По правому краю
	
	public static final int WRAP_NONE=0;        //   Без переносов
	public static final int WRAP_WORD=1;        //   Перенос по словам
	public static final int WRAP_LINE=2;        //   Перенос по строкам
	
	public static final int PICTURE_CLOSED=0;   // Шторка закрыта
	public static final int PICTURE_OPENED=1;   // Шторка открыта
	
	/**
	 * The DISCOUNT_ and CASH_ families both use 0 and 1. The setters take plain ints, so nothing
	 * at compile time stops one family being passed where the other is meant.
	 */
	public static final int DISCOUNT_SUMM=0;	//	Скидка/надбавка на сумму 
	public static final int DISCOUNT_PERCENT=1;	//	Скидка/надбавка на процент
	public static final int CASH_INCOME = 0; //   Внесение
	public static final int CASH_OUTCOME = 1; // Выплата

	/**
	 * Unit numbers start at 1, so 0 matches no unit here.
	 */
	public static final int UNIT_MAIN=1;                 //   Основной блок ККТ
	public static final int UNIT_FISCAL_MEMORY=2;        //   Блок фискальной памяти
	public static final int UNIT_BOOT_BLOCK=3;           //   Загрузочный блок ККТ
	public static final int UNIT_PRINTER = 4;            //   Принтер ККТ
	public static final int UNIT_PRINTER_BOOT_BLOCK = 5; //   Загрузочный блок принтера ККТ
	
	//--------------------------------
	// Font type
	public static final int FONT_BY_SETTINGS = 0;
	/**
	 * FONT_ and FONTHEIGHT_ both reserve 0 for the BY_SETTINGS choice, so an int left at its Java
	 * default of 0 selects that option.
	 */
	public static final int FONT_12x24 = 1;
	public static final int FONT_12x20 = 2;
	public static final int FONT_12x16 = 3;
	public static final int FONT_12x10 = 4;
	public static final int FONT_12x10_BOLD = 5;
	public static final int FONT_10x14 = 6;
	
	// Font height 
	public static final int FONTHEIGHT_BY_SETTINGS = 0;
	public static final int FONTHEIGHT_STRETCHED = 1;
	public static final int FONTHEIGHT_SINGLE = 2;
	
	/**
	 * Three targets numbered 0 to 2; 0 is the receipt.
	 */
	public static final int PRINTPURPOSE_RECEIPT = 0;
	public static final int PRINTPURPOSE_JOURNAL = 1;
	public static final int PRINTPURPOSE_EVERYWHERE = 2;
	
	/**
	 * Barcode types run 0 to 7 with EAN8 at 0, so an int left at its default of 0 names EAN8.
	 */
	public static final int BARCODE_TYPE_EAN8 = 0;
	public static final int BARCODE_TYPE_EAN13 = 1;
	public static final int BARCODE_TYPE_UPCA = 2;
	public static final int BARCODE_TYPE_CODE39= 3;
	public static final int BARCODE_TYPE_QRCODE= 4;
	public static final int BARCODE_TYPE_PDF417= 5;
	public static final int BARCODE_TYPE_ITF14 = 6;
	public static final int BARCODE_TYPE_INTERLEAVED_2_OF_5 = 7;

	/**
	 * 0 is software printing; AUTO is 2, not 0.
	 */
	public static final int BARCODE_PRINTTYPE_SOFTWARE = 0;
	public static final int BARCODE_PRINTTYPE_HARDWARE = 1;
	public static final int BARCODE_PRINTTYPE_AUTO = 2;
	
	/**
	 * Levels 1 to 4 are the four standard QR error-correction levels, ordered from least to most
	 * recovery; 0 takes the default.
	 */
	public static final int BARCODE_QR_CORRECTION_DEFAULT = 0;
	public static final int BARCODE_QR_CORRECTION_L = 1;
	public static final int BARCODE_QR_CORRECTION_M = 2;
	public static final int BARCODE_QR_CORRECTION_Q = 3;
	public static final int BARCODE_QR_CORRECTION_H = 4;
	
	/**
	 * Only two encodings are listed, 0 and 1.
	 */
	public static final int BARCODE_QR_ENCODING_ISO8859 = 0;
	public static final int BARCODE_QR_ENCODING_UTF8 = 1;
	
	/**
	 * Modes 0 to 3; these are separate from the encodings above even though both start at 0.
	 */
	public static final int BARCODE_QR_ENCODING_MODE_NUMBERS = 0;
	public static final int BARCODE_QR_ENCODING_MODE_NUMBERS_LETTERS = 1;
	public static final int BARCODE_QR_ENCODING_MODE_8BIT = 2;
	public static final int BARCODE_QR_ENCODING_MODE_ECI = 3;
	
	/**
	 * Packing modes 0 to 3, with 0 as the default.
	 */
	public static final int BARCODE_PDF417_PACKING_MODE_DEFAULT = 0;
	public static final int BARCODE_PDF417_PACKING_MODE_TEXT = 1;
	public static final int BARCODE_PDF417_PACKING_MODE_BIN = 2;
	public static final int BARCODE_PDF417_PACKING_MODE_NUMBERS = 3;
	

	/**
	 * Two destinations, 0 and 1.
	 */
	public static final int DESTINATION_CHECK = 0;
	public static final int DESTINATION_POSITION= 1;
	
	/**
	 * Scanner modes have no synchronous value, unlike the modem and pin pad modes, which both use
	 * 0 for off, 1 for sync and 2 for async.
	 */
	public static final int SCANER_MODE_OFF = 0;
	public static final int SCANER_MODE_ASYNC = 1;
	public static final int MODEM_MODE_OFF = 0;
	public static final int MODEM_MODE_SYNC = 1;
	public static final int MODEM_MODE_ASYNC = 2;
	/**
	 * Modem states 0 to 8 with no gaps; they are separate from the modem modes above even though
	 * both start at 0.
	 */
	public static final int MODEM_STATE_OFF = 0;
	public static final int MODEM_STATE_INIT = 1;
	public static final int MODEM_STATE_NOT_CONNECTED = 2;
	public static final int MODEM_STATE_CONNECTING = 3;
	public static final int MODEM_STATE_CONNECTED = 4;
	public static final int MODEM_STATE_DISCONNECTING = 5;
	public static final int MODEM_STATE_BUSY = 6;
	public static final int MODEM_STATE_GPRS_ESTABLISHED = 7;
	public static final int MODEM_STATE_TCP_DISCONNECTING = 8;
	/**
	 * Same numbering as the modem modes, so MODEM_MODE_ASYNC and PINPAD_MODE_ASYNC are both 2.
	 */
	public static final int PINPAD_MODE_OFF = 0;
	public static final int PINPAD_MODE_SYNC = 1;
	public static final int PINPAD_MODE_ASYNC = 2;
	//----------------------------------------------------------
	
	public static interface ScannerHandler {
		/**
		 * Implementations are registered with put_ScannerEventHandler. This class never calls
		 * onDataHandle itself, so when and on which thread it runs is decided by native code.
		 */
		public void onDataHandle(byte[] data);
	}
	public static interface ErrorHandler {
		/**
		 * Registered through put_ErrorHandler. This class never calls it itself; any call comes
		 * from the native side.
		 */
		public void onErrorOccurred(int errorCode);
	}
	
	
	/**
	 * Passed as the first argument to createInterface on each create. If createInterface returns 0
	 * for any reason, create throws.
	 */
	private static final int IFPTR_VER = 9;
	/**
	 * Bridge to native code. The constructor creates it once and never replaces it, and every
	 * other method in the class goes through it.
	 */
	private IFptrNative mFptrNative;
	/**
	 * Native interface handle; 0 means none. The constructor sets 0, create stores what
	 * createInterface returns, and destroy resets it to 0 after releasing it. Accessors and
	 * operations pass it on without checking, so calling them before create hands 0 to the native
	 * side.
	 */
	private long mNativePtr;
	
	/**
	 * Only builds the bridge. No native interface exists until create succeeds.
	 */
	public IFptr() {
		mNativePtr = 0;
		mFptrNative = new IFptrNative();
	}
	
	/**
	 * Stores the handle that createInterface returns. A 0 result is reported by throwing
	 * NullPointerException, which is unchecked even though it is declared, and leaves mNativePtr
	 * at 0, so a later destroy does nothing.
	 */
	public void create(Context cnt) throws NullPointerException {
		mNativePtr = mFptrNative.createInterface(IFPTR_VER, cnt);
		if (mNativePtr == 0) throw new NullPointerException();
	}

	/**
	 * Release when the object is collected: destroy runs first, then Object's finalizer. The JVM
	 * gives no promise of when or whether finalize runs, so an explicit destroy frees the
	 * interface at a known point and turns this call into a no-op.
	 */
	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}	

	/**
	 * Releases the interface at most once through this class. The zero check skips the native call
	 * when there is no handle, and clearing the field right after makes a second destroy, or the
	 * later finalize, do nothing.
	 */
	public void destroy() {
		if (mNativePtr != 0) {
			mFptrNative.destroyInterface(mNativePtr);
			mNativePtr = 0;
		}
	}
	

	/**
	 * License, version and driver name are read-only here; none of these four has a put_
	 * counterpart.
	 */
	public int get_LicenseValid() {
		return mFptrNative.getLicenseValid(mNativePtr);
	}

	public String get_LicenseExpiredDate() {
		return mFptrNative.getLicenseExpiredDate(mNativePtr);
	}

	public String get_Version() {
		return mFptrNative.getVersion(mNativePtr);
	}
	
	public String get_DriverName() {
		return mFptrNative.getDriverName(mNativePtr);
	}
	
	/**
	 * The getter returns a boolean, while put_DeviceEnabled returns the int from its native call,
	 * so the outcome of enabling is read from the put's return value.
	 */
	public boolean get_DeviceEnabled() {
		return mFptrNative.getDeviceEnabled(mNativePtr);
	}
	
	public int put_DeviceEnabled(boolean value) {
		return mFptrNative.putDeviceEnabled(mNativePtr, value);
	}
	
	/**
	 * Four read-only accessors: a numeric result with its text, and a bad-parameter number with
	 * its text. None of them has a setter.
	 */
	public int get_ResultCode(){
		return mFptrNative.getResultCode(mNativePtr);
	}
	
	public String get_ResultDescription(){
		return mFptrNative.getResultDescription(mNativePtr);
	}
	
	public int get_BadParam() {
		return mFptrNative.getBadParam(mNativePtr);
	}
	
	public String get_BadParamDescription() {
		return mFptrNative.getBadParamDescription(mNativePtr);
	}
	
	
	/**
	 * Moves all settings as one String. The single-setting methods below address one entry by key
	 * instead.
	 */
	public String get_DeviceSettings() {
		return mFptrNative.getDeviceSettings(mNativePtr);
	}
	
	public int put_DeviceSettings(String value) {
		return mFptrNative.putDeviceSettings(mNativePtr, value);
	}
	
	public String get_DeviceSingleSetting(String key) {
		return mFptrNative.getDeviceSingleSetting(mNativePtr, key);
	}
	/**
	 * The three put_DeviceSingleSetting overloads differ only in the native entry point they call,
	 * chosen from the Java type of value at compile time: 5 selects the int overload, 5.0 the
	 * double one and "5" the String one.
	 */
	public int put_DeviceSingleSetting(String key, String value) {
		return mFptrNative.putDeviceSingleSettingString(mNativePtr, key, value);
	}
	public int put_DeviceSingleSetting(String key, int value) {
		return mFptrNative.putDeviceSingleSettingInt(mNativePtr, key, value);
	}
	public int put_DeviceSingleSetting(String key, double value) {
		return mFptrNative.putDeviceSingleSettingDouble(mNativePtr, key, value);
	}
	/**
	 * Takes the same kind of String key as get_DeviceSingleSetting and returns a String.
	 */
	public String get_DeviceSingleSettingMapping(String key) {
		return mFptrNative.getDeviceSingleSettingMapping(mNativePtr, key);
	}

	/**
	 * This class keeps no copy of the handler; it goes straight to the native call together with
	 * the handle.
	 */
	public int put_ErrorHandler(ErrorHandler value) {
		return mFptrNative.putErrorHandler(mNativePtr, value);
	}
	
	
	
	/**
	 * These three take only the handle and pass no settings themselves, so whatever they work on
	 * is already held natively.
	 */
	public int ShowProperties() {
		return mFptrNative.ShowProperties(mNativePtr);
	}
	
	public int ApplySingleSettings() {
		return mFptrNative.ApplySingleSettings(mNativePtr);
	}
	
	public int ResetSingleSettings() {
		return mFptrNative.ResetSingleSettings(mNativePtr);
	}
	
	
	/**
	 * get_Caption and put_Caption read and write a property. GetCaption and SetCaption further
	 * down are separate native operations with their own entry points, so the two pairs should not
	 * be swapped.
	 */
	public String  get_Caption() {
		return mFptrNative.getCaption(mNativePtr);
	}
	public int put_Caption(String value) {
		return mFptrNative.putCaption(mNativePtr, value);
	}
	public int get_CaptionPurpose() {
		return mFptrNative.getCaptionPurpose(mNativePtr);
	}
	public int put_CaptionPurpose(int value) {
		return mFptrNative.putCaptionPurpose(mNativePtr, value);
	}
	public boolean get_CaptionIsSupported() {
		return mFptrNative.getCaptionIsSupported(mNativePtr);
	}
	public String  get_CaptionName() {
		return mFptrNative.getCaptionName(mNativePtr);
	}

	/**
	 * Value travels as a double, so an integer such as 5 comes back as 5.0. Like the caption, it
	 * also has separate GetValue and SetValue operations further down.
	 */
	public double get_Value() {
		return mFptrNative.getValue(mNativePtr);
	}
	public int put_Value(double value) {
		return mFptrNative.putValue(mNativePtr, value);
	}
	public int get_ValuePurpose() {
		return mFptrNative.getValuePurpose(mNativePtr);
	}
	public int put_ValuePurpose(int value) {
		return mFptrNative.putValuePurpose(mNativePtr, value);
	}
	public boolean get_ValueIsSupported() {
		return mFptrNative.getValueIsSupported(mNativePtr);
	}
	public String get_ValueName() {
		return mFptrNative.getValueName(mNativePtr);
	}
	/**
	 * Has no Caption counterpart; only the value side offers a mapping string.
	 */
	public String get_ValueMapping() {
		return mFptrNative.getValueMapping(mNativePtr);
	}

	/**
	 * One overall line length. The per-medium lengths for receipt, journal and slip are read
	 * separately further down.
	 */
	public int get_CharLineLength() {
		return mFptrNative.getCharLineLength(mNativePtr);
	}
	
	public String get_SerialNumber() {
		return mFptrNative.getSerialNumber(mNativePtr);
	}
	/**
	 * Writing this property and running SetSerialNumber further down are two different native
	 * calls.
	 */
	public int put_SerialNumber(String value) {
		return mFptrNative.putSerialNumber(mNativePtr, value);
	}
	/**
	 * Time and date are written separately, each as a full java.util.Date. SetTime and SetDate
	 * further down are distinct operations from these property writes.
	 */
	public Date get_Time() {
		return mFptrNative.getTime(mNativePtr);
	}
	public int put_Time(Date value) {
		return mFptrNative.putTime(mNativePtr, value);
	}
	public Date get_Date() {
		return mFptrNative.getDate(mNativePtr);
	}
	public int put_Date(Date value) {
		return mFptrNative.putDate(mNativePtr, value);
	}
	/**
	 * Read-only; there is no put_Fiscal.
	 */
	public boolean get_Fiscal() {
		return mFptrNative.getFiscal(mNativePtr);
	}
	
	public boolean get_TestMode() {
		return mFptrNative.getTestMode(mNativePtr);
	}
	public int put_TestMode(boolean value) {
		return mFptrNative.putTestMode(mNativePtr, value);
	}
	public boolean get_EnableCheckSumm() {
		return mFptrNative.getEnableCheckSumm(mNativePtr);
	}
	public int put_EnableCheckSumm(boolean value) {
		return mFptrNative.putEnableCheckSumm(mNativePtr, value);
	}
	public String get_UserPassword() {
		return mFptrNative.getUserPassword(mNativePtr);
	}
	public int put_UserPassword(String value) {
		return mFptrNative.putUserPassword(mNativePtr, value);
	}
	/**
	 * put_Mode stores a number. SetMode and ResetMode further down take no argument, so any mode
	 * they use comes from native state, such as a value stored here.
	 */
	public int get_Mode() {
		return mFptrNative.getMode(mNativePtr);
	}
	public int put_Mode(int value) {
		return mFptrNative.putMode(mNativePtr, value);
	}
	public int get_Alignment() {
		return mFptrNative.getAlignment(mNativePtr);
	}
	public int put_Alignment(int value) {
		return mFptrNative.putAlignment(mNativePtr, value);
	}
	public int get_TextWrap() {
		return mFptrNative.getTextWrap(mNativePtr);
	}
	public int put_TextWrap(int value) {
		return mFptrNative.putTextWrap(mNativePtr, value);
	}
	/**
	 * get_Barcode reads a String property. GetBarcode further down is a separate operation that
	 * returns an int.
	 */
	public String get_Barcode() {
		return mFptrNative.getBarcode(mNativePtr);
	}
	public int put_Barcode(String value) {
		return mFptrNative.putBarcode(mNativePtr, value);
	}
	
	public int get_BarcodeType() {
		return mFptrNative.getBarcodeType(mNativePtr);
	}
	public int put_BarcodeType(int value) {
		return mFptrNative.putBarcodeType(mNativePtr, value);
	}
	
	public boolean get_PrintBarcodeText() {
		return mFptrNative.getPrintBarcodeText(mNativePtr);
	}
	public int put_PrintBarcodeText(boolean value) {
		return mFptrNative.putPrintBarcodeText(mNativePtr, value);
	}

	public int get_SlipDocOrientation() {
		return mFptrNative.getSlipDocOrientation(mNativePtr);
	}
	public int put_SlipDocOrientation(int value) {
		return mFptrNative.putSlipDocOrientation(mNativePtr, value);
	}
	public double get_Scale() {
		return mFptrNative.getScale(mNativePtr);
	}
	public int put_Scale(double value) {
		return mFptrNative.putScale(mNativePtr, value);
	}
	public int get_Height() {
		return mFptrNative.getHeight(mNativePtr);
	}
	public int put_Height(int value) {
		return mFptrNative.putHeight(mNativePtr, value);
	}
	public int get_TypeClose() {
		return mFptrNative.getTypeClose(mNativePtr);
	}
	public int put_TypeClose(int value) {
		return mFptrNative.putTypeClose(mNativePtr, value);
	}
	/**
	 * get_Summ returns a double property, while GetSumm further down is an operation returning an
	 * int; the two call different native entry points.
	 */
	public double get_Summ() {
		return mFptrNative.getSumm(mNativePtr);
	}
	public int put_Summ(double value) {
		return mFptrNative.putSumm(mNativePtr, value);
	}

	public int get_CheckType() {
		return mFptrNative.getCheckType(mNativePtr);
	}
	
	/**
	 * Unlike the cheque type, the state has no setter.
	 */
	public int get_CheckState() {
		return mFptrNative.getCheckState(mNativePtr);
	}

	public int put_CheckType(int value) {
		return mFptrNative.putCheckType(mNativePtr, value);
	}

	/**
	 * Cheque, register and document numbers are plain ints with both getter and setter.
	 */
	public int get_CheckNumber() {
		return mFptrNative.getCheckNumber(mNativePtr);
	}
	public int put_CheckNumber(int value) {
		return mFptrNative.putCheckNumber(mNativePtr, value);
	}
	public int get_RegisterNumber() {
		return mFptrNative.getRegisterNumber(mNativePtr);
	}
	public int put_RegisterNumber(int value) {
		return mFptrNative.putRegisterNumber(mNativePtr, value);
	}
	public int get_DocNumber() {
		return mFptrNative.getDocNumber(mNativePtr);
	}
	public int put_DocNumber(int value) {
		return mFptrNative.putDocNumber(mNativePtr, value);
	}

	/**
	 * Whether a session is open is read-only, while the session number has a setter.
	 */
	public boolean get_SessionOpened() {
		return mFptrNative.getSessionOpened(mNativePtr);
	}

	public int get_Session() {
		return mFptrNative.getSession(mNativePtr);
	}

	public int put_Session(int value) {
		return mFptrNative.putSession(mNativePtr, value);
	}
	
	/**
	 * Two read-only paper flags, one per paper roll or medium named.
	 */
	public boolean get_CheckPaperPresent() {
		return mFptrNative.getCheckPaperPresent(mNativePtr);
	}
	
	public boolean get_ControlPaperPresent() {
		return mFptrNative.getControlPaperPresent(mNativePtr);
	}
	
	/**
	 * Item properties: PLU number, name, price, quantity and department each have a getter and
	 * setter. Price and quantity are doubles, the others ints or String.
	 */
	public int get_PLUNumber() {
		return mFptrNative.getPLUNumber(mNativePtr);
	}
	public int put_PLUNumber(int value) {
		return mFptrNative.putPLUNumber(mNativePtr, value);
	}
	public String get_Name() {
		return mFptrNative.getName(mNativePtr);
	}
	public int put_Name(String value) {
		return mFptrNative.putName(mNativePtr, value);
	}
	
	public double get_Price() {
		return mFptrNative.getPrice(mNativePtr);
	}
	
	public int put_Price(double value) {
		return mFptrNative.putPrice(mNativePtr, value);
	}
	
	public double get_Quantity() {
		return mFptrNative.getQuantity(mNativePtr);
	}
	
	public int put_Quantity(double value) {
		return mFptrNative.putQuantity(mNativePtr, value);
	}
	
	public int get_Department() {
		return mFptrNative.getDepartment(mNativePtr);
	}
	
	public int put_Department(int value) {
		return mFptrNative.putDepartment(mNativePtr, value);
	}
	
	/**
	 * Takes any int; DISCOUNT_SUMM (0) and DISCOUNT_PERCENT (1) are the two values defined above.
	 */
	public int get_DiscountType() {
		return mFptrNative.getDiscountType(mNativePtr);
	}
	
	public int put_DiscountType(int value) {
		return mFptrNative.putDiscountType(mNativePtr, value);
	}
	
	/**
	 * Takes any int. The REPORT_ and REPORT_EKLZ_ codes above share one number space, so either
	 * family fits this parameter.
	 */
	public int get_ReportType() {
		return mFptrNative.getReportType(mNativePtr);
	}
	
	public int put_ReportType(int value) {
		return mFptrNative.putReportType(mNativePtr, value);
	}
	
	/**
	 * Info line and model are read-only.
	 */
	public String get_InfoLine(){
		return mFptrNative.getInfoLine(mNativePtr);
	}
	
	public int get_Model(){
		return mFptrNative.getModel(mNativePtr);
	}
	
	/**
	 * A boolean property with a setter; the setter's int return comes from native code.
	 */
	public boolean get_ClearFlag(){
		return mFptrNative.getClearFlag(mNativePtr);
	}
	
	public int put_ClearFlag(boolean value) {
		return mFptrNative.putClearFlag(mNativePtr, value);
	}
	
	public String get_FileName(){
		return mFptrNative.getFileName(mNativePtr);
	}
	
	public int put_FileName(String value) {
		return mFptrNative.putFileName(mNativePtr, value);
	}


	/**
	 * INN, machine number and license travel as Strings, while the license number is an int.
	 */
	public String get_INN(){
		return mFptrNative.getINN(mNativePtr);
	}
	
	public int put_INN(String value) {
		return mFptrNative.putINN(mNativePtr, value);
	}

	public String get_MachineNumber(){
		return mFptrNative.getMachineNumber(mNativePtr);
	}
	
	public int put_MachineNumber(String value) {
		return mFptrNative.putMachineNumber(mNativePtr, value);
	}
	
	public String get_License(){
		return mFptrNative.getLicense(mNativePtr);
	}
	
	public int put_License(String value) {
		return mFptrNative.putLicense(mNativePtr, value);
	}
	
	public int get_LicenseNumber(){
		return mFptrNative.getLicenseNumber(mNativePtr);
	}
	
	public int put_LicenseNumber(int value) {
		return mFptrNative.putLicenseNumber(mNativePtr, value);
	}

	/**
	 * Table, row and field are int coordinates with getters and setters. The FIELD_ constants are
	 * ints 0 to 2 that fit put_FieldType.
	 */
	public int get_Table(){
		return mFptrNative.getTable(mNativePtr);
	}
	
	public int put_Table(int value) {
		return mFptrNative.putTable(mNativePtr, value);
	}
	
	public int get_Row(){
		return mFptrNative.getRow(mNativePtr);
	}
	
	public int put_Row(int value) {
		return mFptrNative.putRow(mNativePtr, value);
	}

	public int get_Field(){
		return mFptrNative.getField(mNativePtr);
	}
	
	public int put_Field(int value) {
		return mFptrNative.putField(mNativePtr, value);
	}
	
	public int get_FieldType(){
		return mFptrNative.getFieldType(mNativePtr);
	}
	
	public int put_FieldType(int value) {
		return mFptrNative.putFieldType(mNativePtr, value);
	}
	
	/**
	 * The command buffer can be written and read, the answer buffer only read. Both are Strings,
	 * so any raw bytes must already be in a text form. RunCommand further down takes only the
	 * handle.
	 */
	public String get_CommandBuffer (){
		return mFptrNative.getCommandBuffer(mNativePtr);
	}
	
	public int put_CommandBuffer(String value) {
		return mFptrNative.putCommandBuffer(mNativePtr, value);
	}
	
	public String get_AnswerBuffer (){
		return mFptrNative.getAnswerBuffer(mNativePtr);
	}
	
	/**
	 * End date and end session pair with the date and session properties above as range ends.
	 */
	public Date get_DateEnd(){
		return mFptrNative.getDateEnd(mNativePtr);
	}
	
	public int put_DateEnd(Date value) {
		return mFptrNative.putDateEnd(mNativePtr, value);
	}
	
	public int get_SessionEnd(){
		return mFptrNative.getSessionEnd(mNativePtr);
	}
	
	public int put_SessionEnd(int value) {
		return mFptrNative.putSessionEnd(mNativePtr, value);
	}
	
	/**
	 * EKLZ flags are read-only, while the KPK number has a setter.
	 */
	public int get_EKLZFlags (){
		return mFptrNative.getEKLZFlags(mNativePtr);
	}
	
	public int get_EKLZKPKNumber (){
		return mFptrNative.getEKLZKPKNumber(mNativePtr);
	}
	
	public int put_EKLZKPKNumber(int value) {
		return mFptrNative.putEKLZKPKNumber(mNativePtr, value);
	}
	
	/**
	 * Takes any int; the UNIT_ constants above use 1 to 5.
	 */
	public int get_UnitType(){
		return mFptrNative.getUnitType(mNativePtr);
	}
	
	public int put_UnitType(int value) {
		return mFptrNative.putUnitType(mNativePtr, value);
	}
	
	/**
	 * Picture number and left margin are int properties with setters.
	 */
	public int get_PictureNumber(){
		return mFptrNative.getPictureNumber(mNativePtr);
	}
	
	public int put_PictureNumber(int value) {
		return mFptrNative.putPictureNumber(mNativePtr, value);
	}
	
	public int get_LeftMargin(){
		return mFptrNative.getLeftMargin(mNativePtr);
	}
	
	public int put_LeftMargin(int value) {
		return mFptrNative.putLeftMargin(mNativePtr, value);
	}
	
	/**
	 * Memory and picture state are read-only ints.
	 */
	public int get_Memory(){
		return mFptrNative.getMemory(mNativePtr);
	}
	
	public int get_PictureState() {
		return mFptrNative.getPictureState(mNativePtr);
	}
	
	/**
	 * Width is an int property; height, scale and slip orientation appear earlier.
	 */
	public int get_Width(){
		return mFptrNative.getWidth(mNativePtr);
	}
	
	public int put_Width(int value) {
		return mFptrNative.putWidth(mNativePtr, value);
	}
	
	/**
	 * Operator is an int with getter and setter.
	 */
	public int get_Operator() {
		return mFptrNative.getOperator(mNativePtr);
	}

	public int put_Operator(int value) {
		return mFptrNative.putOperator(mNativePtr, value);
	}

	/**
	 * Six boolean font flags, each with an int-returning setter and a boolean getter; here the
	 * setter is declared before the getter.
	 */
	public int put_FontBold(boolean value) {
		return mFptrNative.putFontBold(mNativePtr, value);
	}
	public boolean get_FontBold() {
		return mFptrNative.getFontBold(mNativePtr);
	}
	public int put_FontItalic(boolean value) {
		return mFptrNative.putFontItalic(mNativePtr, value);
	}
	public boolean get_FontItalic() {
		return mFptrNative.getFontItalic(mNativePtr);
	}
	public int put_FontNegative(boolean value) {
		return mFptrNative.putFontNegative(mNativePtr, value);
	}
	public boolean get_FontNegative() {
		return mFptrNative.getFontNegative(mNativePtr);
	}
	public int put_FontUnderline(boolean value) {
		return mFptrNative.putFontUnderline(mNativePtr, value);
	}
	public boolean get_FontUnderline() {
		return mFptrNative.getFontUnderline(mNativePtr);
	}
	public int put_FontDblHeight(boolean value) {
		return mFptrNative.putFontDblHeight(mNativePtr, value);
	}
	public boolean get_FontDblHeight() {
		return mFptrNative.getFontDblHeight(mNativePtr);
	}
	public int put_FontDblWidth(boolean value) {
		return mFptrNative.putFontDblWidth(mNativePtr, value);
	}
	public boolean get_FontDblWidth() {
		return mFptrNative.getFontDblWidth(mNativePtr);
	}
	
	
	/**
	 * Takes any int; the PRINTPURPOSE_ constants define 0 to 2.
	 */
	public int put_PrintPurpose(int value) {
		return mFptrNative.putPrintPurpose(mNativePtr, value);
	}
	
	public int get_PrintPurpose() {
		return mFptrNative.getPrintPurpose(mNativePtr);
	}
	
	/**
	 * Receipt font, font height, brightness and line spacing are four int properties, mirrored by
	 * four journal properties below with the same shapes.
	 */
	public int put_ReceiptFont(int value) {
		return mFptrNative.putReceiptFont(mNativePtr, value);
	}
	
	public int get_ReceiptFont() {
		return mFptrNative.getReceiptFont(mNativePtr);
	}
	
	public int put_ReceiptFontHeight(int value) {
		return mFptrNative.putReceiptFontHeight(mNativePtr, value);
	}
	
	public int get_ReceiptFontHeight() {
		return mFptrNative.getReceiptFontHeight(mNativePtr);
	}
	
	public int put_ReceiptBrightness(int value) {
		return mFptrNative.putReceiptBrightness(mNativePtr, value);
	}
	
	public int get_ReceiptBrightness() {
		return mFptrNative.getReceiptBrightness(mNativePtr);
	}
	
	public int put_ReceiptLinespacing(int value) {
		return mFptrNative.putReceiptLinespacing(mNativePtr, value);
	}
	
	public int get_ReceiptLinespacing() {
		return mFptrNative.getReceiptLinespacing(mNativePtr);
	}
	
	
	/**
	 * Journal twins of the receipt font properties above, each calling its own native entry point.
	 */
	public int put_JournalFont(int value) {
		return mFptrNative.putJournalFont(mNativePtr, value);
	}
	
	public int get_JournalFont() {
		return mFptrNative.getJournalFont(mNativePtr);
	}
	
	public int put_JournalFontHeight(int value) {
		return mFptrNative.putJournalFontHeight(mNativePtr, value);
	}
	
	public int get_JournalFontHeight() {
		return mFptrNative.getJournalFontHeight(mNativePtr);
	}
	
	public int put_JournalBrightness(int value) {
		return mFptrNative.putJournalBrightness(mNativePtr, value);
	}
	
	public int get_JournalBrightness() {
		return mFptrNative.getJournalBrightness(mNativePtr);
	}
	
	public int put_JournalLinespacing(int value) {
		return mFptrNative.putJournalLinespacing(mNativePtr, value);
	}
	
	public int get_JournalLinespacing() {
		return mFptrNative.getJournalLinespacing(mNativePtr);
	}

	/**
	 * This property write differs from SetPointPosition further down, which is a separate
	 * operation taking no argument.
	 */
	public int put_SummPointPosition(int value) {
		return mFptrNative.putSummPointPosition(mNativePtr, value);
	}
	
	public int get_SummPointPosition() {
		return mFptrNative.getSummPointPosition(mNativePtr);
	}
	
	/**
	 * Tax number is an int property with getter and setter.
	 */
	public int put_TaxNumber(int value) {
		return mFptrNative.putTaxNumber(mNativePtr, value);
	}
	
	public int get_TaxNumber() {
		return mFptrNative.getTaxNumber(mNativePtr);
	}
	
	/**
	 * Barcode print type takes any int; the BARCODE_PRINTTYPE_ constants define 0 to 2.
	 */
	public int put_BarcodePrintType(int value) {
		return mFptrNative.putBarcodePrintType(mNativePtr, value);
	}
	
	public int get_BarcodePrintType() {
		return mFptrNative.getBarcodePrintType(mNativePtr);
	}
	
	public int put_BarcodeControlCode(boolean value) {
		return mFptrNative.putBarcodeControlCode(mNativePtr, value);
	}
	
	public boolean get_BarcodeControlCode() {
		return mFptrNative.getBarcodeControlCode(mNativePtr);
	}
	
	/**
	 * Correction, encoding and encoding mode take the BARCODE_QR_ constants above, which all start
	 * at 0.
	 */
	public int put_BarcodeCorrection(int value) {
		return mFptrNative.putBarcodeCorrection(mNativePtr, value);
	}
	
	public int get_BarcodeCorrection() {
		return mFptrNative.getBarcodeCorrection(mNativePtr);
	}
	
	public int put_BarcodeEncoding(int value) {
		return mFptrNative.putBarcodeEncoding(mNativePtr, value);
	}
	
	public int get_BarcodeEncoding() {
		return mFptrNative.getBarcodeEncoding(mNativePtr);
	}
	
	public int put_BarcodeEncodingMode(int value) {
		return mFptrNative.putBarcodeEncodingMode(mNativePtr, value);
	}
	
	public int get_BarcodeEncodingMode() {
		return mFptrNative.getBarcodeEncodingMode(mNativePtr);
	}
	
	/**
	 * Feed value is stored here; Feed further down takes no argument, so any amount it feeds comes
	 * from native state such as this value.
	 */
	public int put_FeedValue(int value) {
		return mFptrNative.putFeedValue(mNativePtr, value);
	}
	
	public int get_FeedValue() {
		return mFptrNative.getFeedValue(mNativePtr);
	}
	
	/**
	 * Returns a long, the same width as mNativePtr, taken straight from the native call.
	 */
	public long get_ClsPtr() {
		return mFptrNative.getClsPtr(mNativePtr);
	}
	
	/**
	 * Pixel line lengths, overall and per medium, are read-only; the character line lengths below
	 * follow the same pattern.
	 */
	public int get_PixelLineLength() {
		return mFptrNative.getPixelLineLength(mNativePtr);
	}
	
	public int get_RcpPixelLineLength() {
		return mFptrNative.getRcpPixelLineLength(mNativePtr);
	}
	
	public int get_JrnPixelLineLength() {
		return mFptrNative.getJrnPixelLineLength(mNativePtr);
	}
	
	public int get_SlipPixelLineLength() {
		return mFptrNative.getSlipPixelLineLength(mNativePtr);
	}
	
	public int get_RcpCharLineLength() {
		return mFptrNative.getRcpCharLineLength(mNativePtr);
	}
	
	public int get_JrnCharLineLength() {
		return mFptrNative.getJrnCharLineLength(mNativePtr);
	}
	
	public int get_SlipCharLineLength() {
		return mFptrNative.getSlipCharLineLength(mNativePtr);
	}
	
	/**
	 * Count and slot number are int properties with getters and setters.
	 */
	public int put_Count(int value) {
		return mFptrNative.putCount(mNativePtr, value);
	}
	
	public int get_Count() {
		return mFptrNative.getCount(mNativePtr);
	}
	
	public int put_SlotNumber(int value) {
		return mFptrNative.putSlotNumber(mNativePtr, value);
	}
	
	public int get_SlotNumber() {
		return mFptrNative.getSlotNumber(mNativePtr);
	}
	
	/**
	 * Drawer, cover and battery flags are read-only booleans.
	 */
	public boolean get_DrawerOpened() {
		return mFptrNative.getDrawerOpened(mNativePtr);
	}
	
	public boolean get_CoverOpened() {
		return mFptrNative.getCoverOpened(mNativePtr);
	}
	
	public boolean get_BatteryLow() {
		return mFptrNative.getBatteryLow(mNativePtr);
	}
	
	/**
	 * Version high and low parts and build number come back as Strings, not ints.
	 */
	public String get_VerHi() {
		return mFptrNative.getVerHi(mNativePtr);
	}
	
	public String get_VerLo() {
		return mFptrNative.getVerLo(mNativePtr);
	}
	
	public String get_Build() {
		return mFptrNative.getBuild(mNativePtr);
	}
	
	/**
	 * Codepage is a read-only int.
	 */
	public int get_Codepage() {
		return mFptrNative.getCodepage(mNativePtr);
	}
	
	/**
	 * Remainder and change are read-only doubles.
	 */
	public double get_Remainder() {
		return mFptrNative.getRemainder(mNativePtr);
	}
	
	public double get_Change() {
		return mFptrNative.getChange(mNativePtr);
	}
	
	/**
	 * Logical number and operation type are int properties with getters and setters.
	 */
	public int get_LogicalNumber() {
		return mFptrNative.getLogicalNumber(mNativePtr);
	}
	
	public int put_LogicalNumber(int value) {
		return mFptrNative.putLogicalNumber(mNativePtr, value);
	}
	
	public int get_OperationType() {
		return mFptrNative.getOperationType(mNativePtr);
	}
	
	public int put_OperationType(int value) {
		return mFptrNative.putOperationType(mNativePtr, value);
	}
	
	/**
	 * Tax type, discount type and counter type numbers are int properties with setters.
	 */
	public int put_TaxTypeNumber(int value) {
		return mFptrNative.putTaxTypeNumber(mNativePtr, value);
	}
	
	public int get_TaxTypeNumber() {
		return mFptrNative.getTaxTypeNumber(mNativePtr);
	}
	
	public int put_DiscountTypeNumber(int value) {
		return mFptrNative.putDiscountTypeNumber(mNativePtr, value);
	}
	
	public int get_DiscountTypeNumber() {
		return mFptrNative.getDiscountTypeNumber(mNativePtr);
	}
	
	public int put_CounterType(int value) {
		return mFptrNative.putCounterType(mNativePtr, value);
	}
	
	public int get_CounterType() {
		return mFptrNative.getCounterType(mNativePtr);
	}
	
	/**
	 * Power supply value is a read-only double and power supply state a read-only int, while power
	 * supply type has a setter.
	 */
	public double get_PowerSupplyValue() {
		return mFptrNative.getPowerSupplyValue(mNativePtr);
	}
	
	public int get_PowerSupplyState() {
		return mFptrNative.getPowerSupplyState(mNativePtr);
	}
	
	public int put_PowerSupplyType(int value) {
		return mFptrNative.putPowerSupplyType(mNativePtr, value);
	}
	
	public int get_PowerSupplyType() {
		return mFptrNative.getPowerSupplyType(mNativePtr);
	}
	
	/**
	 * Step counter type is an int property with getter and setter.
	 */
	public int put_StepCounterType(int value) {
		return mFptrNative.putStepCounterType(mNativePtr, value);
	}
	
	public int get_StepCounterType() {
		return mFptrNative.getStepCounterType(mNativePtr);
	}
	
	
	/**
	 * Takes any int; DESTINATION_CHECK (0) and DESTINATION_POSITION (1) are the values defined
	 * above.
	 */
	public int put_Destination(int value) {
		return mFptrNative.putDestination(mNativePtr, value);
	}
	
	public int get_Destination() {
		return mFptrNative.getDestination(mNativePtr);
	}
	
	/**
	 * Each numeric barcode shape property here has a boolean BarcodeUse* flag further down. The
	 * Java side does not link them, so each one is set on its own.
	 */
	public int put_BarcodePixelProportions(int value) {
		return mFptrNative.putBarcodePixelProportions(mNativePtr, value);
	}
	
	public int get_BarcodePixelProportions() {
		return mFptrNative.getBarcodePixelProportions(mNativePtr);
	}
	
	public int put_BarcodeProportions(int value) {
		return mFptrNative.putBarcodeProportions(mNativePtr, value);
	}
	
	public int get_BarcodeProportions() {
		return mFptrNative.getBarcodeProportions(mNativePtr);
	}
	
	public int put_BarcodeColumns(int value) {
		return mFptrNative.putBarcodeColumns(mNativePtr, value);
	}
	
	public int get_BarcodeColumns() {
		return mFptrNative.getBarcodeColumns(mNativePtr);
	}
	
	public int put_BarcodeRows(int value) {
		return mFptrNative.putBarcodeRows(mNativePtr, value);
	}
	
	public int get_BarcodeRows() {
		return mFptrNative.getBarcodeRows(mNativePtr);
	}
	
	public int put_BarcodePackingMode(int value) {
		return mFptrNative.putBarcodePackingMode(mNativePtr, value);
	}
	
	public int get_BarcodePackingMode() {
		return mFptrNative.getBarcodePackingMode(mNativePtr);
	}
	
	/**
	 * Use-flags for proportions, rows, columns, correction and code words; each flag is a separate
	 * native property.
	 */
	public int put_BarcodeUseProportions(boolean value) {
		return mFptrNative.putBarcodeUseProportions(mNativePtr, value);
	}
	
	public boolean get_BarcodeUseProportions() {
		return mFptrNative.getBarcodeUseProportions(mNativePtr);
	}
	
	public int put_BarcodeUseRows(boolean value) {
		return mFptrNative.putBarcodeUseRows(mNativePtr, value);
	}
	
	public boolean get_BarcodeUseRows() {
		return mFptrNative.getBarcodeUseRows(mNativePtr);
	}
	
	public int put_BarcodeUseColumns(boolean value) {
		return mFptrNative.putBarcodeUseColumns(mNativePtr, value);
	}
	
	public boolean get_BarcodeUseColumns() {
		return mFptrNative.getBarcodeUseColumns(mNativePtr);
	}
	
	public int put_BarcodeUseCorrection(boolean value) {
		return mFptrNative.putBarcodeUseCorrection(mNativePtr, value);
	}
	
	public boolean get_BarcodeUseCorrection() {
		return mFptrNative.getBarcodeUseCorrection(mNativePtr);
	}
	
	public int put_BarcodeUseCodeWords(boolean value) {
		return mFptrNative.putBarcodeUseCodeWords(mNativePtr, value);
	}
	
	public boolean get_BarcodeUseCodeWords() {
		return mFptrNative.getBarcodeUseCodeWords(mNativePtr);
	}
	
	/**
	 * Invert and save are boolean barcode properties with setters.
	 */
	public int put_BarcodeInvert(boolean value) {
		return mFptrNative.putBarcodeInvert(mNativePtr, value);
	}
	
	public boolean get_BarcodeInvert() {
		return mFptrNative.getBarcodeInvert(mNativePtr);
	}	
	
	public int put_BarcodeSave(boolean value) {
		return mFptrNative.putBarcodeSave(mNativePtr, value);
	}
	
	public boolean get_BarcodeSave() {
		return mFptrNative.getBarcodeSave(mNativePtr);
	}

	
	
	
	/**
	 * A boolean that pairs with the barcode number and the barcode array operations further down.
	 */
	public int put_BarcodeDeferredPrint(boolean value) {
		return mFptrNative.putBarcodeDeferredPrint(mNativePtr, value);
	}
	
	public boolean get_BarcodeDeferredPrint() {
		return mFptrNative.getBarcodeDeferredPrint(mNativePtr);
	}	
	
	
	
	public int put_BarcodeNumber(int value) {
		return mFptrNative.putBarcodeNumber(mNativePtr, value);
	}
	
	public int get_BarcodeNumber() {
		return mFptrNative.getBarcodeNumber(mNativePtr);
	}
	
	/**
	 * Drawer on timeout, off timeout and on quantity are int properties; AdvancedOpenDrawer
	 * further down takes no argument.
	 */
	public int put_DrawerOnTimeout(int value) {
		return mFptrNative.putDrawerOnTimeout(mNativePtr, value);
	}
	
	public int get_DrawerOnTimeout(){
		return mFptrNative.getDrawerOnTimeout(mNativePtr);
	}
	
	public int put_DrawerOffTimeout(int value) {
		return mFptrNative.putDrawerOffTimeout(mNativePtr, value);
	}
	
	public int get_DrawerOffTimeout(){
		return mFptrNative.getDrawerOffTimeout(mNativePtr);
	}
	
	public int put_DrawerOnQuantity(int value) {
		return mFptrNative.putDrawerOnQuantity(mNativePtr, value);
	}
	
	public int get_DrawerOnQuantity(){
		return mFptrNative.getDrawerOnQuantity(mNativePtr);
	}
	
	
	
	/**
	 * Frequency and duration are int properties; Sound further down takes no argument, so any tone
	 * it plays comes from native state such as these values.
	 */
	public int put_Frequency(int value) {
		return mFptrNative.putFrequency(mNativePtr, value);
	}
	
	public int get_Frequency(){
		return mFptrNative.getFrequency(mNativePtr);
	}
	
	public int put_Duration(int value) {
		return mFptrNative.putDuration(mNativePtr, value);
	}
	
	public int get_Duration(){
		return mFptrNative.getDuration(mNativePtr);
	}
	
	
	/**
	 * Directory and file properties: directory as a String, size, open type, open mode, offset and
	 * read size as ints.
	 */
	public int put_Directory(String value) {
		return mFptrNative.putDirectory(mNativePtr, value);
	}
	
	public String get_Directory() {
		return mFptrNative.getDirectory(mNativePtr);
	}
	
	
	public int put_FileSize(int value) {
		return mFptrNative.putFileSize(mNativePtr, value);
	}
	
	public int get_FileSize() {
		return mFptrNative.getFileSize(mNativePtr);
	}
	
	
	public int put_FileOpenType(int value) {
		return mFptrNative.putFileOpenType(mNativePtr, value);
	}
	
	public int get_FileOpenType() {
		return mFptrNative.getFileOpenType(mNativePtr);
	}
	
	public int put_FileOpenMode(int value) {
		return mFptrNative.putFileOpenMode(mNativePtr, value);
	}
	
	public int get_FileOpenMode() {
		return mFptrNative.getFileOpenMode(mNativePtr);
	}
	
	
	/**
	 * Offset and read size are plain ints, so files are addressed only up to Integer.MAX_VALUE
	 * (2147483647) through these setters.
	 */
	public int put_FileOffset(int value) {
		return mFptrNative.putFileOffset(mNativePtr, value);
	}
	
	public int get_FileOffset() {
		return mFptrNative.getFileOffset(mNativePtr);
	}
	
	public int put_FileReadSize(int value) {
		return mFptrNative.putFileReadSize(mNativePtr, value);
	}
	
	public int get_FileReadSize() {
		return mFptrNative.getFileReadSize(mNativePtr);
	}
	/**
	 * From here the methods without an underscore are operations. Each passes only the handle and
	 * returns the native int, and none inspects that int or throws, so acting on it is left to the
	 * caller.
	 */
	public int SetMode() {
		return mFptrNative.SetMode(mNativePtr);
	}
	
	public int ResetMode() {
		return mFptrNative.ResetMode(mNativePtr);
	}
	
	/**
	 * Beep and Sound are separate native calls; only Sound has matching frequency and duration
	 * properties above.
	 */
	public int Beep() {		
		return mFptrNative.Beep(mNativePtr);
	}
	
	public int Sound(){
		return mFptrNative.Sound(mNativePtr);
	}
	
	/**
	 * Neither drawer call takes an argument. Any timeouts or counts AdvancedOpenDrawer uses come
	 * from native state.
	 */
	public int OpenDrawer() {
		return mFptrNative.OpenDrawer(mNativePtr);		
	}
	
	public int AdvancedOpenDrawer() {
		return mFptrNative.AdvancedOpenDrawer(mNativePtr);		
	}
	
	/**
	 * Cuts and feed take no arguments; the feed amount can only come from native state.
	 */
	public int FullCut() {
		return mFptrNative.FullCut(mNativePtr);			
	}
	
	public int PartialCut() {
		return mFptrNative.PartialCut(mNativePtr);			
	}
	
	public int Feed() {
		return mFptrNative.Feed(mNativePtr);			
	}
	
	/**
	 * No argument is passed, so any directory path used comes from native state such as
	 * put_Directory.
	 */
	public int OpenDirectory() {
		return mFptrNative.OpenDirectory(mNativePtr);			
	}
	
	public int ReadDirectory() {
		return mFptrNative.ReadDirectory(mNativePtr);			
	}
	
	public int CloseDirectory() {
		return mFptrNative.CloseDirectory(mNativePtr);			
	}

	
	/**
	 * File operations pass only the handle; name, size, offset and read size come from the file
	 * properties above.
	 */
	public int OpenFile() {
		return mFptrNative.OpenFile(mNativePtr);			
	}

	public int CloseFile() {
		return mFptrNative.CloseFile(mNativePtr);			
	}
	
	public int DeleteFileFromSD() {
		return mFptrNative.DeleteFileFromSD(mNativePtr);			
	}
	
	public int WriteFileToSD() {
		return mFptrNative.WriteFileToSD(mNativePtr);			
	}
	
	public int ReadFile() {
		return mFptrNative.ReadFile(mNativePtr);			
	}
	
	/**
	 * Query operations that return an int; the values they obtain can only be read through the
	 * get_ accessors, since nothing else comes back here.
	 */
	public int GetStatus() {
		return mFptrNative.GetStatus(mNativePtr);	
	}
	
	public int GetRegister() {
		return mFptrNative.GetRegister(mNativePtr);	
	}
	
	public int GetRange() {
		return mFptrNative.GetRange(mNativePtr);	
	}
	
	public int GetSumm() {
		return mFptrNative.GetSumm(mNativePtr);	
	}
	
	/**
	 * Session opening and cash in or out pass only the handle; any amount used comes from native
	 * state such as put_Summ.
	 */
	public int OpenSession() {
		return mFptrNative.OpenSession(mNativePtr);	
	}
	
	public int CashIncome() {
		return mFptrNative.CashIncome(mNativePtr);	
	}
	
	public int CashOutcome() {
		return mFptrNative.CashOutcome(mNativePtr);	
	}
	

	
	/**
	 * Runs with whatever report type is stored natively; the report type is not passed here.
	 */
	public int Report() {
		return mFptrNative.Report(mNativePtr);	
	}
	
	public int NewDocument() {
		return mFptrNative.NewDocument(mNativePtr);	
	}
	
	/**
	 * None of these receipt operations takes a price, quantity or name, so such values, if used,
	 * come from properties stored earlier with put_Price, put_Quantity, put_Name and the like.
	 */
	public int OpenCheck() {
		return mFptrNative.OpenCheck(mNativePtr);	
	}
	
	public int Registration() {
		return mFptrNative.Registration(mNativePtr);	
	}
	
	public int Annulate() {
		return mFptrNative.Annulate(mNativePtr);	
	}
	
	public int Return() {
		return mFptrNative.Return(mNativePtr);	
	}
	
	public int Buy() {
		return mFptrNative.Buy(mNativePtr);	
	}
	
	public int BuyReturn() {
		return mFptrNative.BuyReturn(mNativePtr);	
	}
	
	public int BuyAnnulate() {
		return mFptrNative.BuyAnnulate(mNativePtr);	
	}
	
	public int Storno() {
		return mFptrNative.Storno(mNativePtr);	
	}
	
	/**
	 * Discount and charge take no percentage or sum argument; DiscountType and Summ are the
	 * properties that can carry them.
	 */
	public int Discount() {
		return mFptrNative.Discount(mNativePtr);	
	}
	
	public int Charge() {
		return mFptrNative.Charge(mNativePtr);	
	}
	
	public int ResetChargeDiscount() {
		return mFptrNative.ResetChargeDiscount(mNativePtr);	
	}
	
	/**
	 * Payment and payment storno take no amount argument; any sum comes from native state.
	 */
	public int Payment() {
		return mFptrNative.Payment(mNativePtr);	
	}
	
	public int StornoPayment() {
		return mFptrNative.StornoPayment(mNativePtr);	
	}
	
	/**
	 * Cancel and close run on whatever cheque is open natively; Java tracks no cheque state of its
	 * own.
	 */
	public int CancelCheck() {
		return mFptrNative.CancelCheck(mNativePtr);	
	}
	
	public int CloseCheck() {
		return mFptrNative.CloseCheck(mNativePtr);	
	}
	
	public int SummTax() {
		return mFptrNative.SummTax(mNativePtr);	
	}
	
	public int StornoTax() {
		return mFptrNative.StornoTax(mNativePtr);	
	}

	/**
	 * Text output operations; caption, alignment, wrap and font properties above are the only way
	 * to pass text and layout, since these take nothing.
	 */
	public int PrintString() {
		return mFptrNative.PrintString(mNativePtr);	
	}
	
	public int AddTextField() {
		return mFptrNative.AddTextField(mNativePtr);	
	}
	
	public int PrintFormattedText() {
		return mFptrNative.PrintFormattedText(mNativePtr);	
	}
	
	public int PrintHeader() {
		return mFptrNative.PrintHeader(mNativePtr);	
	}
	
	public int PrintFooter() {
		return mFptrNative.PrintFooter(mNativePtr);	
	}
	
	/**
	 * Java enforces no pairing between BeginDocument and EndDocument; each goes straight to native
	 * code whenever called.
	 */
	public int BeginDocument() {
		return mFptrNative.BeginDocument(mNativePtr);	
	}
	
	public int EndDocument() {
		return mFptrNative.EndDocument(mNativePtr);	
	}
	
	public int PrintLastCheckCopy() {
		return mFptrNative.PrintLastCheckCopy(mNativePtr);	
	}
	
	/**
	 * Barcode and picture printing use stored properties; nothing is passed here but the handle.
	 */
	public int PrintBarcode() {
		return mFptrNative.PrintBarcode(mNativePtr);	
	}
	
	public int PrintPicture() {
		return mFptrNative.PrintPicture(mNativePtr);	
	}
	
	
	/**
	 * Picture array operations pass only the handle; the picture number property above is the way
	 * to pick an entry.
	 */
	public int GetPictureArrayStatus() {
		return mFptrNative.GetPictureArrayStatus(mNativePtr);	
	}
	
	public int GetPictureStatus() {
		return mFptrNative.GetPictureStatus(mNativePtr);	
	}
	
	public int PrintPictureByNumber() {
		return mFptrNative.PrintPictureByNumber(mNativePtr);	
	}
	
	public int AddPicture() {
		return mFptrNative.AddPicture(mNativePtr);	
	}
	
	public int AddPictureFromFile() {
		return mFptrNative.AddPictureFromFile(mNativePtr);	
	}
	
	public int DeleteLastPicture() {
		return mFptrNative.DeleteLastPicture(mNativePtr);	
	}

	public int ClearPictureArray() {
		return mFptrNative.ClearPictureArray(mNativePtr);	
	}	

	public int GetPicture() {
		return mFptrNative.GetPicture(mNativePtr);	
	}
	
	/**
	 * Barcode array operations pass only the handle; the barcode number property above is the way
	 * to pick an entry.
	 */
	public int ClearBarcodeArray() {
		return mFptrNative.ClearBarcodeArray(mNativePtr);	
	}

	public int GetBarcode() {
		return mFptrNative.GetBarcode(mNativePtr);	
	}
	
	public int PrintBarcodeByNumber() {
		return mFptrNative.PrintBarcodeByNumber(mNativePtr);	
	}
	
	public int DeleteBarcode() {
		return mFptrNative.DeleteBarcode(mNativePtr);	
	}
	
	
	/**
	 * Like BeginAdd, SetRecord and EndAdd below, these form a begin, record and end trio by name.
	 * Java enforces no order, so an out-of-order call goes straight to native code.
	 */
	public int BeginReport() {
		return mFptrNative.BeginReport(mNativePtr);	
	}
	
	public int GetRecord() {
		return mFptrNative.GetRecord(mNativePtr);	
	}
	
	public int EndReport() {
		return mFptrNative.EndReport(mNativePtr);	
	}
	
	
	public int BeginAdd() {
		return mFptrNative.BeginAdd(mNativePtr);	
	}
	
	public int SetRecord() {
		return mFptrNative.SetRecord(mNativePtr);	
	}
	
	public int EndAdd() {
		return mFptrNative.EndAdd(mNativePtr);	
	}

	/**
	 * Caption and value operations differ from the get_Caption, put_Caption, get_Value and
	 * put_Value property accessors above.
	 */
	public int SetCaption() {
		return mFptrNative.SetCaption(mNativePtr);	
	}
	
	public int GetCaption() {
		return mFptrNative.GetCaption(mNativePtr);	
	}
	
	public int SetValue() {
		return mFptrNative.SetValue(mNativePtr);	
	}
	
	public int GetValue() {
		return mFptrNative.GetValue(mNativePtr);	
	}
	
	
	/**
	 * Table field operations use the table, row, field and field type properties stored above.
	 */
	public int SetTableField() {
		return mFptrNative.SetTableField(mNativePtr);	
	}
	
	public int GetTableField() {
		return mFptrNative.GetTableField(mNativePtr);	
	}
	
	/**
	 * Fiscal operations pass only the handle; Java adds no confirmation or check before them.
	 */
	public int Fiscalization() {
		return mFptrNative.Fiscalization(mNativePtr);	
	}
	
	public int ResetSummary() {
		return mFptrNative.ResetSummary(mNativePtr);	
	}
	
	/**
	 * SetDate and SetTime differ from put_Date and put_Time; they are separate native operations.
	 */
	public int SetDate() {
		return mFptrNative.SetDate(mNativePtr);	
	}
	
	public int SetTime() {
		return mFptrNative.SetTime(mNativePtr);	
	}
	
	/**
	 * GetLicense and SetLicense are operations, while get_License and put_License above are
	 * property accessors.
	 */
	public int GetLicense() {
		return mFptrNative.GetLicense(mNativePtr);	
	}
	
	public int SetLicense() {
		return mFptrNative.SetLicense(mNativePtr);	
	}
	
	public int SetPointPosition() {
		return mFptrNative.SetPointPosition(mNativePtr);	
	}
	
	public int SetSerialNumber() {
		return mFptrNative.SetSerialNumber(mNativePtr);	
	}
	
	public int InitTables() {
		return mFptrNative.InitTables(mNativePtr);	
	}
	
	public int TechZero() {
		return mFptrNative.TechZero(mNativePtr);	
	}

	/**
	 * Takes no command; the command buffer property above is the only way to supply one, and the
	 * answer buffer is the way to read the reply.
	 */
	public int RunCommand() {
		return mFptrNative.RunCommand(mNativePtr);	
	}
	
	public int TestConnector() {
		return mFptrNative.TestConnector(mNativePtr);	
	}
	
	/**
	 * Demo print and power off take only the handle.
	 */
	public int DemoPrint() {
		return mFptrNative.DemoPrint(mNativePtr);	
	}
	
	public int PowerOff() {			
		return mFptrNative.PowerOff(mNativePtr);	
	}

	
	/**
	 * Output clearing and data writing take no data argument here.
	 */
	public int ClearOutput() {			
		return mFptrNative.ClearOutput(mNativePtr);	
	}
	
	public int WriteData() {			
		return mFptrNative.WriteData(mNativePtr);	
	}
	
	/**
	 * EKLZ operations pass only the handle; related values are read through get_EKLZFlags and the
	 * KPK accessors.
	 */
	public int EKLZActivate() {			
		return mFptrNative.EKLZActivate(mNativePtr);	
	}
	
	public int EKLZCloseArchive() {			
		return mFptrNative.EKLZCloseArchive(mNativePtr);	
	}
	
	public int EKLZGetStatus() {			
		return mFptrNative.EKLZGetStatus(mNativePtr);	
	}
	//------------------------------------------------------
	
	public int put_ScannerEventHandler(ScannerHandler value) {
		// The bridge method name differs from the Java one: this calls putScannerHandlerNative.
		// The handler object is not stored in this class.
		return mFptrNative.putScannerHandlerNative(mNativePtr, value);
	}
	/**
	 * Returns a long from the native side, the same width as mNativePtr.
	 */
	public long get_ScannerPortHandler() {
		return mFptrNative.getScannerPortHandler(mNativePtr);
	}
	public int put_ScannerMode(int value) {
		return mFptrNative.putScannerMode(mNativePtr, value);
	}
	public int get_ScannerMode() {
		return mFptrNative.getScannerMode(mNativePtr);
	}
	
	
	/**
	 * Pin pad mode takes any int; the PINPAD_MODE_ constants define 0 to 2.
	 */
	public int put_PinPadMode(int value) {
		return mFptrNative.putPinPadMode(mNativePtr, value);
	}
	public int get_PinPadMode() {
		return mFptrNative.getPinPadMode(mNativePtr);
	}
	/**
	 * Power, write and read for the pin pad take no data; read and write sizes come from the size
	 * properties below.
	 */
	public int PowerOnPinPad() {
		return mFptrNative.PowerOnPinPad(mNativePtr);
	}
	public int PowerOffPinPad() {
		return mFptrNative.PowerOffPinPad(mNativePtr);
	}
	public int WritePinPad() {
		return mFptrNative.WritePinPad(mNativePtr);
	}
	public int ReadPinPad() {
		return mFptrNative.ReadPinPad(mNativePtr);
	}
	/**
	 * Returns a long from the native side, as the scanner and modem device getters do.
	 */
	public long get_PinPadDevice() {
		return mFptrNative.getPinPadDevice(mNativePtr);
	}
	/**
	 * Modem mode takes any int; the MODEM_MODE_ constants define 0 to 2.
	 */
	public int put_ModemMode(int value) {
		return mFptrNative.putModemMode(mNativePtr, value);
	}
	public int get_ModemMode() {
		return mFptrNative.getModemMode(mNativePtr);
	}
	
	/**
	 * Modem power, write and read take only the handle, like their pin pad twins above.
	 */
	public int PowerOnModem() {
		return mFptrNative.PowerOnModem(mNativePtr);
	}
	public int PowerOffModem() {
		return mFptrNative.PowerOffModem(mNativePtr);
	}
	public int WriteModem() {
		return mFptrNative.WriteModem(mNativePtr);
	}
	public int ReadModem() {
		return mFptrNative.ReadModem(mNativePtr);
	}
	public long get_ModemDevice() {
		return mFptrNative.getModemDevice(mNativePtr);
	}
	/**
	 * Read size has a setter, while write size further down is read-only.
	 */
	public int put_ReadSize(int value) {
		return mFptrNative.putReadSize(mNativePtr, value);
	}
	public int get_ReadSize() {
		return mFptrNative.getReadSize(mNativePtr);
	}
	/**
	 * A boolean with an int-returning setter.
	 */
	public int put_NeedResultFlag(boolean value) {
		return mFptrNative.putNeedResultFlag(mNativePtr, value);
	}
	public boolean get_NeedResultFlag() {
		return mFptrNative.getNeedResultFlag(mNativePtr);
	}
	
	/**
	 * Open and close for pin pad and modem each call their own native entry point.
	 */
	public int OpenPinPad() {
		return mFptrNative.OpenPinPad(mNativePtr);
	}
	
	public int ClosePinPad() {
		return mFptrNative.ClosePinPad(mNativePtr);
	}
	
	public int OpenModem() {
		return mFptrNative.OpenModem(mNativePtr);
	}
	
	public int CloseModem() {
		return mFptrNative.CloseModem(mNativePtr);
	}
	
	/**
	 * Connection type, address as a String and port as an int describe the modem link.
	 */
	public int put_ModemConnectionType(int value) {
		return mFptrNative.putModemConnectionType(mNativePtr, value);
	}
	
	public int get_ModemConnectionType() {
		return mFptrNative.getModemConnectionType(mNativePtr);
	}
	
	public int put_ModemAddress(String value) {
		return mFptrNative.putModemAddress(mNativePtr, value);
	}
	
	public String get_ModemAddress() {
		return mFptrNative.getModemAddress(mNativePtr);
	}
	
	public int put_ModemPort(int value) {
		return mFptrNative.putModemPort(mNativePtr, value);
	}
	
	public int get_ModemPort() {
		return mFptrNative.getModemPort(mNativePtr);
	}
	
	/**
	 * GetModemStatus is an operation returning an int, distinct from get_ModemStatus below, which
	 * reads a property.
	 */
	public int GetModemStatus() {
		return mFptrNative.GetModemStatus(mNativePtr);
	}
	
	public int GetPinPadStatus() {
		return mFptrNative.GetPinPadStatus(mNativePtr);
	}
	

	/**
	 * Write size is read-only.
	 */
	public int get_WriteSize() {
		return mFptrNative.getWriteSize(mNativePtr);
	}
	
	public int get_ModemStatus() {
		return mFptrNative.getModemStatus(mNativePtr);
	}
	
	/**
	 * Signal is an int; operator and error come back as Strings.
	 */
	public int get_ModemSignal() {
		return mFptrNative.getModemSignal(mNativePtr);
	}
	
	public String get_ModemOperator() {
		return mFptrNative.getModemOperator(mNativePtr);
	}
	
	public String get_ModemError() {
		return mFptrNative.getModemError(mNativePtr);
	}
	
	/**
	 * GetDeviceMetrics is an operation, while the description is a read-only String property.
	 */
	public int GetDeviceMetrics() {
		return mFptrNative.GetDeviceMetrics(mNativePtr);
	}
	
	public String get_DeviceDescription() {
		return mFptrNative.getDeviceDescription(mNativePtr);
	}
	
	
	/**
	 * An operation distinct from get_Mode; it passes no mode and only returns the native int.
	 */
	public int GetCurrentMode() {
		return mFptrNative.GetCurrentMode(mNativePtr);
	}
	
	
	/**
	 * Five read-only printer fault flags, each from its own native call.
	 */
	public boolean get_OutOfPaper() {
		return mFptrNative.getOutOfPaper(mNativePtr);
	}
	
	public boolean get_PrinterConnectionFailed() {
		return mFptrNative.getPrinterConnectionFailed(mNativePtr);
	}
	
	public boolean get_PrinterMechanismError() {
		return mFptrNative.getPrinterMechanismError(mNativePtr);
	}
	
	public boolean get_PrinterCutMechanismError() {
		return mFptrNative.getPrinterCutMechanismError(mNativePtr);
	}
	
	public boolean get_PrinterOverheatError() {
		return mFptrNative.getPrinterOverheatError(mNativePtr);
	}

	/**
	 * Current status and last summary are operations returning only the native int.
	 */
	public int GetCurrentStatus() {
		return mFptrNative.GetCurrentStatus(mNativePtr);
	}
	
	public int GetLastSummary() {
		return mFptrNative.GetLastSummary(mNativePtr);
	}
	
	/**
	 * Read-only int; there is no put_AdvancedMode.
	 */
	public int get_AdvancedMode() {
		return mFptrNative.getAdvancedMode(mNativePtr);
	}


	/**
	 * A boolean with an int-returning setter.
	 */
	public int put_AutoCheckOpen(boolean value) {
		return mFptrNative.putAutoCheckOpen(mNativePtr, value);
	}
	public boolean get_AutoCheckOpen() {
		return mFptrNative.getAutoCheckOpen(mNativePtr);
	}
	
	/**
	 * Bottom margin is an int property, alongside the left margin above.
	 */
	public int put_BottomMargin(int value) {
		return mFptrNative.putBottomMargin(mNativePtr, value);
	}
	
	public int get_BottomMargin() {
		return mFptrNative.getBottomMargin(mNativePtr);
	}
	
	
	/**
	 * EKLZGetKPK is an operation, while get_EKLZKPK reads an int property distinct from
	 * get_EKLZKPKNumber above.
	 */
	public int EKLZGetKPK() {			
		return mFptrNative.EKLZGetKPK(mNativePtr);	
	}
	
	
	public int get_EKLZKPK() {			
		return mFptrNative.getEKLZKPK(mNativePtr);	
	}
	
	
	//---------------------------------------

}
