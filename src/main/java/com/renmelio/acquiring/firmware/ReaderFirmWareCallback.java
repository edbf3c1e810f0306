/*
 * Events and queries that a reader firmware install uses to talk with its caller.
 */
package com.renmelio.acquiring.firmware;

public interface ReaderFirmWareCallback {
    void    onConnectedReader();
    boolean getInstallFirmWare();
    String getPathFirmWare();
    void installSuccess();
    void installError();
    void onErrorReader();
    void installProcess();

}
