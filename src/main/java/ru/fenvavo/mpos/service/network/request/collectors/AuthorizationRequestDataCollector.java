package ru.fenvavo.mpos.service.network.request.collectors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные для библиотеки {@link org.simpleframework.xml simpleframework-xml} о xml-тегах,
 * соответствующих полям класса, необходимых для авторизации.
 */
public class AuthorizationRequestDataCollector {

    /**
     * Every field is optional for both XML and Gson, so a null field is simply left out of the
     * request.
     */
    @Element(name = "OpLogin", required = false)
    @Expose
    @SerializedName("OpLogin")
    protected String login;

    @Element(name = "OpPwd", required = false)
    @Expose
    @SerializedName("OpPwd")
    protected String password;

    @Element(name = "Session", required = false)
    @Expose
    @SerializedName("Session")
    protected String session;

    @Element(name = "Token", required = false)
    @Expose
    @SerializedName("Token")
    protected String token;

    /**
     * Конструктор для того, чтобы можно было и дальше работать с этими данными через Gson
     */
    protected AuthorizationRequestDataCollector() {
    }

    /**
     * Arguments are stored as given, with no checks; any of them may be null.
     */
    public AuthorizationRequestDataCollector(String login, String password, String session, String token) {
        this.login = login;
        this.password = password;
        this.session = session;
        this.token = token;
    }
}
