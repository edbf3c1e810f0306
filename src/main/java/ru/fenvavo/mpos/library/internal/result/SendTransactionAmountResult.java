/*
 * Pairs a string result with a list of device strings as an InternalResult subtype; both are set
 * once in the constructor and read through getters.
 */
package ru.fenvavo.mpos.library.internal.result;

import java.util.List;

import ru.fenvavo.mpos.service.commons.data.InternalResult;

public class SendTransactionAmountResult extends InternalResult {

    private final String result;

    /**
     * The caller's list reference is stored as is, so later changes to that list show through
     * getDeviceList.
     */
    private final List<String> deviceList;


    public SendTransactionAmountResult(String result, List<String> deviceList) {
        this.result = result;
        this.deviceList = deviceList;
    }

    public String getResult() {
        return result;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }
}
