/*
 * Holds the reader and server firmware version strings set by callers and leaves to subclasses the
 * decision whether an update is needed.
 */
package com.renmelio.acquiring.firmware.version;

public abstract class ManagerVersion {

    protected String readerVersion;
    protected String serverVersion;

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }

    public abstract boolean isUpdatable();

}
