/*
 * Holds a merchant user's contact details and authorization flag as plain mutable properties.
 * getTitle and getDestination derive display and delivery strings by taking the first non-null
 * field in a fixed order. equals and hashCode compare all five fields.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

public class MerchantUser {
    private String fullName;
    private String phone;
    private String email;
    private String login;
    /**
     * Boxed Boolean, so getAuth can return null and unboxing it to boolean would throw.
     */
    private Boolean isAuth;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public Boolean getAuth() {
        return isAuth;
    }

    public void setAuth(final Boolean auth) {
        isAuth = auth;
    }

    /**
     * Falls back in the order fullName, email, phone, login, then "". Only null skips a field, so
     * an empty fullName still wins; with fullName and email null and phone set, the title is the
     * phone.
     */
    public String getTitle() {
        return getFullName() != null ? getFullName() :
                getEmail() != null ? getEmail() :
                        getPhone() != null ? getPhone() :
                                getLogin() != null ? getLogin() : "";
    }

    /**
     * Same chain as getTitle but without fullName, e.g. a user with fullName and login but no
     * email or phone gets the login.
     */
    public String getDestination() {
        return getEmail() != null ? getEmail() :
                getPhone() != null ? getPhone() :
                        getLogin() != null ? getLogin() : "";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final MerchantUser that = (MerchantUser) o;

        if (fullName != null ? !fullName.equals(that.fullName) : that.fullName != null)
            return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null)
            return false;
        if (email != null ? !email.equals(that.email) : that.email != null)
            return false;
        if (login != null ? !login.equals(that.login) : that.login != null)
            return false;
        return isAuth != null ? isAuth.equals(that.isAuth) : that.isAuth == null;

    }

    /**
     * Built from the same fields as equals, so equal users hash equally; any setter call changes
     * the hash of a user already stored in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = fullName != null ? fullName.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (login != null ? login.hashCode() : 0);
        result = 31 * result + (isAuth != null ? isAuth.hashCode() : 0);
        return result;
    }
}
