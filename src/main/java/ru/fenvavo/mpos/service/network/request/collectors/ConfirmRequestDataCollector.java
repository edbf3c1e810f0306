package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные для библиотеки {@link org.simpleframework.xml simpleframework-xml} о xml-тегах,
 * соответствующих полям класса, необходимыми для подтвержденеия личности кассира.
 */
public class ConfirmRequestDataCollector {

    @Element(name = "SignScan", required = false)
    @SerializedName("SignScan")
    @Expose
    protected String sign; //Подпись кассира

    @Element(name = "ConfirmPhone", required = false)
    @SerializedName("ConfirmPhone")
    @Expose
    protected String phone; //Номер телефона

    @Element(name = "Email", required = false)
    @SerializedName("Email")
    @Expose
    protected String email; //Адрес электронной почты

    /**
     * The parameter order, phone, email, sign, differs from the field order, so callers must
     * follow the parameters.
     */
    public ConfirmRequestDataCollector(String phone, String email, String sign) {
        this.sign = sign;
        this.phone = phone;
        this.email = email;
    }
}
