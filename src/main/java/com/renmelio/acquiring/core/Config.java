/*
 * Global mutable state shared through static fields. It holds build and feature switches, server
 * addresses, network timing, reader and key data, the result codes of the last card operation, UI
 * settings and several manager objects. Manager fields with initializers are built when the class
 * is first loaded. The remaining object fields start as null and are filled in by other code.
 * PreferencesSettings.loadSettings overwrites the timing fields from the user's preferences.
 */
package com.renmelio.acquiring.core;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.sync.mode.sign.ManagerTimer;
import com.renmelio.acquiring.data.FchCash;
import com.renmelio.acquiring.data.Processes;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.date.LocalTimeSession;
import com.renmelio.acquiring.firmware.ManagerFwHandler;
import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.PublicKey;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.acquiring.network.response.objects.WorkFlow;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.acquiring.workflow.WorkFlowManager;
import com.renmelio.interfaces.Controller;
import com.valnetia.roamreaderunifiedapi.data.Device;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

public class Config {

    /**
     * ConfigExtended declares fields with some of these same names; static fields are hidden
     * rather than overridden, so the value read depends on which class the access names.
     */
    public static boolean isLicenseMondatory = false;
    public static boolean isDebug = false;
    public static boolean isDetailedInfo = false;
    public static boolean isPublish = false;
    /**
     * Several switches here and below are held as the strings "true" or "false" rather than
     * booleans, so they have to be compared as text.
     */
    public static  String tlsCert = "false";
    public static String versionMajor = "1.7-";

    public static boolean gZipEnabled=true;
    public static final String bankDemoServer = "https://demo.payments.example:21003";

    public static final String URL_1 = "http://10.31.0.1:25878";
    public static final String URL_2 = "https://203.0.113.10:29990";
    public static final String URL_3 = "https://203.0.113.20:29999";
    public static final String URL_4 = "https://203.0.113.10:29993";



    /**
     * Milliseconds. loadSettings replaces this, turning a preference of 5 seconds into 5000.
     */
    public static  int waitTime=5000;
    /**
     * Milliseconds. loadSettings uses the current value as the fallback and leaves a result
     * between 60 and 60000.
     */
    public static int connectionTimeout=30*1000;
    /**
     * loadSettings clamps this to 1..20.
     */
    public static int maxReconnect=6;
    /**
     * Holds the "listReturnCodes" preference text as loaded, empty when unset.
     */
    public static String debugCode="";

    public static String response = "";

    public static ManagerFwHandler managerFwHandler;
    public static Device savedDevice;

    /**
     * Created once at class load and shared by every user of Config, as are processes, currency,
     * fchCash and managerVitrina below.
     */
    public static WorkFlowManager workFlowManager = new WorkFlowManager();
    public static String paymentWorkFlow = "";
    public static String registerWorkFlow = "";
    public static String confirmWorkFlow = "";
    public static List<WorkFlow.WorkFlowElement> paymentWorkFlowArray = new ArrayList<WorkFlow.WorkFlowElement>();

    public static String registerOtp = null;

    public static Processes processes = new Processes();

    public static int readerType = -1;
    /**
     * These reader and key fields start as null and stay null until assigned, so each read needs a
     * null check.
     */
    public static List<Integer> readerTypes = null;
    public static String readerNumber = null;

    public static ArrayList<Reader> readers = null;
    public static String keyTpk = null;
    public static String keyKcv = null;
    public static ArrayList<PublicKey> publicKeys = null;

    public static String fontHeader = "fonts/AA-BebasNeue.ttf";
    public static String font1 = "fonts/OpenSans-Regular.ttf";
    public static String fontMain = "fonts/FallingSky.ttf";
    public static int emvResultCode = 0;
    public static String emvResultString = null;
    public static int hostResultCode = 0;
    public static String hostResultString = null;
    public static int resultCode = 0;

    /**
     * -1 lies outside both CARD_TYPE_EMV and CARD_TYPE_MCR.
     */
    public static int cardType = -1;

    public static boolean emvChipFallback = false;
    public static boolean permissionEmvChipFallback =true;

    public static String mandatory_chip = null;


    public static int hueValue = -40;
    public static int saturationValue = 15;
    public static boolean classicMenu = true;
    public static String bankName = "Base";
    /**
     * Both addresses start equal; ConfigExtended.bankUrl is a separate field with its own value.
     */
    public static String bankUrl = "https://vs.payments.example:21003";
    public static String bankUrlAlt = "https://vs.payments.example:21003";
    public static boolean saveRoamDevice = true;
    public static String countryCode = "0643";
    public static String rp350TerminalCapabilities = "6028C8";

    public static Currency currency = new Currency();
    public static String summRubCopHex = "";
    public static String summSpace = "";

    public static final int CARD_TYPE_EMV = 0;
    public static final int CARD_TYPE_MCR = 1;

    public static boolean isAlive = false;

    public static String stackTrace = null;

    public static ManagerTimer managerTimer=null;
    public static final long CHECKINTERVAL = 3000L;

    public static String phonePrefix = "7";
    /**
     * Kept as text, so numeric use requires parsing.
     */
    public static String phoneLenght = "10";
    public static String keyInjection = "true";
    public static String phoneSendEnabled = "false";

    public static String reconsitationShowMoneyback="true";

    public static boolean showSign=true;

    public static String smSumPreset=null;

    public static boolean btIsStartedonAppStart=false;

    public  static Transaction transaction = null;

    public static int type_operation = 0;

    public static String auto_reversal = "false";

    public static int lastSuccessOld=0;
    public static final int SESSIONLENGTHBORDER=60;
    
    public static FchCash fchCash = new FchCash();

    public static boolean ContactLess = false;

    public static  boolean cardNumberCheck=false;
    public static  boolean funcPrinter=false;
    public static  boolean addPrinter=false;

    public static KeyStore keystore = null;
    public static String passFilep12 = "<KEYSTORE_PASSWORD>";
    /**
     * Raw resource ids for two keystore files, kept in this order.
     */
    public static Integer[] fileP12EncArr = { R.raw.kcell1, R.raw.kcell2 };
    public static  boolean publicKeyDefault=false;

    public static boolean selectBank=false;

    public static boolean selectLanguage=true;

    public static boolean stripeSuccess=false;

    public static boolean logo_png=true;

    public static ManagerVitrina managerVitrina = new ManagerVitrina();

    public static boolean deviceBtNameEdited=false;

    public static boolean getStepParams=false;

    public static boolean showPaymentSystemLogo = true;

    public static Controller controller = null;

    public static Double commission = null;

    public static LocalTimeSession localTimeSession = null;
    public static String serverTimeSession = null;
    public static int maxLengthPinKey = 24;

    public static boolean showParserScreen = true;
}
