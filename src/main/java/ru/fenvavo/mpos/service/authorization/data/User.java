/*
 * Gson model of one user entry; each field is filled from the json key named in its
 * SerializedName. A field stays null when its key is missing, and because auth is a Boolean, a
 * missing key gives null rather than false.
 */
package ru.fenvavo.mpos.service.authorization.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A merchant user as the server lists it (json item of Users).
 */
public class User {

    @Expose
    @SerializedName("FullName")
    private String fullName;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Login")
    private String login;

    @Expose
    @SerializedName("Auth")
    private Boolean auth;

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getLogin() {
        return login;
    }

    public Boolean getAuth() {
        return auth;
    }
}
