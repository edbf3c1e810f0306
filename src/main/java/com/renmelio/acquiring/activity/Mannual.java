/*
 * Activity that shows a card's details and a payment amount, then pays, moves to the signature
 * screen or shows an error. onCreate reads a string map and the rubles and kopecks strings from
 * the intent extras, fills the labels and picks a card logo. It then branches on the static Config
 * result fields. checkAndPay uses remapValue to normalise the map and amount, then builds a
 * PaymentHandler from session, preference and location data. goToSign hands the map to the Sign
 * activity. The static map, flag and instance fields carry state between instances: flag makes
 * onResume rerun the payment after a re-login, and back press or reader disconnect close the
 * screen with result codes.
 */
package com.renmelio.acquiring.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.PaymentHandler;
import com.renmelio.acquiring.handler.ReversalHandler;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;

public class Mannual extends MasterForm {
    /**
     * Intent extra keys read in onCreate: the integer part and fractional part of the amount as
     * strings, and a serializable String-to-String map of card data.
     */
    public static final String PARAMETER_SUMM_RUB = "com.renmelio.acquiring.activity.Mannual.summRub";
    public static final String PARAMETER_SUMM_COP = "com.renmelio.acquiring.activity.Mannual.summCop";
    public static final String PARAMETER_MAP = "com.renmelio.acquiring.activity.Mannual.map";

    public static final String PARAMETER_SUMM_AMMOUNT = "com.renmelio.acquiring.activity.Mannual.summAmmount";
    // текуще отобранное значение меню
    private int type = 1;

    private int reconnects = 0;

    private String summRub = null;
    private String summCop = null;
    /**
     * TLV string from the map's "tlv" key, passed to PaymentHandler unchanged.
     */
    private String tlv = null;
    private String owner = null;
    private String cardNumber = null;
    private String month = null;
    private String year = null;
    /**
     * Track data from the map's "Data" key, or "EncryptedTrack" when "Data" is absent; checkAndPay
     * replaces null with an empty string before sending.
     */
    private String data;
    /**
     * KSN, PAN and TrackLen are copied from the map in onCreate and written back under the same
     * keys by remapValue.
     */
    private String KSN;
    private String PAN;
    private String TrackLen;

    /**
     * Set to true just before the PaymentHandler is built; onReaderDisconnected reads it to decide
     * whether an ICC disconnect may still close the screen.
     */
    private final AtomicBoolean isSentOnline = new AtomicBoolean(false);


    private Button btnPay;

    private TextView lblSumm, lblExpDate, lblCard, lblOwner;
    private ImageView imgCard;
    /**
     * Static, so it outlives the activity: if a later start has no extras at all, the previous map
     * is reused. It is cleared after goToSign hands it on and on back press.
     */
    public static HashMap<String, String> map = null;
    /**
     * Set when the session has expired and Login is started; onResume clears it and runs
     * checkAndPay once.
     */
    public static boolean flag = false;  // Повторить запрос оплаты после повторного входа.
    public static Transaction transaction = null;
    public static int savedPosition = -1;

    /**
     * Assigned only when onCreate reaches the full setup branch; returned by getInstance.
     */
    public static Mannual instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Если не создано, то начинаем.
        if (isCreateActivity == false) {
            isCreateActivity = true;
        } else {
            instance = this;

            // This preference also decides whether the card logo is set, whether payment starts by
            // itself, and whether the progress dialog is shown.
            boolean isShowParserScreen = AcquiringApplication.getBoolValue("showParserScreen");
            if (isShowParserScreen) {
                setContentLayout(R.layout.mannual);
            } else {
                setContentLayout(R.layout.reader_transaction);
            }
            // The reader controller is given this activity as its context.
            Config.controller.setContext(this);
            // Заголовок берем из языкового ресурса.
            lblCaption.setText(getString(R.string.payment_caption));
            // Отобразим кнопку "Назад".
            imgBack.setVisibility(View.VISIBLE);
            // Загружаем компоненты с формы.
            btnPay = (Button) findViewById(R.id.btnPay);


            imgCard = (ImageView) findViewById(R.id.imgCard);

            lblCard = (TextView) findViewById(R.id.lblCard);
            lblExpDate = (TextView) findViewById(R.id.lblExpDate);
            lblOwner = (TextView) findViewById(R.id.lblOwner);

            lblSumm = (TextView) findViewById(R.id.lblSumm);

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // If extras exist but hold no map, getSerializable yields null and the static map
                // is cleared.
                map = (HashMap<String, String>) extras
                        .getSerializable(PARAMETER_MAP);

                summRub = extras.getString(PARAMETER_SUMM_RUB);
                summCop = extras.getString(PARAMETER_SUMM_COP);
            }

            if (map != null) {

                cardNumber = map.get("CardNumber");
                // firstNum is only logged; a null or empty card number throws inside substring,
                // which is caught and leaves it null.
                String firstNum = null;
                try {
                    firstNum = cardNumber.substring(0, 1);
                } catch (Exception ex) {
                }
                String typeCard = map.get("TypeCard");
                CustomLog.d("1", "typecard: " + typeCard);
                CustomLog.d("1", "firstNum: " + firstNum);
                // Logos are set only on the parser screen. The "TypeCard" text is matched exactly,
                // except "MIR", which ignores case; with no type given, the card number is
                // classified instead.
                if (isShowParserScreen) {
                    if (typeCard != null) {
                        if (typeCard.equals("MASTERCARD")) {
                            imgCard.setImageResource(R.drawable.mc);
                        } else if (typeCard.equals("CHUP")) {
                            imgCard.setImageResource(R.drawable.up);
                        } else if (typeCard.equals("TCARD")) {
                            imgCard.setImageResource(R.drawable.tcard);
                        } else if (typeCard.equals("AMEX")) {
                            imgCard.setImageResource(R.drawable.amex);
                        } else if (typeCard.equals("BELCARD")) {
                            imgCard.setImageResource(R.drawable.belcart_logo);
                        } else if (typeCard.equals("VISA")) {
                            imgCard.setImageResource(R.drawable.visa);
                        } else if (typeCard.equals("MAESTRO")) {
                            imgCard.setImageResource(R.drawable.cirrus);
                        } else if (typeCard.equalsIgnoreCase("MIR")) {
                            imgCard.setImageResource(R.drawable.mir);
                        } else {
                            imgCard.setImageDrawable(null);
                        }
                    } else {
                        CustomLog.d("ekv", "Mannual.class cardNumber is " + (cardNumber != null ? "set" : "null"));
                        // Fallback classification from the card number itself; any unmatched type
                        // clears the image.
                        switch (TransformerCardTransType.getTypeCard(cardNumber)) {
                            case MASTER_CARD: {
                                imgCard.setImageResource(R.drawable.mc);
                            }
                            break;
                            case CHINA_UNION_PAY: {
                                imgCard.setImageResource(R.drawable.up);
                            }
                            break;
                            case TCARD: {
                                imgCard.setImageResource(R.drawable.tcard);
                            }
                            break;
                            case AMEX: {
                                imgCard.setImageResource(R.drawable.amex);
                            }
                            break;
                            case BELCARD: {
                                imgCard.setImageResource(R.drawable.belcart_logo);
                            }
                            break;
                            case VISA: {
                                imgCard.setImageResource(R.drawable.visa);
                            }
                            break;
                            case MAESTRO: {
                                imgCard.setImageResource(R.drawable.cirrus);
                            }
                            break;
                            case MIR: {
                                imgCard.setImageResource(R.drawable.mir);
                            }
                            break;
                            default: {
                                imgCard.setImageDrawable(null);
                            }
                            break;
                        }
                    }
                }

                month = map.get("Month");

                year = map.get("Year");

                owner = map.get("Owner");
                data = map.get("Data");
                if (data == null) {
                    // Some readers supply the track under "EncryptedTrack" instead of "Data".
                    data = map.get("EncryptedTrack");
                }
                KSN = map.get("KSN");
                TrackLen = map.get("TrackLen");
                PAN = map.get("PAN");
                tlv = map.get("tlv");


            }

            if (cardNumber != null) {

                String cutCardNumber = null;
                try {
                    // Any exception from masking leaves cutCardNumber null, and the full number is
                    // shown instead.
                    cutCardNumber = Util.getCardMask(cardNumber, false);
                } catch (Exception ex) {
                }

                // Пытаемся скрыть часть цифр карты
                if (cutCardNumber != null) {
                    lblCard.setText(cutCardNumber);
                } else {
                    lblCard.setText(cardNumber);
                }
                // Ellipsizing at the start keeps the last digits visible when the number is too
                // wide.
                lblCard.setEllipsize(TextUtils.TruncateAt.START);
            }

            String expdate = null;

            // Month "05" and year "27" give "05/27". With neither present, expdate stays null and
            // the map's "ExpDate" is used.
            if (month != null) {
                expdate = "" + month;
            }
            if (month != null) {
                expdate += "/";
            }
            if (year != null) {
                expdate += year;
            }
            if (expdate == null && map != null) {
                expdate = map.get("ExpDate");
            }

            if (expdate != null) {
                lblExpDate.setText(expdate);
            }

            if (owner != null) {
                lblOwner.setText(owner);
            }

            String sum = "";

            // Examples: rub "12", cop "5" gives "12.05 <currency>"; cop "" gives "12 <currency>";
            // cop null gives "12.0 <currency>"; rub null starts from "0".
            if (summRub != null) {
                sum += summRub;
            } else {
                sum = "0";
            }
            if (summCop != null) {

                if (summCop.length() == 1) {
                    sum += ".0";
                } else if (summCop.length() > 0) {
                    sum += ".";
                }
                sum += summCop + " " + Config.currency.getName();
            } else {
                sum += ".0 " + Config.currency.getName();
            }

            lblSumm.setText(sum);

            // For a swiped Spire card the pay button is hidden and back is blocked;
            // onReaderDisconnected restores both for SWIPED.
            if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
                if (Config.controller.controllerPrototype.getInteractionType() == CardInteractionType.SWIPED) {
                    Config.controller.setCloseActivity(true);
                    btnPay.setVisibility(View.INVISIBLE);
                    unableToGoBack = true;
                }
            }


            // The pay button runs checkAndPay, and the back image routes through onBackPressed so
            // the Spire abort logic applies.
            new OnClick(btnPay, checkAndPay, false);
            new OnClick(imgBack, new Runnable() {

                @Override
                public void run() {
                    onBackPressed();
                }
            });

            // Dispatch on the EMV result left in Config. "RoamMagnetic" goes to signing only when
            // hostResultCode is 0. "approved" in any case goes to signing. Null means no result
            // yet, so payment starts automatically when the parser screen is hidden. Any other
            // value shows an error.
            if ("RoamMagnetic".equals(Config.emvResultString)) {

                if (Config.hostResultCode == 0) {
                    goToSign.run();
                } else {
                    String message = context.getString(R.string.error_code_);
                    // Host and server details are appended only when their result strings are
                    // non-empty.
                    if (Config.hostResultString != null && Config.hostResultString.length() > 0)
                        message += "\n"
                                + context.getString(R.string.host_) + Config.hostResultCode
                                + " \"" + Config.hostResultString + "\"";
                    if (Config.emvResultString != null && Config.emvResultString.length() > 0)
                        message += "\n" + context.getString(R.string.server_)
                                + Config.emvResultCode + " \"" + Config.emvResultString + "\"";

                    InternetReader.showBasicError(this, message, gotoType);
                }
            } else if (Config.emvResultString != null && "approved".equalsIgnoreCase(Config.emvResultString)) {
                goToSign.run();
            } else if (Config.emvResultString == null) {
                if (!isShowParserScreen)
                    handler.post(checkAndPay);
            } else {
                String message = context.getString(R.string.error_code_);
                // Details are added only when a host string exists or hostResultCode is 11;
                // otherwise just the generic error text is shown.
                if (Config.hostResultString != null || Config.hostResultCode == 11) {
                    if (Config.hostResultString != null && Config.hostResultString.length() > 0)
                        message += "\n" + context.getString(R.string.host_) + Config.hostResultCode
                                + " \"" + Config.hostResultString + "\"";
                    if (Config.emvResultString != null)
                        message += "\n" + context.getString(R.string.server_)
                                + Config.emvResultCode + " \"" + Config.emvResultString + "\"";
                }
                InternetReader.showBasicError(this, message, gotoType);
            }

        }

        return;
    }

    // Переход к выбору типа операции.
    private Runnable changeOperationType = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Type.class));
            CustomLog.d("TAG", "mannual");
            intent.putExtra("com.renmelio.acquiring.activity.Type.type", type);
            startActivity(intent);
        }
    };

    /**
     * Функция приводит данные к виду одного из стандартов протокола, чтобы
     * передать данные скрипту.
     *
     * @return Сумма в коректном виде.
     */
    private String remapValue() {
        // The operation code is type as text: 1 by default, or 1 to 3 after updateOperationType.
        String operation = Integer.toString(type);
        String summ;
        String cardNumberMask = cardNumber;
        // Masks numbers that have no '*' yet, keeping the first digit and the last four. For
        // example, a 16-digit number gives its first digit, 11 stars and its last four digits.
        // Numbers shorter than 5 characters stay as they are.
        if (cardNumber != null && !cardNumber.contains("*")) {
            int l = cardNumber.length();
            if (l < 5)
                cardNumberMask = cardNumber;
            else {
                StringBuffer sb = new StringBuffer();
                sb.append(cardNumber.substring(0, 1));
                for (int i = 1; i < l - 4; i++)
                    sb.append('*');
                sb.append(cardNumber.substring(l - 4, l));
                cardNumberMask = sb.toString();
            }
        }
        if (map != null) {

            // The lowercase keys are added next to the capitalised keys read in onCreate;
            // checkAndPay later reads "month" and "year" from here.
            map.put("cardNumber", cardNumberMask);
            map.put("month", month);
            map.put("year", year);
            map.put("owner", owner);
            map.put("operation", operation);

            map.put("TrackLen", TrackLen);
            map.put("PAN", PAN);
            map.put("KSN", KSN);
        }
        summ = summRub;
        // Requires summCop to be non-null, otherwise equalsIgnoreCase throws. With rub "12": cop
        // "0" or "00" gives "12.00", "5" gives "12.05", "50" gives "12.50", and "" gives "12".
        if (summCop.equalsIgnoreCase("00") || summCop.equalsIgnoreCase("0")) {
            summ += ".00";
        } else if (summCop.length() == 1) {
            summ = summRub + ".0" + summCop;
        } else if (summCop.length() != 0) {
            summ += "." + summCop;
        }
        CustomLog.d("ekv", "summ is " + summ);

        if (map != null) {
            map.put("summ", summ);
        }
        return summ;
    }

    private Runnable checkAndPay = new Runnable() {

        @Override
        public void run() {
            // The button is hidden up front; only the catch block below shows it again.
            btnPay.setVisibility(View.GONE);
            pd.setMessage(getString(R.string.request_payment));
            try {
                // The request is built only when no EMV result exists yet; otherwise this runnable
                // only hides the button and sets the dialog message.
                if (Config.emvResultString == null) // Если пришли по аттачу,
                    // то запрос оплаты не
                    // нужен.
                {

                    // Текущая сумма
                    String summ = remapValue();
                    SharedPreferences settings = getSharedPreferences(
                            Login.PREFS, 0);

                    // Check internet connection.
                    if (InternetReader.checkConnection(getBaseContext())) {

                        long expireTime = Login.sess_end;
                        // Login.sess_end is compared with the current time in milliseconds. An
                        // expired session opens Login for result and sets flag, so onResume
                        // retries this runnable.
                        if (System.currentTimeMillis() < expireTime) {
                            SimpleDateFormat simpledateFormatotrender = new SimpleDateFormat(
                                    "yyyyMMddHHmmss");
                            simpledateFormatotrender
                                    .format(new Date());

                            SimpleDateFormat simpledateFormat = new SimpleDateFormat(
                                    "dd-MM-yy.HH-mm-ss");
                            // Transaction time sent to PaymentHandler, in the form
                            // "dd-MM-yy.HH-mm-ss".
                            String tramounttime = simpledateFormat
                                    .format(new Date());

                            // Locate the device for getting last known location
                            String locString = "";
                            // Coordinates stored in the application take priority, formatted as
                            // "longitude latitude".
                            if (AcquiringApplication.latitude != null)
                                locString = AcquiringApplication.longitude
                                        + " " + AcquiringApplication.latitude;
                            else {

                                LocationManager mainLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                if (mainLocationManager != null) {
                                    String provider;
                                    Location mainLocation;
                                    // Read the last location from GPS or
                                    // Network
                                    if (mainLocationManager
                                            .isProviderEnabled(LocationManager.GPS_PROVIDER))
                                        provider = LocationManager.GPS_PROVIDER;
                                    else
                                        provider = LocationManager.NETWORK_PROVIDER;

                                    mainLocation = mainLocationManager
                                            .getLastKnownLocation(provider);
                                    DecimalFormat form = new DecimalFormat(
                                            "0.000000");
                                    if (mainLocation != null) {
                                        locString = form.format(mainLocation
                                                .getLongitude())
                                                + " "
                                                + form.format(mainLocation
                                                .getLatitude());
                                    }
                                }
                            }
                            CustomLog.d("ekv", "loc is " + locString);
                            String cnum = "";

                            // Null track data and KSN are sent as empty strings, while an empty
                            // TrackLen is sent as null.
                            if (data == null) {
                                data = "";
                            }
                            if (KSN == null) {
                                KSN = "";
                            }


                            if (TrackLen == null || TrackLen.length() < 1) {
                                TrackLen = null;
                            }
                            String mapHolder = "";
                            String expDate = "";
                            String pinData = null;
                            if (map != null) {
                                mapHolder = owner;
                                // The map's "ExpDate" wins; otherwise the expiry is built from the
                                // lowercase "month" and "year" keys that remapValue just wrote.
                                // The PIN block comes from the map's "PinBlock" key.
                                if (map.get("ExpDate") != null) {
                                    expDate = map.get("ExpDate");
                                } else if (map.get("month") != null && map.get("year") != null) {
                                    expDate = map.get("month") + "/" + map.get("year");
                                }
                                pinData = map.get("PinBlock");
                            }
                            String screenHolder = owner;

                            // Marked before the handler is created, so an ICC disconnect from this
                            // point on no longer closes the screen.
                            isSentOnline.set(true);
                            // The counters OperDay, TransNum and LastSuccess come from Login.PREFS
                            // and default to 0; identity and session values come from Login's
                            // statics.
                            PaymentHandler inet = new PaymentHandler(
                                    Mannual.this, pd, Login.getMsgNum(),
                                    ImeiHolder.getImei(), Login.OpLogin,
                                    Login.Session, Integer.toString(settings
                                    .getInt("OperDay", 0)), Integer
                                    .toString(settings.getInt("TransNum", 0)),
                                    summ, data, TrackLen, KSN, cardNumber, tramounttime, locString,
                                    Integer.toString(settings.getInt("LastSuccess", 0)),
                                    mapHolder, screenHolder, expDate, cnum, tlv, pinData, map);
                            boolean isShowParserScreen = AcquiringApplication.getBoolValue("showParserScreen");
                            if (isShowParserScreen) {
                                // The progress dialog is shown only on the parser screen.
                                pd.show();
                            }
                        } else {
                            Intent intent = new Intent(context,
                                    AcquiringApplication.getExtendedClass(Login.class));
                            intent.putExtra("entrance", false);
                            startActivityForResult(intent, 1);
                            flag = true;
                        }
                    } else {
                        InternetReader.showNetworkError(Mannual.this);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a null summCop in remapValue, restores the pay button and
                // shows the generic error.
                Log.e("Exception", "Mannual checkAndPay", e);
                RuntimeException rex = new RuntimeException();
                btnPay.setVisibility(View.VISIBLE);
                InternetReader.showBasicError(Mannual.this, getString(R.string.error_code_), gotoType);
            }
        }
    };


    private Runnable goToSign = new Runnable() {
        @Override
        public void run() {
            // remapValue fills the lowercase keys and "summ" that the signature screen receives.
            // The map must be non-null here, because it is read directly below.
            remapValue();

            String expDate = map.get("ExpDate");
            if (expDate == null) {
                // When "ExpDate" is missing, it is built from "Month" and "Year", such as "05/27",
                // and stored in the map.
                expDate = map.get("Month") + "/" + map.get("Year");
                if (expDate != null && expDate.length() > 0) {
                    map.put("ExpDate", expDate);
                }
            }

            Intent intent = new Intent(context,
                    AcquiringApplication.getExtendedClass(Sign.class));
            intent.putExtra("com.renmelio.acquiring.activity.Sign.map", map);

            // The static map is cleared after being put in the intent, so a later instance does
            // not reuse it.
            map = null;

            startActivityForResult(intent, 1);
        }
    };

    private Runnable goToMain = new Runnable() {
        @Override
        public void run() {
            setResult(103);
            finish();
        }

    };

    public Runnable getPaymentRequest() {
        // Lets other code start the payment flow that the pay button triggers.
        return checkAndPay;
    }

    public void updateOperationType(int selectedItemPosition) {

        // Positions 1 to 3 set the same type value; any other position leaves type unchanged. The
        // type reaches the map as "operation" through remapValue.
        switch (selectedItemPosition) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;

        }
    }

    public static Mannual getInstance() {
        // Null until some instance has run the full setup in onCreate.
        return instance;
    }

    public void onPause() {
        super.onPause();
        CustomLog.d("ekv", "onpause");
    }

    public void onResume() {
        super.onResume();

        CustomLog.d("ekv", "Mannual onResume() , flag= " + flag);
        // The flag is cleared before running the payment, so the retry happens only once per
        // session expiry.
        if (flag) {
            flag = false;

            checkAndPay.run();
        }
        CustomLog.d("ekv", "Mannual onResume() finished");
    }

    @Override
    public String getNamePathError() {
        return null;
    }

    /**
     * Accepts an edit when the existing text followed by the new characters matches the pattern
     * and has at most two characters; returning "" rejects the input. Appending "2" to "1" gives
     * "12", which is accepted. A first character "2" is rejected, and "13" is also accepted.
     */
    public class MonthInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            String checkedText = dest.toString() + source.toString();
            String pattern = getPattern();
            return Pattern.matches(pattern, checkedText) && checkedText.length() <= 2 ? null : "";

        }

        /**
         * One or more 0 or 1 digits, optionally followed by one or two digits of any value.
         */
        private String getPattern() {
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            String decSeprator = String.valueOf(dfs.getDecimalSeparator());
            return "[0-1]+([0-9]{1,2})?";

        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while the swiped-card state blocks back.
        if (!unableToGoBack) {
            if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
                SpireControllerPrototype spireController = (SpireControllerPrototype) Config.controller.controllerPrototype;

                // For ICC or contactless Spire cards, the reader is told to abort with an
                // unable-to-go-online result before the screen closes.
                if (spireController.getInteractionType() == CardInteractionType.ICC ||
                        spireController.getInteractionType() == CardInteractionType.CONTACTLESS) {
                    //sending abort parameters
                    GoOnlineData data = new GoOnlineData.Builder()
                            .responseValue(SpireResponseValue.ABORT_OPERATION)
                            .goOnlineResult(SpireIccGoOnlineResult.UNABLE_TO_GO_ONLINE)
                            .build();
                    spireController.sendOnlineResult(data);
                }
            }
            // The static map is cleared and the screen finishes with result code 104.
            map = null;
            setResult(104);
            finish();
        }
    }


    /**
     * Builds a reversal for the last transaction in the local database, using the card data in the
     * given map, which shadows the static field.
     */
    public void sendReverseRequest(HashMap<String, String> map) {
        String ksn = map.get("KSN");
        String cardnum = map.get("CardNumber");

        String mapHolder = map.get("Owner");
        String expDate = map.get("Month") + "/" + map.get("Year");
        String pan = "";
        // The last four digits of "CardNumber" are taken only when "Owner" is present; that number
        // then needs at least four characters.
        if (mapHolder != null) {
            pan = cardnum.substring(cardnum.length() - 4, cardnum.length());
        }

        // Формат времени транзакции
        SimpleDateFormat simpledateFormat = new SimpleDateFormat("dd-MM-yy.HH-mm-ss");
        SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
        Transaction transaction = null;
        int place = 0;

        ArrayList<Transaction> transactions = null;
        if (context != null) {
            // The database is opened and closed around the read; with a null context, nothing is
            // read and no reversal is sent.
            DatabaseManager.getInstance(context).openDatabase();
            transactions = DatabaseManager.getInstance(context).getAllTransactions();
            DatabaseManager.getInstance(context).closeDatabase();
        }

        if (transactions != null && transactions.size() > 0) {
            // The last list entry is reversed, and its index is passed to ReversalHandler as
            // place.
            place = transactions.size() - 1;
            transaction = transactions.get(place);
        }

        if (transaction != null) {
            // Config.auto_reversal is set before the handler is created and also passed to it.
            Config.auto_reversal = "true";
            // The amount loses its dot, so "12.50" is sent as "1250". The stored time is read as
            // epoch milliseconds and formatted like the payment time.
            new ReversalHandler(this,
                    null,
                    -1,
                    place,
                    Login.getMsgNum(),
                    ImeiHolder.getImei(),
                    Login.OpLogin,
                    Login.Session,
                    Integer.toString(settings.getInt("OperDay", 0)),
                    transaction.getTransNum(),
                    transaction.getAmount().replace(".", ""),
                    simpledateFormat.format(Long.valueOf(transaction.getTime())),
                    pan,
                    expDate,
                    null,
                    null,
                    ksn,
                    transaction.getCurrencyCode(),
                    Config.auto_reversal, map, null);
        }
    }

    @Override
    public void onReaderDisconnected() {
        if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
            SpireControllerPrototype c = (SpireControllerPrototype) Config.controller.controllerPrototype;
            CardInteractionType interactionType = c.getInteractionType();
            switch (interactionType) {
                // A swiped card re-enables the pay button and back navigation that onCreate
                // disabled.
                case SWIPED:
                    unableToGoBack = false;
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.invalidate();
                    break;
                case ICC:
                    // Close the screen only if the online request has not been sent yet
                    if (isSentOnline.compareAndSet(false, false)) {
                        setResult(105);
                        finish();
                    }
                    break;
                // Contactless and other interaction types leave the screen as it is.
                default: //Nothing to do
            }
        }
    }
}
