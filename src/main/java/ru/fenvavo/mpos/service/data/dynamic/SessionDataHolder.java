/*
 * Holds the login, session string and session timeout, each read and written under the object
 * lock. The fields are set one call at a time, so another thread can see a new login next to an
 * old session between two setter calls.
 */
package ru.fenvavo.mpos.service.data.dynamic;

public class SessionDataHolder {

    private String login;
    private String session;
    private Integer sessionTimeout;

    public synchronized void setSession(String session) {
        this.session = session;
    }

    public synchronized String getSession() {
        return session;
    }

    public synchronized String getLogin() {
        return login;
    }

    public synchronized void setLogin(String login) {
        this.login = login;
    }

    public synchronized Integer getSessionTimeout() {
        return sessionTimeout;
    }

    public synchronized void setSessionTimeout(Integer sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Package-private and called from DynamicDataHolder.clearData. It returns all three fields to
     * null, their initial state.
     */
    synchronized void clearData() {
        session = null;
        login = null;
        sessionTimeout = null;
    }
}
