/*
 * Defines the contract for card-reader controllers. Subclasses must implement device lifecycle
 * (startDevice, stopDevice, setIsAlive), KSN and card-data requests, and context and callback
 * setup, while the optional hooks default to doing nothing. It also holds state shared with
 * callers: reader information that subclasses assign, the chosen Bluetooth device, the card
 * interaction type and a PIN-entered flag. The device is guarded by synchronized access and the
 * last two are volatile, so other threads see the latest values.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.interfaces.actvity.ResponseController;

import java.util.HashMap;

public abstract class ControllerPrototype {
    protected ReaderInformationData readerInformationData;
    /**
     * volatile, so a value set on one thread is seen by getInteractionType on another without
     * locking.
     */
    private volatile CardInteractionType interactionType;
    private BluetoothDevice device = null;
    protected abstract void setContext(Activity context);

    protected abstract void getCardData(int intDate, long balance);

    protected abstract void setKsn(byte[] smAmountt, byte[] smTImee, byte[] ksnReader);

    protected abstract void getKsn();

    protected abstract void getVersion();

    public abstract void setCallback(ResponseController responseController);

    /**
     * Hooks given an empty body here are optional, and subclasses override only those their reader
     * supports.
     */
    public void stopTransaction(){}

    protected abstract void stopDevice();

    protected abstract void startDevice();

    protected abstract void readAgain();

    protected abstract void setIsAlive(boolean b);

    public void setCallbackFirmWare(ReaderFirmWareCallback readerFirmWareCallback){}

    public void startOperation(){}
    /**
     * The setter and getBlueToothDevice synchronize on the same controller instance, so a device
     * set on one thread is seen on another.
     */
    public synchronized void setBluetoothDevice(BluetoothDevice device) {

        this.device = device;
    }

    public synchronized BluetoothDevice getBlueToothDevice() {

        return device;
    }
    public   void noDialogView() {}

    public CardInteractionType getInteractionType() {return interactionType;}
    public void setInteractionType(CardInteractionType interactionType) {this.interactionType = interactionType;}

    protected ManagerVersion managerVersion;

    public boolean isPinEntered() {
        return pinEntered;
    }

    public void setPinEntered(boolean pinEntered) {
        this.pinEntered = pinEntered;
    }
    /**
     * volatile for the same reason as interactionType: PIN state may be set and read from
     * different threads.
     */
    private volatile boolean pinEntered;

    public void setTransactionData(TransactionData transactionData) {

    }
    public void requestTransactionData(MasterForm context,String account,long summ) {

    }
    /**
     * Вторая часть подтверждение транзакции
     * */
    public void setGenAC2(HashMap<String,String> trInfo, boolean error) {
    }



    public void programUsedContactInterface() {
    }
    private boolean isRestart = false;
    public boolean isRestart(){return isRestart;};
}
