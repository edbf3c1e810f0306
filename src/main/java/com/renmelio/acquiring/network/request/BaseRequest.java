/*
 * Supplies the header every request shares: MsgType and MsgNum attributes plus PhoneIMEI and Lang
 * elements, all set once in the constructor.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.network.util.LocaleHolder;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

import ru.fenvavo.utils.network.Mappable;

public abstract class BaseRequest implements Mappable {
    private static final String DEFAULT_MSG_TYPE = "Request";
    protected static final String CONFIRM_MSG_TYPE = "Confirm";

    @Attribute(name = "MsgType")
    private String msgType;

    @Attribute(name = "MsgNum")
    private String msgNum;

    @Element(name = "PhoneIMEI")
    private String phoneIMEI;

    @Element(name = "Lang")
    private String lang;

    protected BaseRequest() {
        this(DEFAULT_MSG_TYPE);
    }

    /**
     * Reads the message number, IMEI and language from static holders at construction time, so a
     * request keeps the values current when it was built even if it is serialized later.
     */
    public BaseRequest(String msgType) {
        this.msgType = msgType;
        this.msgNum = Login.getMsgNum();
        this.phoneIMEI = ImeiHolder.getImei();
        this.lang = LocaleHolder.getLanguage();
    }
}
