/*
 * Keeps a single shared connection to one Bluetooth device through the IBridge adapter and
 * exchanges framed byte messages with it. Callers set the context and address first, because ak()
 * builds the device and adapter from them. ak() then opens the link, write() sends a request, and
 * read() polls the reply that onDataReceived appends to receiveBuffer. isOpen and writeSend chain
 * these calls: write sends only while the link is open, and read waits only after a successful
 * send.
 */
package com.gardazo.xpos;

import android.content.Context;

import com.ivt.bluetooth.ibridge.BluetoothIBridgeAdapter;
import com.ivt.bluetooth.ibridge.BluetoothIBridgeDevice;

public class VPosBluetooth_VER2 extends v implements BluetoothIBridgeAdapter.DataReceiver{
    private Context mContext;
    private String bluetoothAddress = "";
    private static VPosBluetooth_VER2 instance = null;

    private VPosBluetooth_VER2() {

    }

    protected Context getContext() {
        return mContext;
    }

    protected void setContext(Context mContext) {
        p.n("VPosBluetooth_IVT: setmContext: " + mContext);
        this.mContext = mContext;
    }

    protected String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /**
     * Every call drops the current device, so the next ak() creates one for the new address. A
     * null or empty address also unregisters, disconnects and destroys the adapter, so ak() later
     * builds a fresh one.
     */
    protected void setBluetoothAddress(String blueToothAddress) {
        bluetoothAddress = blueToothAddress;
        // No address: disconnect and release the adapter
        if (blueToothAddress == null || "".equals(blueToothAddress)) {
            try {
                if (adapter != null) {
                    if (isOpen) {
                        adapter.unregisterDataReceiver(this);
                    }
                    if (mSelectedDevice != null && mSelectedDevice.isConnected())
                        adapter.disconnectDevice(mSelectedDevice);
                    if (adapter != null) {
                        adapter.destroy();
                        adapter = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSelectedDevice = null;
    }

    /**
     * The constructor is private, so this is the only way to get an instance. The first call
     * creates it and later calls return the same object.
     */
    public static VPosBluetooth_VER2 getInstance() {
        if (instance == null) {
            instance = new VPosBluetooth_VER2();
        }
        return instance;
    }

    private boolean isOpen = false;
    /**
     * Only a successful send sets this flag. While it is false, read() returns an empty array at
     * once instead of waiting.
     */
    private boolean writeSend = false;

    private BluetoothIBridgeDevice mSelectedDevice = null;
    private BluetoothIBridgeAdapter adapter = null;

    private boolean mConnectPending = false;
    private Object mLock = new Object();
    @Override
    public boolean ak() {
        p.m("VPosBluetooth_IVT: open: " + isOpen);

        boolean ret = false;
        if(getBluetoothAddress() == null || "".equals(getBluetoothAddress())){
            p.n("VPosBluetooth_IVT: bluetooth address is null");
            return false;
        }
        if (mSelectedDevice == null) {
            mSelectedDevice = BluetoothIBridgeDevice.createBluetoothIBridgeDevice(bluetoothAddress);
        }
        if (adapter == null) {
            adapter = new BluetoothIBridgeAdapter(mContext);
        }
        p.n("VPosBluetooth_IVT: open state isOpen : " + isOpen + " ,mSelectedDevice.isConnected(): " + mSelectedDevice.isConnected());

        // Registering only when not yet open keeps a repeated ak() on an open link from
        // registering the receiver twice.
        if (!isOpen) {
            adapter.registerDataReceiver(this);
        }
        if (mSelectedDevice.isConnected()) {
            isOpen = true;
            ret = true;
        } else {
            synchronized (mLock) {
                isOpen = false;
                mConnectPending = true;
            }
            // A refused connect or a disabled adapter clears mConnectPending. That skips both
            // waits below, and ak() returns false.
            if (adapter.isEnabled()) {
                boolean mIsValid = adapter.connectDevice(mSelectedDevice);
                if (!mIsValid) {
                    synchronized (mLock) {
                        mConnectPending = false;
                    }
                }
            } else {
                synchronized (mLock) {
                    mConnectPending = false;
                }
            }
            if (mConnectPending) {
                int i = 0;
                p.l("VPosBluetooth_IVT: mSelectedDevice.isConnected() = " + mSelectedDevice.isConnected());
                int j = 0;
                // Waits while the device still reports connected, for at most 11 sleeps of 100 ms.
                // The j++ == 10 test breaks on the eleventh pass.
                while (mSelectedDevice.isConnected()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (j++ == 10) break;
                }

                // Polls every 200 ms. The i++ == 100 test breaks on the 101st pass and leaves i at
                // 101, about 20 s in all, which is the only case where the check below keeps
                // isOpen false.
                while (!mSelectedDevice.isConnected()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i++ == 100) {
                        p.l("VPosBluetooth_IVT: open time out");
                        isOpen = false;
                        break;
                    }
                }
                p.l("VPosBluetooth_IVT: open i = " + i);
                if (i < 101) isOpen = true;
            }
            // A failed open unregisters the receiver again.
            if ((adapter != null) && (!isOpen)) {
                adapter.unregisterDataReceiver(this);
            }
            ret = isOpen;
        }
        return ret;
    }

    /**
     * Unregisters the receiver and clears isOpen. The device is not disconnected and the adapter
     * is not destroyed here; only setBluetoothAddress with an empty address does that.
     */
    @Override
    public void close() {
        p.m("VPosBluetooth_IVT: close isOpen: " + isOpen);
        e(true);
        if ((adapter != null) && (isOpen)) {
            adapter.unregisterDataReceiver(this);

            synchronized (mLock) {
                isOpen = false;
            }
        }
        synchronized (mLock) {
            isOpen = false;
        }
    }

    private static final int BUFFER_SIZE = 1024 * 10;
    private byte[] receiveBuffer = new byte[BUFFER_SIZE];
    private int receiveLength = 0;
    /**
     * Runs before each send, so the next reply is stored from index 0 and its length counts from
     * zero.
     */
    private void resetReceiveState() {
        receiveLength = 0;
        for(int i=0; i<4; i++) {
            receiveBuffer[i] = 0;
        }
    }

    @Override
    public byte[] read() {
        byte[] ret = new byte[0];
        try {
            if (writeSend) {
                int need_read_len = 0;
                int len = 0;
                int old_len = 0;
                // Each pass copies receiveLength once, so the frame checks that follow use one
                // consistent length.
                while (!aq()) {
                    Thread.sleep(200);
                    if(mSelectedDevice != null && !mSelectedDevice.isConnected()) {
                        p.n("VPosBluetooth_IVT: read >> is not connected");
                        break;
                    }
                    len = receiveLength;
                    if (len > 0 && len != old_len) {
                        byte[] prbuf = new byte[len];
                        System.arraycopy(receiveBuffer, 0, prbuf, 0, len);
                        p.l(">>(" + len + ")[" + s.d(prbuf) + "]");
                    }
                    old_len = len;
                    if (len > 3) {
                        // Frame starts with 0x4D; bytes 1-2 hold the length, 4 bytes of overhead
                        if (receiveBuffer[0] != 0x4D) {
                            break;
                        }
                        // Example: header 4D 01 2C gives 1 * 256 + 44 + 4 = 304 expected bytes. A
                        // third byte of 0xC8 reads as -56, and the correction below turns it into
                        // 200.
                        need_read_len = (receiveBuffer[1] * 256);
                        int dataLenH = receiveBuffer[2];
                        if (dataLenH < 0)
                            dataLenH += 256;
                        need_read_len += dataLenH + 4;
                        // An exact match returns a copy of the frame. More bytes than expected
                        // ends the wait with an empty result, and fewer bytes keep the loop
                        // polling.
                        if (need_read_len == len) {
                            ret = new byte[len];
                            System.arraycopy(receiveBuffer, 0, ret, 0, len);
                            break;
                        } else if (need_read_len < len) {
                            break;
                        }
                    }
                }
                // When aq() returns true, any frame already copied is discarded.
                if (aq()) {
                    p.m("VPosBluetooth_IVT: read >> isNeedQuit");
                    ret = new byte[0];
                } else {
                    p.n("[read:" + s.d(ret) + "]");
                }
            }
        } catch (Exception e) {
            ret = new byte[0];
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void write(byte[] msgArr) {
        // Cleared first so that, if no send happens, read() returns empty instead of waiting on an
        // old reply.
        writeSend = false;
        if (isOpen) {
            resetReceiveState();
            if (mSelectedDevice != null && adapter != null && mSelectedDevice.isConnected()) {
                adapter.send(mSelectedDevice, msgArr, msgArr.length);
                writeSend = true;
                p.n("[write:" + s.d(msgArr) + "]");
            } else {
                p.m("VPosBluetooth_IVT: write error");
            }
        }
    }

    @Override
    public void onDataReceived(BluetoothIBridgeDevice device, byte[] buffer, int dataLen) {
        // Appends each chunk after the bytes already held. A chunk that would exceed BUFFER_SIZE
        // is dropped whole: with 10200 bytes held, 50 arriving bytes give 10250 > 10240, so
        // receiveLength stays 10200.
        if ((receiveLength + dataLen) <= BUFFER_SIZE) {
            System.arraycopy(buffer, 0, receiveBuffer, receiveLength, dataLen);
            receiveLength += dataLen;
        }
    }
}
