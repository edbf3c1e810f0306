/*
 * Sets up process-wide state when the app starts: logcat capture to a file, the local database,
 * the translation dictionary, the language (saved or taken from the device), fonts and a crash
 * handler. Network setup is a separate step, initNetworkBlock. It loads the keystore, builds a
 * SettingsRegistry holding the server URL, and builds an HttpRequestManager whose scheme comes
 * from that URL. The mPOS client is built later from the same URL, scheme and log appender. Static
 * fields are reached through the singleton app, set in onCreate. Config values are read by
 * reflection from Config, or from ConfigExtended when that class exists.
 */
package com.renmelio.acquiring;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import android.view.ViewGroup;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;

import com.activeandroid.ActiveAndroid;
import com.renmelio.acquiring.activity.Splash;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.core.ssl.SocketFactoryProvider;
import com.renmelio.acquiring.data.Model;
import com.renmelio.acquiring.dictionary.DictionaryFullAppCycle;
import com.renmelio.acquiring.dictionary.ManagerDictionary;
import com.renmelio.acquiring.dictionary.data.TranslateOrm;
import com.renmelio.acquiring.dictionary.storage.StorageData;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.acquiring.library.callbacks.SessionExpiringCallbackHandlerImpl;
import com.renmelio.acquiring.library.callbacks.SetNewServerUrlCallbackHandlerImpl;
import com.renmelio.acquiring.library.test.VariablesTemp;
import com.renmelio.acquiring.network.common.transform.CustomMatcher;
import com.renmelio.acquiring.network.common.transform.MatchingXMLDeserializer;
import com.renmelio.acquiring.network.response.processing.ResponseProcessingStrategyImpl;
import com.renmelio.acquiring.network.util.LocaleHolder;
import com.renmelio.gui.fonts.EditFonts;
import com.renmelio.gui.fonts.MyEditFonts;
import com.renmelio.gui.fonts.MyTypeface;
import com.renmelio.interfaces.readers.ControlLastReader;
import com.renmelio.log.terminal.CustomLog;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.slf4j.LoggerFactory;

import ru.fenvavo.mpos.library.M4BankMposClient;
import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;
import ru.fenvavo.mpos.library.M4BankMposParameters;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.Format;
import ru.fenvavo.utils.network.HttpRequestManager;
import ru.fenvavo.utils.network.conf.HttpClientConfiguration;
import ru.fenvavo.utils.network.deserialization.Deserializer;
import ru.fenvavo.utils.network.serialization.Serializer;
import ru.fenvavo.utils.network.serialization.XmlSerializer;

import timber.log.Timber;

public class AcquiringApplication extends MultiDexApplication {
	/**
	 * Assigned in onCreate; static helpers such as getProperties, changeLocale and the font
	 * installers use it, so they need onCreate to have run.
	 */
	public static AcquiringApplication app;
	public Configuration config;
	public DictionaryFullAppCycle dictionaryFullAppCycle;
	/**
	 * Volatile so a write from one thread is seen by others without locking; exitFromApp resets it
	 * before killing the process.
	 */
	public static volatile boolean readerConnected=false;

    private Locale locale = null;
    private String PREFS="PREFS";
    public Activity currentActivity = null;
    public boolean isAlive = true;
    public static String latitude=null,longitude=null;
    /**
     * Three-letter language code; onCreate replaces it with the saved "Lang" preference or a code
     * derived from the device language, and switchConfig maps it to a Locale.
     */
    public static String localeStr="rus";
    public static Typeface fontHeader = null;
	public static Typeface font1 = null;
	public static Typeface fontMainBold = null;
    /**
     * Stored under RANDOM_UUID_KEY by initRegistry, so it keeps the same value across launches.
     */
    public static String randomUUID;
    public static Model model;

    private SettingsRegistry settingsRegistry;
    /**
     * Opened in onCreate under the "PREFS" name; saveLocate checks it for null because it may be
     * called before then.
     */
    private static SharedPreferences settings;
    /**
     * Last scheme built by addScheme; the mPOS client methods pass it on, so addScheme must have
     * run first (initRequestManager calls it).
     */
    protected Scheme sch = null;

    public static String getRandomUUID() {
        return randomUUID;
    }

    public HttpRequestManager getRequestManager() {
        return requestManager;
    }

    private HttpRequestManager requestManager;

    /**
     * settingsRegistry is created only in initNetworkBlock, so this and setProperty need that call
     * first.
     */
    public String getProperty(String key){
        return settingsRegistry.getProperty(key);
    }

    public void setProperty(String key, String value){
        settingsRegistry.setProperty(key, value);
        // Changing the server URL also swaps the request manager's configuration so later requests
        // go to the new URL; the scheme is kept, and replaceRequestManagerConfigurationScheme
        // rebuilds it.
        if(SettingsRegistry.SERVER_URL_KEY.equals(key)){
            replaceRequestManagerConfigurationUrl(value);
        }
    }


    public void setRequestManager(HttpRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void replaceRequestManagerConfigurationUrl(String url){
        // Does nothing before initRequestManager; the configuration is replaced, not changed,
        // copying scheme, gzip, timeout and attempts from the old one.
        if(requestManager != null){
            HttpClientConfiguration oldConfiguration = requestManager.getClientConfiguration();
            HttpClientConfiguration newConfiguration = HttpClientConfiguration.createConfiguration(
                    url, oldConfiguration.getScheme(),
                    oldConfiguration.isGzipEnabled(), oldConfiguration.getTimeout(),
                    oldConfiguration.getNumberOfAttempts()
                    );
            requestManager.setClientConfiguration(newConfiguration);
        }
    }
    public void replaceRequestManagerConfigurationScheme(){
        if(requestManager != null){
            // Rebuilds only the scheme through addScheme from the current URL, e.g. after the URL
            // moves from http to https.
            HttpClientConfiguration oldConfiguration = requestManager.getClientConfiguration();
            HttpClientConfiguration newConfiguration = HttpClientConfiguration.createConfiguration(
                    oldConfiguration.getUrl(), addScheme(),
                    oldConfiguration.isGzipEnabled(), oldConfiguration.getTimeout(),
                    oldConfiguration.getNumberOfAttempts()
            );
            requestManager.setClientConfiguration(newConfiguration);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before classes from secondary dex files
        // are loaded.
        MultiDex.install(this);


    }
    @Override
    public void onCreate() {
        super.onCreate();

        Timber.plant(new Timber.DebugTree());
        Parse.initialize(this);

        // Run first so logcat output is captured to the file before the rest of startup logs
        // anything.
        changeLogCatOutput();

        // Must precede the next lines: the preferences below are opened through
        // AcquiringApplication.app.
        app=this;
        ActiveAndroid.initialize(this);
        initDictionary();
            ControlLastReader.getInstance(this);
        settings= AcquiringApplication.app.getSharedPreferences(PREFS, 0);

        String tempLocaleString = settings.getString("Lang", "");
        // An empty value means no language was saved yet, so one is derived from the device
        // locale.
        if ("".equals(tempLocaleString)) {

            Locale current = getResources().getConfiguration().locale;
            if (current != null) {
                String lang = current.getLanguage();
                // This tests whether lang is a substring of "ru": "ru" gives 0, so rus; "de" gives
                // -1 and falls through. If no branch matches, localeStr keeps its previous value.
                if ("ru".indexOf(lang) > -1) {
                    localeStr = "rus";
                } else if ("en".indexOf(lang) > -1) {
                    localeStr = "eng";
                } else if ("fr".indexOf(lang) > -1) {
                    localeStr = "fra";
                } else if("kk".equals(lang)){
                    localeStr = "kaz";
                } else if("ka".equals(lang)){
                    localeStr = "kat";
                } else if("ro".equals(lang)){
                    localeStr = "ron";
                }
            } else {
                localeStr = "rus";
            }
        }
        else {
            localeStr=tempLocaleString;
        }
        // LocaleHolder gets the code before switchConfig applies the matching Locale to the
        // resources.
        init();
        switchConfig();

        // Asset file names come from Config fields of these names, read by reflection.
        fontHeader = Typeface.createFromAsset(getAssets(), getStringValue("fontHeader"));
        font1 = Typeface.createFromAsset(getAssets(), getStringValue("font1"));
        font1=Typeface.createFromAsset(getAssets(), getStringValue("fontMain"));
        startAppender();
        /*
		 *  Отлавливаем любые исключения приложения
		 */
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }

    /**
     * Kept as a field because initMposClientInterface hands it to the mPOS parameters.
     */
    private LogcatAppender appender;
    private void startAppender() {
        // The cast needs slf4j to be bound to logback-classic.
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        // Time with milliseconds, thread, level padded to five characters, logger name shortened
        // to 36 characters, then the message.
        encoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        encoder.start();

        appender = new LogcatAppender();
        appender.setContext(lc);
        appender.setEncoder(encoder);
        appender.start();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();


    }

    /**
     * Must run before loadDictionaryData, which dereferences dictionaryFullAppCycle.
     */
    public void initDictionary() {
        dictionaryFullAppCycle = new DictionaryFullAppCycle();
        dictionaryFullAppCycle.setManagerDictionary(new ManagerDictionary());
    }
    public void loadDictionaryData(){
        StorageData storageData=new StorageData();
        // Loads TranslateOrm rows whose "Lang" column equals the current LocaleHolder language, so
        // the language must be set first.
        dictionaryFullAppCycle.getManagerDictionary().setTranslatesData(storageData.loadOneTable(TranslateOrm.class,"Lang",
                LocaleHolder.getLanguage()),null, LocaleHolder.getLanguage());
    }
    public DictionaryFullAppCycle getDictionaryFullAppCycle() {
        return dictionaryFullAppCycle;
    }


    private void init() {
        LocaleHolder.setLanguage(localeStr);
    }

    public void initNetworkBlock() {
        // Order matters: addScheme may use KeyStoreInit.keyStoresTemp, and the request manager
        // reads the URL the registry holds.
        initSertificationKeystore();
        initRegistry();
        initRequestManager();
    }

    private void initRegistry(){
        settingsRegistry = new SettingsRegistry();
        String s = "";
        // A saved "server" preference always wins; without one, the default is a fixed debug
        // address when isDebug is set, otherwise Config's bankUrl.
        if(AcquiringApplication.getBoolValue("isDebug")){
            s = settings.getString("server", "http://10.31.0.1:25878");
        }else{
            s = settings.getString("server", AcquiringApplication.getStringValue("bankUrl"));
        }
        settingsRegistry.setProperty(SettingsRegistry.SERVER_URL_KEY, s);
        // On first launch a new UUID is the default; writing it back each time makes it the stored
        // value for later launches.
        randomUUID = settings.getString(SettingsRegistry.RANDOM_UUID_KEY, UUID.randomUUID().toString());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SettingsRegistry.RANDOM_UUID_KEY, randomUUID);
        editor.commit();

    }

    private void initRequestManager(){

        if(!AcquiringApplication.getBoolValue("isPublish")){
            // Debug log messages stay on unless isPublish is true.
            HttpRequestManager.enableDebugLogMessages(true);
        }else{
            HttpRequestManager.enableDebugLogMessages(false);
        }

        // The 60 and 5 are the timeout and number of attempts, the values read back by the getters
        // in replaceRequestManagerConfigurationUrl.
        HttpClientConfiguration httpClientConfiguration = HttpClientConfiguration.createConfiguration(
                settingsRegistry.getProperty(SettingsRegistry.SERVER_URL_KEY),
                addScheme(), Config.gZipEnabled, 60, 5);
        requestManager = HttpRequestManager.HttpRequestManagerFactory.createRequestManager(
                httpClientConfiguration);
        requestManager.setResponseProcessingStrategy(new ResponseProcessingStrategyImpl());

        Serializer serializer = new XmlSerializer();
        // Requests are serialized as XML; responses are parsed by an XML deserializer driven by
        // CustomMatcher.
        Deserializer deserializer = new MatchingXMLDeserializer(new CustomMatcher());
        requestManager.setSerializerAndDeserializer(serializer, deserializer);
    }

    public void initSertificationKeystore(){
        try {
            new KeyStoreInit();
            KeyStoreInit.getTestAllKey(getApplicationContext());
        } catch (IOException e) {
            // The IOException is only printed, so startup goes on without the keystore.
            e.printStackTrace();
        }
    }

    // Builds the scheme for the server URL: plain HTTP on port 80, otherwise HTTPS on port 29998
	public Scheme addScheme() {
        SocketFactoryProvider socketFactoryProvider = new SocketFactoryProvider();
        String nameHttp="https";
        int port=29998;
        SocketFactory socketFactory = null;
        String address = getProperty(SettingsRegistry.SERVER_URL_KEY);
        if (!address.contains(nameHttp)) {
            socketFactory = PlainSocketFactory.getSocketFactory();
            port=80;
            nameHttp = "http";
        }else {
            // Config's tlsCert string "true" selects a factory built from the loaded key stores;
            // any other value uses the default SSLSocketFactory.
            if (AcquiringApplication.getStringValue("tlsCert").equals("true")) {
                socketFactory = socketFactoryProvider.createKeyStoreFactory(KeyStoreInit.keyStoresTemp);
            }else {
                socketFactory = SSLSocketFactory.getSocketFactory();
            }
        }
        // Stored in sch as well as returned, so the mPOS client can reuse it.
        sch = new Scheme(nameHttp, socketFactory, port);
        return sch;
	}

    private void changeLogCatOutput() {
        try {
            //empty the log file, then let logcat write into it
            PrintWriter writer = new PrintWriter(new File(getFilesDir(), "logfile.txt"));
            writer.close();
            String filePath=new File(getFilesDir(), "logfile.txt").getAbsolutePath();
            // logcat -f writes into the file; "*:D" keeps debug level and above for all tags. The
            // process runs on its own and is not waited for.
            String cmd[]={"/system/bin/logcat","-f", filePath,"*:D"};
            Runtime.getRuntime().exec(cmd);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void  exitFromApp(){
        AcquiringApplication.readerConnected = false;
        // Killing its own process does not return, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    private void saveLogs() {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(getFilesDir(), "logfile.txt");
            fileInputStream = new FileInputStream(file);
            // Reads the whole file into memory; its length is cast to int.
            byte[] fileBytes = new byte[(int)file.length()];
            fileInputStream.read(fileBytes, 0, fileBytes.length);

            ParseFile document = new ParseFile("logFile", fileBytes);
            ParseObject androidApp = new ParseObject("AndroidAppSNGB");
            // Field name is device name and release with spaces, dots and hyphens removed, e.g.
            // "Phone X" and "8.1" give "PhoneX_81".
            String deviceName = (Splash.getDeviceName()+"_"+Build.VERSION.RELEASE).replace(" ", "").replace(".","").replace("-","");
            androidApp.put(deviceName, document);
            System.out.println("Send logs to remote server");
            androidApp.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException arg0) {
                    // The process exits once the save finishes, whether or not it failed.
                    System.exit(0);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null)
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Logs the trace, stores it and the dead flag in Config, then kills the process; the previous
     * default handler is not called.
     */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            String stackTrace = printStackTrace(ex);
            CustomLog.e("CRASH", stackTrace);
            Config.isAlive = false;
            Config.stackTrace = stackTrace;
            exitFromApp();
        }
    };

    private String printStackTrace(Throwable ex) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Writes the full trace, causes included, into the StringWriter, so the text can be logged
        // and stored.
        ex.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * Unknown codes fall through to mn_MN, so locale is never null after the chain.
     */
    private void switchConfig() {
        config = getBaseContext().getResources().getConfiguration();
        locale = null;
        if (localeStr.equals("rus")) {
            locale = new Locale("ru", "RU");
        } else if (localeStr.equals("eng")) {
            locale = Locale.ENGLISH;
        } else if (localeStr.equals("fra")) {
            locale = Locale.FRANCE;
        } else if (localeStr.equals("kaz")) {
            locale = new Locale("kk","KZ");
        } else if (localeStr.equals("kat")) {
            locale = new Locale("ka","KA");
        } else if (localeStr.equals("ron")) {
            locale = new Locale("ro","RO");
        }else {
            locale = new Locale("mn","MN");
        }
        if (locale != null) {
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, null);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A system configuration change would bring back the device locale, so the chosen one is
        // put back and also made the JVM default.
        if (locale != null) {
            newConfig.locale = locale;
            Locale.setDefault(locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public static SharedPreferences getProperties() {
        // Preferences file separate from the "PREFS" one used for language, server and UUID.
        return app.getSharedPreferences("data.dat", 0);
    }

    public static void changeLocale(String locale) {
		// Changes the in-memory code and resources only; nothing is saved and LocaleHolder is not
		// updated.
		localeStr=locale;
        app.switchConfig();
    }

    public static void changeLocale() {
        app.switchConfig();
    }
    public static void saveLocate(String locate){
        if(settings!=null){
            String tempLocaleString = settings.getString("Lang", "");
            // Only the first choice is saved: once "Lang" holds a value, later calls change
            // nothing.
            if ("".equals(tempLocaleString) && settings!=null && locate!=null) {
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("Lang",locate);
                edit.commit();
                localeStr=locate;
                LocaleHolder.setLanguage(locate);
            }
        }

    }

    public static Class<?> getExtendedClass(Class clazz){
        Class myClass;
        try {
            // E.g. Config resolves to ConfigExtended in the same package when that class exists,
            // otherwise Config itself.
            String extClassName = clazz.getName() + "Extended";
            myClass = Class.forName(extClassName);
        } catch (ClassNotFoundException e) {
            myClass=clazz;
        }
        return myClass;
    }

    public static void callMethod(Class clazz, String methodName) {
        if(clazz!=null) {
            try {
                Object valueObject = "Some object";
                // Only no-argument declared methods are found; for a static method the receiver
                // passed to invoke is ignored. Every exception is swallowed, so failure is silent.
                Method m = clazz.getDeclaredMethod(methodName);
                m.invoke(valueObject);
            } catch (Exception e) {

            }
        }
    }

    public static String getStringValue(String name){

        String ret = null;
        try {
            Field field = getExtendedClass(Config.class).getField(name);
            // Reads a public static field by name; the argument to get is ignored for static
            // fields. Returns null if the field is missing or not a String.
            Object out = field.get(String.class);
            ret = (String)out;
        } catch (Exception e) {

        }
        return ret;
    }
    public static int getIntValue(String name){

        int ret = 0;
        try {
            Field field = getExtendedClass(Config.class).getField(name);
            Object out = field.get(String.class);
            // The cast unboxes an Integer; a missing or mistyped field leaves 0.
            ret = (int)out;
        } catch (Exception e) {
        }
        return ret;
    }
    public static boolean getBoolValue(String name){

        // Defaults to true, so a missing flag such as "isDebug" counts as set.
        boolean ret = true;
        try {
            Field field = getExtendedClass(Config.class).getField(name);
            Object out = field.get(String.class);
            ret = (boolean)out;
        } catch (Exception e) {
            CustomLog.d("tag","stop");
        }
        return ret;
    }

    public static Integer[] getIntArrValue(String name){
        Integer[] ret = null;
        try {
            Field field = getExtendedClass(Config.class).getField(name);
            Object out = field.get(String.class);
            // Returns null on failure, after printing the trace.
            ret = (Integer[])out;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void installFonts(View v, Typeface fontToSet){
        EditFonts editFonts = new EditFonts();
        // A null font falls back to font1.
        editFonts.applyFonts(v, (fontToSet==null) ? font1 : fontToSet);
    }

    public static void installMyFonts(View v, MyTypeface fontToSet, int exCludeId){
        MyEditFonts editFonts = new MyEditFonts();
        MyTypeface fontInstall = (fontToSet==null) ? new MyTypeface(font1) : fontToSet;

        // v must be a ViewGroup for this cast; views with exCludeId are passed on to be skipped by
        // recursiveInstallFonts.
        editFonts.recursiveInstallFonts((ViewGroup)v, fontInstall, exCludeId);
    }

    public static void installStandartFonts(Dialog dialog){
        AcquiringApplication.installFonts(dialog.getWindow().getDecorView(), null);

    }
    public static void installStandartFonts(Context context){
        // The cast requires context to be an Activity.
        AcquiringApplication.installFonts(((Activity)context).getWindow().getDecorView(), null);
    }

    public String getPhoneTime(){
        // Day-month-two-digit year, then hours-minutes-seconds joined by hyphens, in the default
        // locale and time zone.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yy.HH-mm-ss");
        String formatMinut = sdf2.format(new Date());
        return formatMinut;
    }

    private M4BankMposClientInterfaceFacade clientInterface;

    public M4BankMposClientInterfaceFacade getMposClientInterface() {
        return clientInterface;
    }

    public void initMposClientInterface(){
        // Needs initNetworkBlock first for the registry URL and sch; the client uses JSON, the
        // current language code and the logcat appender.
        clientInterface = M4BankMposClient.getInstance(
                new M4BankMposParameters(
                        settingsRegistry.getProperty(SettingsRegistry.SERVER_URL_KEY), Format.JSON, sch, localeStr,
                        appender, getApplicationContext(), new SessionExpiringCallbackHandlerImpl())
        );
        DeviceIdHolder.getInstance().setDeviceId(VariablesTemp.devId);
    }

    public void replaceUrlMposClientInterface(){
        // Refreshes sch from the current URL before handing it over; clientInterface must already
        // exist from initMposClientInterface.
        addScheme();
        clientInterface.getConfigurationManager().setNewServerUrl(
                settingsRegistry.getProperty(SettingsRegistry.SERVER_URL_KEY), sch,
                new SetNewServerUrlCallbackHandlerImpl());
        DeviceIdHolder.getInstance().setDeviceId(VariablesTemp.devId);
    }

    /**
     * Set only through setCurrentActivity and separate from the public currentActivity field.
     */
    private BaseActivity mCurrentActivity;

    public BaseActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(BaseActivity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }
}
