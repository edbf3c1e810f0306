package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.interfaces.roam.StateGenAc2;
import com.renmelio.interfaces.util.BuilderHexText;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.parse.ksn.ParseKsnRoam750;
import com.renmelio.util.Util;
import com.renmelio.util.pan.NumberCardBin;
import com.renmelio.util.verification.client.Df6fVerificationResult;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.Device;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class ControllerEmvRoam750 extends ControllerPrototype {

    private Activity context;

    public DeviceManager mRP350xReader = null;
    public DeviceResponseHandler mRP350xReaderResponseHandler = null;

    private String ksn = null, encTrack = null, rawDOL = null;
    private String step = "";

    private HashMap<String, String> trInfo = new HashMap<String, String>();

    private Stack<Command> transStack = new Stack<Command>();
    private EnumMap<Parameter, Object> completeData = null;

    private boolean isAlive = true;

    private String currencyOut = null;
    private String statusTag1 = null, statusTag2 = null;

    private String panCut = "0172", savedPan = null, pinBlock = null,
            appId = null, appLabel = null;

    private boolean isVisaCard = true;

    // Device хранение
    public Device savedDevice = null;

    private HashMap<String, String> keyPadControlMap = null;
    private String cardType = null;

    private String transactionPersonalIdentificationNumberDataValue = null;

    private String cardholderVerificationMethodResultValue = null;
    private String tvrValue = null;

    private String pinDataValue = null;

    private TypeTransaction typeTransaction;

    private ResponseController responseController = null;

    private int repeatTransaction = 0;

    private String amountPinForMagnetic = "";
    private String panPinForMagnetic = "";
    private String textOnScreenReader = null;

    // TLV
    private String tlv = null;
    private String cardHolderName = null;

    private BuilderHexText builderHexText = new BuilderHexText();

    private StateGenAc2 isGenAc2 = StateGenAc2.UNKNOWN;

    public class DiscoveryTimeout extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // After 60 seconds without discovery, an init error is shown; on confirmation,
                // every activity except GetReader closes with result 105.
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
                        context.getString(R.string.init_error), new Runnable() {
                            @Override
                            public void run() {
                                // Закрываем только Reader
                                if (!(context instanceof GetReader)) {
                                    context.setResult(105);
                                    context.finish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Обработчик полученых данных от считывателя roam
     */
    public String getResponseMap(Map<Parameter, Object> map) {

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
                // A null parameter value throws here and is swallowed, which leaves value null so
                // the entry is skipped.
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
                    // The serial number is converted to hex only for the text returned by this
                    // method; it is not stored.
                    value = ParseKsnRoam750.asciiToHex(value.trim());
                }
            }

            sb.append(key + ":" + value + "\n");

            // Проверка на вхождение поля в tlv
            if (("ResponseCode|ErrorCode|ResponseType"
                    + "|EncryptedTrack|Command|CardType|KSN|EMVTLVData")
                    .indexOf(key) < 0) {
                if (!"".equals(value) && param != null) {
                    // Значит это данные парсятся в tlv
                    String tag = param.getTagString();

                    if (!"00".equals(tag)) { // Значит это теги пусты или не
                        // tlv
                        String len = null;
                        try {
                            // The value is a hex string, so two characters make one byte; "9F2701"
                            // gives length 3, written "03" after padding.
                            len = Integer.toHexString((value.length()) / 2);

                            // BER-TLV lengths must be an even number of hex digits, so one or
                            // three digits get a leading zero; 0x5 becomes "05", 0x123 becomes
                            // "0123".
                            if (len.length() == 1 || len.length() == 3)
                                // Добавляем ведущий ноль
                                len = "0" + len;

                        } catch (Exception e) {
                        }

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
                            this.currencyOut = value.trim();
                            tlvCut.append(tag).append(len).append(currencyOut);
                        } else if ("OnlinePINBlock".equals(key)) {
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
                            appId = value.trim();
                            // The AID must be longer than five characters before the character
                            // fifth from the end is read; any digit there other than "3" clears
                            // isVisaCard.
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

                                // This check pads any odd-length hex count; the other length
                                // checks only pad one- or three-digit counts.
                                if (tagLen.length() % 2 != 0)
                                    tagLen = "0" + tagLen;

                                // Добавление в tlv
                                tlvCut.append(tag).append(tagLen)
                                        .append(appLabelEncoded);
                            }

                        } else if ("PAN".equals(key)) {
                            // Безопасность
                            savedPan = Util.getCardMask(value, true);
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
                                statusTag2 = value.trim();
                            }

                            if ("TransactionPersonalIdentificationNumberData"
                                    .equals(key)) {
                                CustomLog.d("emv", ">>>>>>>>>>>>>>>"
                                        + " TransactionPersonalIdentificationNumberData received");

                                // Receiving this tag always resets the stored value to null rather
                                // than storing it.
                                transactionPersonalIdentificationNumberDataValue = null;
                            }

                            if ("PANSequenceNumber".equals(key)) {
                                CustomLog.d("emv", ">>>>>>>>>>>>>>>"
                                        + " PANSequenceNumber = " + value);
                            }

                            tlvCut.append(tag).append(len).append(value);
                        } else if (tag != null && len != null && value != null && key.equals("CardHolderName")) {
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

                        if ("PAN".equals(key)) {
                            // PAN - цикл для карты
                            String val = value.trim();
                            if (val != null) {
                                int l = val.length();
                                // Trailing characters other than digits and '*' are trimmed;
                                // "1234567890123F" keeps "1234567890123".
                                while (l > 0
                                        && "0123456789*".indexOf(val
                                        .charAt(l - 1)) < 0) {
                                    l--;
                                }
                                String number = val.substring(0, l);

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
            // TLV accumulates across responses in the same transaction; it is reset only where the
            // transaction is restarted.
            if (tlv == null)
                tlv = "";

            tlv = tlv + tlvB;
        }
        try {
            // Пересобираем tlv через разбор тегов
            Map<String, String> outTags = TagUtils.parseTags(tlv);
            tlv = TagUtils.buildTLV(outTags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void setGenAC2(HashMap<String, String> resultOnline, boolean reversal) {
        // The mode must be set before sendOnlineResult, because that method picks the default
        // response code from it.
        if (reversal)
            isGenAc2 = StateGenAc2.COMPLETE_REVERSAL;
        else
            isGenAc2 = StateGenAc2.COMPLETE_TRANSACTION;
        sendOnlineResult(resultOnline);
    }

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
        Config.showSign = isShowSign();
        String tlv = trInfo.get("TLV");
        this.trInfo = trInfo;

        if (tlv == null || "".equals(tlv)) {
            // Код ответа по умолчанию
            if (isGenAc2 != StateGenAc2.UNKNOWN)
                tlv = "8A023035";
            else
                tlv = "8A023030";
        }

        if (tlv != null && tlv.length() > 0) {
            // A TLV of exactly "FF" means the card is switched to manual entry and the reader
            // transaction is stopped.
            if ("FF".equalsIgnoreCase(tlv)) {
                // Переход на ручной ввод
                Intent intent = new Intent(context, Mannual.class);
                // The Mannual extras cast context to Reader, so this branch assumes a Reader
                // activity.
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
                completeData = new EnumMap<Parameter, Object>(Parameter.class);
                completeData.put(Parameter.Command, Command.EMVCompleteTransaction);
                // 8A and 91 get placeholder values only if the host TLV does not supply them; the
                // loop below copies the tags the host did send over them.
                completeData.put(Parameter.ResultofOnlineProcess, "01");
                try {
                    Map<String, String> outTags = TagUtils.parseTags(tlv);
                    if (outTags.get("8A") == null)
                        completeData.put(Parameter.AuthorizationResponseCode, "3030");
                    if (outTags.get("91") == null)
                        completeData.put(Parameter.IssuerAuthenticationData, "00000000000000000000");

                    String authCode = trInfo.get("AuthCode");
                    if (authCode != null) {
                        // Код авторизации в hex
                        StringBuffer authCodeHex = new StringBuffer();
                        // Each character is cast to a single byte, so only ASCII auth codes encode
                        // correctly; "AB12" becomes "41423132".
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
                // The completion command replaces the command on top of the stack; this pop throws
                // if the stack is empty.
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

    public void getForPan0000() {
        // Транзакция выполнена непроходит в связи с тем, что пришел startTag
        // 0000
        if (repeatTransaction < 3) {
            repeatTransaction++;
            addText(context.getString(R.string.pan_0000));
            try {
                // This sleep blocks the calling thread for three seconds before the restart.
                Thread.sleep(3000);
            } catch (Exception e) {
            }

            isAlive = true;
            // Accumulated TLV is cleared so that tags from the failed attempt do not merge into
            // the retry.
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

        // A PAN is accepted only when it has 13 to 19 characters and is not "0000"; otherwise the
        // activity closes with result 105.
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
            panPinForMagnetic = panCut;

            // Попытка вставить магнитку
            this.isAlive = true;

            BuilderHexText builderHexText = new BuilderHexText();

            String str = "ПИН: [____]          СУММА";

            textOnScreenReader = builderHexText.createText(str,
                    Config.currency.getCode(), amountPinForMagnetic);

            // The stack is LIFO, so DisplayText runs first and KeyPadControl after it.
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
        // executeOnExecutor exists from API 11 onward; older versions fall back to execute().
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
        // Signature is required only for PAYMENT transactions that have a DF6F value, as decided
        // together with the stored PIN data.
        if (obj == null) // Значит пуст
            return false;
        else if (typeTransaction == TypeTransaction.PAYMENT) {
            Df6fVerificationResult df6fResult = new Df6fVerificationResult();
            return df6fResult.isSignCheck(this.pinDataValue, (String) obj);
        } else
            return false;
    }

}
