/*
 * Per-operation settings: TAC set, online PIN and bypass flags, one contactless limit and two
 * strings. Every object field stays null until set.
 */
package ru.fenvavo.cardreaderlib.data;

public class SettingsSection {

    /**
     * The explicit null and false values match Java's defaults.
     */
    private TacsComponents tacsComponents = null;
    /**
     * Not initialised, so it starts false like pinByPassIsAllowed.
     */
    private boolean requiredOnlinePin;
    private boolean pinByPassIsAllowed = false;
    private ContactlessLimit limit = null;

    private String t9f1d = null;
    /**
     * Not linked to ApplicationId's capabilities; a caller must copy the value across.
     */
    private String terminalCapabilities = null;

    public TacsComponents getTacsComponents() {
        return tacsComponents;
    }

    public void setTacsComponents(TacsComponents tacsComponents) {
        this.tacsComponents = tacsComponents;
    }

    public ContactlessLimit getLimit() {
        return limit;
    }

    public void setLimit(ContactlessLimit limit) {
        this.limit = limit;
    }

    public String getT9f1d() {
        return t9f1d;
    }

    public void setT9f1d(String t9f1d) {
        this.t9f1d = t9f1d;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public boolean isRequiredOnlinePin() {
        return requiredOnlinePin;
    }

    public void setRequiredOnlinePin(boolean requiredOnlinePin) {
        this.requiredOnlinePin = requiredOnlinePin;
    }

    public boolean isPinByPassIsAllowed() {
        return pinByPassIsAllowed;
    }

    public void setPinByPassIsAllowed(boolean pinByPassIsAllowed) {
        this.pinByPassIsAllowed = pinByPassIsAllowed;
    }
}
