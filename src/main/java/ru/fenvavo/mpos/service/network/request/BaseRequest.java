/*
 * Fills the header every request carries by reading the singletons at construction. A request can
 * be built only after MessageNumberGenerator, DataHolder and DeviceIdHolder are initialized;
 * otherwise IllegalStateException is thrown.
 */
package ru.fenvavo.mpos.service.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

import ru.fenvavo.mpos.service.data.DataHolder;
import ru.fenvavo.mpos.service.network.DeviceIdHolder;
import ru.fenvavo.mpos.service.network.MessageNumberGenerator;
import ru.fenvavo.utils.network.Mappable;

/**
 * Общий заголовок каждого запроса: тип и номер сообщения (в xml - атрибуты корня), IMEI устройства,
 * язык и (только в json) идентификатор устройства.
 */
public abstract class BaseRequest implements Mappable {

    /**
     * The message type used when a subclass calls the no-argument constructor.
     */
    private static final String DEFAULT_MSG_TYPE = "Request";

    @Attribute(name = "MsgType")
    @Expose
    @SerializedName("MsgType")
    private String msgType;

    @Attribute(name = "MsgNum")
    @Expose
    @SerializedName("MsgNum")
    private String msgNum;

    /**
     * Optional in xml, so a null IMEI or language is left out instead of failing serialization.
     */
    @Element(name = "PhoneIMEI", required = false)
    @Expose
    @SerializedName("PhoneIMEI")
    private String phoneIMEI;

    @Element(name = "Lang", required = false)
    @Expose
    @SerializedName("Lang")
    private String lang;

    /**
     * Идентификатор устройства, выданный сервером в ответе Test (DevID); передаётся только в json.
     */
    @Expose
    @SerializedName("DevID")
    protected Integer deviceId;

    protected BaseRequest() {
        this(DEFAULT_MSG_TYPE);
    }

    /**
     * Message number, IMEI, language and device id are read once here, when the request object is
     * built.
     */
    public BaseRequest(String msgType) {
        this.msgType = msgType;
        // Building a request advances and stores the counter, so a request object that is never
        // sent leaves a gap in MsgNum.
        this.msgNum = MessageNumberGenerator.getInstance().getMessageNumber();
        this.phoneIMEI = DataHolder.getInstance().getDeviceInformationHolder().getImei();
        this.lang = DataHolder.getInstance().getLanguageInformationHolder().getLanguage();
        // Null until the server has given an id.
        this.deviceId = DeviceIdHolder.getInstance().getDeviceId();
    }
}
