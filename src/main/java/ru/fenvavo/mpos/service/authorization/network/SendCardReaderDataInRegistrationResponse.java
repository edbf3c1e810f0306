/*
 * Parses the GetReaderFirst reply describing the registered reader and the server's password
 * rules. Every element is optional and unknown elements are ignored, so any field the server omits
 * stays null, except the reader type. The getters hand back the stored values unchanged.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.network.response.BaseResponse;

@Root(name = "GetReaderFirst", strict = false)
public class SendCardReaderDataInRegistrationResponse extends BaseResponse {

    @Element(name = "ReaderTypeStr", required = false)
    private String readerTypeAsString;
    @Element(name = "ReaderNumber", required = false)
    private String readerNumber;
    /**
     * Keeps UNKNOWN when the ReaderType element is absent, because an optional element leaves the
     * field initializer's value in place.
     */
    @Element(name = "ReaderType", required = false)
    private CardReaderType cardReaderType = CardReaderType.UNKNOWN;
    /**
     * Pwd_complexity_reg holds a pattern the password must satisfy, and Pwd_complexity_info holds
     * the text to show the user about that rule.
     */
    @Element(name = "Pwd_complexity_reg", required = false)
    private String passwordRegexp;
    @Element(name = "Pwd_complexity_info", required = false)
    private String passwordHint;

    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }

    public String getReaderTypeAsString() {
        return readerTypeAsString;
    }

    public String getReaderNumber() {
        return readerNumber;
    }

    public String getPasswordRegexp() {
        return passwordRegexp;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

}
