/*
 * Receives network errors, the finished result and progress counts of a firmware download.
 */
package com.renmelio.acquiring.firmware;

public interface ResponseCallBack {
    void onNetworkError();
    void onRequestFinish(String data);
    void onProgressBarStatus();
    void startProgressBarStatus(int parts);
    void onAllSizeFw(int partsSize);
}
