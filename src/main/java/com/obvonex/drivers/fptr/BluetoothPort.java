/*
 * Serial byte transport over a Bluetooth RFCOMM link to one device chosen by MAC address, using a
 * fixed service UUID. setSettings supplies the address, the connection type and the adapter
 * auto-on/off flags, and must run before open. open powers the adapter if allowed, connects with
 * up to three tries, starts a thread that appends incoming bytes to a shared list, and registers a
 * broadcast receiver; close reverses these steps. read polls that list until the requested count
 * is present or the read timeout passes, while write goes straight to the socket stream; on
 * disconnect, adapter shutdown or lost bond the receiver reports EC_CONNECTION_LOST through the
 * error handler.
 */
package com.obvonex.drivers.fptr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.obvonex.drivers.paycard.settings.DeviceSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BluetoothPort {

    /**
     * Error code the broadcast receiver passes to the error handler when a link that is opened and
     * connected is found to be lost.
     */
    public static final int EC_CONNECTION_LOST = -21;

    /**
     * Values for the ConnectionType setting, read by doConnect to choose how the socket is built:
     * a secure service-record socket, an insecure one via reflection, or a direct channel socket
     * via reflection.
     */
    public static final int CONNECTION_TYPE_NORMAL = 1;
    public static final int CONNECTION_TYPE_INSECURE = 2;
    public static final int CONNECTION_TYPE_REFLECTION = 3;

    private static final String TAG = "TransportBluetooth";
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Read deadline in milliseconds, measured from the start of each read call; the constructor
     * sets it to 2000.
     */
    private int timeRead;

    /**
     * Bond state captured in connectToDevice; incoming pairing requests are auto-confirmed only
     * when this was BONDED.
     */
    private int bondStateOnOpening = BluetoothDevice.BOND_NONE;
    /**
     * Both adapter flags are replaced by setSettings, which sets each one true only for the value
     * "1".
     */
    private boolean autoEnableBluetooth = true;
    private boolean autoDisableBluetooth = false;
    /**
     * Stays at its previous value when the ConnectionType setting is not a number.
     */
    private int connectionType = CONNECTION_TYPE_NORMAL;

    private String deviceAddr = "";
    private BluetoothAdapter adapter = null;
    private BluetoothSocket socket = null;
    private InputStream  inStream;
    private OutputStream outStream;

    private boolean isOpened = false;
    /**
     * Volatile so that a change made inside the broadcast receiver callback is seen by threads
     * calling isConnected().
     */
    private volatile boolean isConnected = false;
    /**
     * FIFO byte buffer filled by ReceiverThread through addData and drained by getData; those
     * helpers lock on the list itself.
     */
    private List<Byte> mData = new ArrayList<Byte>();
    private ReceiverThread mReceiverThread = null;
    private Context mContext = null;
    private IFptr.ErrorHandler mErrorHandler = null;

    /**
     * Watches four broadcasts; each branch acts only for this port's address (the adapter-state
     * branch acts for any device), and the loss branches act only while the port is both opened
     * and connected.
     */
    private final BroadcastReceiver mDisconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A pairing request from the already bonded target is confirmed through a reflective
            // setPairingConfirmation(true) call; any failure is only printed.
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                if (bondStateOnOpening == BluetoothDevice.BOND_BONDED) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if ((device != null) && (device.getAddress().equals(deviceAddr))) {
                        try {
                            Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                            Method m = device.getClass().getMethod("setPairingConfirmation", boolean.class);
                            m.invoke(device, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Because isConnected is cleared here and the condition requires it, later
                // disconnect, state or bond events for the same loss do not raise the error a
                // second time.
                if ((device != null) && (device.getAddress().equals(deviceAddr)) && (isOpened && isConnected)) {
                    Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                    mData.clear();
                    isConnected = false;
                    raiseError(EC_CONNECTION_LOST);
                    Log.d(TAG, "Connection lost (disconnected)");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);

                if (((state == BluetoothAdapter.STATE_OFF) || (state == BluetoothAdapter.STATE_TURNING_OFF))
                    && (isOpened && isConnected)) {
                    Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                    mData.clear();
                    isConnected = false;
                    raiseError(EC_CONNECTION_LOST);
                    Log.d(TAG, "Connection lost (adapter disabled)");
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if ((device != null) && (device.getAddress().equals(deviceAddr)) && (isOpened && isConnected)) {
                    Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                    int currentbondState = device.getBondState();
                    Log.d(TAG, String.format("Bond state of <%s> changed to %s", deviceAddr, bondState(currentbondState))); 
                    // A bond moving to BONDING or NONE also counts as a lost link; a change that
                    // ends in BONDED is only logged.
                    if (currentbondState != BluetoothDevice.BOND_BONDED) {
                        mData.clear();
                        isConnected = false;
                        raiseError(EC_CONNECTION_LOST);
                        Log.d(TAG, "Connection lost (bond losted)");
                    }
                }
            }
        }
    };

    /**
     * The default adapter may be null on hardware without Bluetooth; in that case enableBluetooth
     * makes every open fail.
     */
    BluetoothPort(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        setTimeouts(2000);
        mContext = context;
    }

    private void raiseError(int errorCode) {
        if (mErrorHandler != null) {
            mErrorHandler.onErrorOccurred(errorCode);
        }
    }

    /**
     * Converts a bond-state constant into a label for log output; unknown values become "???".
     */
    private String bondState(int state) {
        switch (state) {
        case BluetoothDevice.BOND_BONDED:
            return "BONDED";
        case BluetoothDevice.BOND_BONDING:
            return "BONDING";
        case BluetoothDevice.BOND_NONE:
            return "NONE";
        default:
            return "???";
        }
    }

    public void destroy() {
        close();
    }

    /**
     * Closes the port, if it is still open, when the object is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    public void setErrorHandler(IFptr.ErrorHandler handler) {
        mErrorHandler = handler;
    }

    /**
     * Without a context no receiver is registered, so a loss can never be detected and the link is
     * always reported as connected.
     */
    public boolean isConnected() {
        if (mContext == null) {
            return true;
        } else {
            return isConnected; 
        }
    }

    /**
     * Parses the XML settings; the address read here is the one connectToDevice uses, so a change
     * takes effect only on the next open.
     */
    public void setSettings(String settings) {
        DeviceSettings ds = new DeviceSettings();
        ds.fromXML(settings);

        if (ds.get("AutoEnableBluetooth").equalsIgnoreCase("1"))
            autoEnableBluetooth = true;
        else
            autoEnableBluetooth = false;

        if (ds.get("AutoDisableBluetooth").equalsIgnoreCase("1"))
            autoDisableBluetooth = true;
        else
            autoDisableBluetooth = false;

        deviceAddr = ds.get("MACAddress");

        try {
            connectionType = Integer.parseInt(ds.get("ConnectionType"));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * isOpened becomes true only after the adapter is on and the socket is connected; on failure
     * the method returns silently, so callers must check isOpened(). The receiver is registered
     * after the connection, so events raised while connecting are not handled.
     */
    public void open() {
        if (!isOpened) {
            // Включение Bluetooth
            if (enableBluetooth()) {
                // Подключение к устройству
                if (connectToDevice()) {
                    // Зарегистрируем ресивер
                    if (mContext != null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

                        mContext.registerReceiver(mDisconnectReceiver, filter);
                    }

                    isOpened = true;
                }
            }
        }
    }

    /**
     * isOpened is cleared before the socket is closed, so any disconnect broadcast caused by
     * closing fails the receiver's isOpened check and raises no error. Unread bytes are discarded,
     * the link is torn down, and the adapter is turned off only if auto-disable is set.
     */
    public void close() {
        if (isOpened) {
            // Снимем ресивер
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(mDisconnectReceiver);
                }
            } catch (Exception e) { }
            
            isOpened = false;
            purge();
            disconnectFromDevice();
            disableBluetooth();
        }
    }

    public boolean isOpened() {
        return this.isOpened;
    }

    /**
     * All-or-nothing: it returns exactly size bytes or null. It busy-polls getData without
     * sleeping until the deadline. For example, with timeRead 2000 and 5 bytes buffered, read(8)
     * returns null after about 2 s and leaves the 5 bytes in the buffer.
     */
    public byte[] read(int size) {
        if (!isOpened()) {
            return null;
        }
        if (size <= 0) {
            return null;
        }
        byte[] data;

        long startTime = SystemClock.elapsedRealtime();
        long maxTime = startTime + timeRead;
        while (true) {
            if (SystemClock.elapsedRealtime() > maxTime) {
                return null;
            }
            data = getData(size);
            if (data != null) {
                return data;
            }
        }
    }

    /**
     * Returns the byte count on success, 0 when the port is closed or data is null, and -1 on an
     * IOException; a write failure does not change isConnected.
     */
    public int write(byte[] data) {
        if (!isOpened()) {
            return 0;
        }
        if (data == null) {
            return 0;
        }
        try {
            outStream.write(data);
            outStream.flush();
            return data.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passing -1 keeps the current read timeout.
     */
    public void setTimeouts(int timeoutRead) {
        if (timeoutRead != -1) {
            timeRead = timeoutRead;
        }
    }

    /**
     * Discards every buffered byte that has not yet been read.
     */
    public void purge() {
        clearData();
    }

    /**
     * Returns false only when there is no adapter, or when auto-enable was tried and the adapter
     * still reports disabled. If the adapter is off and auto-enable is off, it returns true, and
     * connectToDevice then fails its isEnabled check.
     */
    private boolean enableBluetooth() {
        if (adapter == null) {
            Log.d(TAG, "No bluetooth adapter present.");
            return false;
        } else {
            // check that adapter is really enabled
            if (!adapter.isEnabled() && autoEnableBluetooth) {
                waitForBluetoothEnabling();
                if (!adapter.isEnabled()) {
                    Log.d(TAG, "Cannot enable bluetooth adapter.");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * If enable() is accepted, polls every 100 ms until the adapter reports enabled or the thread
     * is interrupted; if enable() returns false it does not wait.
     */
    private void waitForBluetoothEnabling() {
        if (adapter.enable() == true) {
            while (!adapter.isEnabled()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    private void disableBluetooth() {
        if ((adapter != null) && (adapter.isEnabled()) && (autoDisableBluetooth)) {
            adapter.disable();
            Log.d(TAG, "Disabling bluetooth adapter.");
        }
    }

    /**
     * Returns a connected socket or null. An unknown connectionType value and any reflection error
     * both leave the socket null. A socket that fails to connect is closed before null is
     * returned.
     */
    private BluetoothSocket doConnect(BluetoothDevice device) {
        Log.d(TAG, "Creating bluetooth socket...");
        BluetoothSocket tmp = null;
        try {
            if (connectionType == CONNECTION_TYPE_INSECURE) {
                Log.d(TAG, "... using insecure socket");
                try {
                    Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[] {UUID.class});
                    tmp = (BluetoothSocket) m.invoke(device, MY_UUID);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (connectionType == CONNECTION_TYPE_REFLECTION) {
                Log.d(TAG, "... using creating socket directly");
                try {
                    Method m = device.getClass().getMethod("createRfcommSocket", new Class[] {int.class});
                    // Opens RFCOMM channel 1 directly instead of resolving the service UUID.
                    tmp = (BluetoothSocket) m.invoke(device, Integer.valueOf(1));
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (connectionType == CONNECTION_TYPE_NORMAL) {
                Log.d(TAG, "... using secure version");
                tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
            }
            if (tmp == null) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            Log.d(TAG, "Connecting to remote bluetooth device.");
            tmp.connect();
        } catch (IOException ioex) {
            Log.d(TAG, "Cannot connect to remote device.");
            ioex.printStackTrace();
            try {
                tmp.close();
            } catch (IOException ioex2) {
            }
            return null;
        }
        Log.d(TAG, "Connection to remote device established.");
        return tmp;
    }

    /**
     * The address is upper-cased because BluetoothAdapter.checkBluetoothAddress accepts only
     * upper-case hex digits. Only a device that is already bonded is attempted; for any other
     * device the method returns false without trying.
     */
    private boolean connectToDevice() {
        boolean res = false;

        if ((adapter != null) && (adapter.isEnabled()) && (deviceAddr != null)) {
            if (!BluetoothAdapter.checkBluetoothAddress(deviceAddr.toUpperCase(Locale.getDefault()))) {
                Log.d(TAG, String.format("Invalid MAC <%s>", deviceAddr.toUpperCase(Locale.getDefault())));
            } else {
                BluetoothDevice device = null;
                Log.d(TAG, String.format("Getting remote bluetooth device for MAC <%s>", deviceAddr.toUpperCase(Locale.getDefault())));
                try {
                    device = adapter.getRemoteDevice(deviceAddr.toUpperCase(Locale.getDefault()));
                } catch (IllegalArgumentException ex) {
                    Log.d(TAG, "Cannot get remote device.");
                    ex.printStackTrace();
                }
                if (device != null) {
                    // Discovery is cancelled first because an ongoing scan slows down RFCOMM
                    // connections.
                    adapter.cancelDiscovery();

                    bondStateOnOpening = device.getBondState();
                    if (bondStateOnOpening == BluetoothDevice.BOND_BONDED) {
                        // Up to three attempts, each failure followed by a 1 s pause, so three
                        // failures cost the connect time of each attempt plus 3 s.
                        for (int i = 0; i < 3; i++) {
                            socket = doConnect(device);
                            if (socket != null) {
                                break;
                            } else {
                                sleep(1000);
                            }
                        }
                        if ((socket != null) && (socket.isConnected())) {
                            InputStream tmpIn;
                            OutputStream tmpOut;
                            try {
                                tmpIn = socket.getInputStream();
                                tmpOut = socket.getOutputStream();
                            } catch (IOException e) {
                                // If the streams cannot be obtained, the socket is closed and
                                // cleared so that no half-open link remains.
                                try {
                                    socket.close();
                                } catch (IOException er) {
                                }
                                socket = null;
                                return res;
                            }
                            inStream = tmpIn;
                            outStream = tmpOut;
                            // The receiver thread is started before isConnected is set, so bytes
                            // that arrive right after the connection are buffered.
                            mReceiverThread = new ReceiverThread(inStream);
                            mReceiverThread.start();
                            isConnected = true;
                            res = true;
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * cancel() only sets a flag that is checked between reads; closing the socket is what wakes a
     * read that is blocked, which ends the thread through its catch. The final 1 s pause delays
     * any reopen that follows a close.
     */
    private void disconnectFromDevice() {
        Log.d(TAG, "Disconnecting from device.");
        if (mReceiverThread != null) {
            mReceiverThread.cancel();
            mReceiverThread = null;
        }
        inStream = null;
        outStream = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ioex) {
            }
            socket = null;
        }
        isConnected = false;
        sleep(1000);
    }

    private void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Appends the bytes in order under the list lock.
     */
    private void addData(byte[] data) {
        synchronized (mData) {
            int size = data.length;
            for (int i = 0; i < size; i++) {
                mData.add(data[i]);
            }
        }
    }

    /**
     * Removes from the head under the lock. For example, with 5 bytes buffered, getData(3) returns
     * the first three and leaves two; getData(6) returns null and removes nothing.
     */
    private byte[] getData(int size) {
        synchronized (mData) {
            byte[] res;

            if (mData.size() < size) {
                res = null;
            } else {
                res = new byte[size];
                for (int i = 0; i < size; i++) {
                    res[i] = mData.remove(0);
                }
            }
            return res;
        }
    }

    private void clearData() {
        synchronized (mData) {
            mData.clear();
        }
    }

    /**
     * Reads up to 1024 bytes per call, copies exactly the count read, and appends it. At end of
     * stream read returns -1, so new byte[count] throws and the catch ends the thread; any other
     * IOException ends it the same way.
     */
    private class ReceiverThread extends Thread {

        private boolean mCanceled = false;
        private InputStream mInStream;

        public ReceiverThread(InputStream in) {
            mInStream = in;
        }

        public void cancel() {
            mCanceled = true;
        }

        public void run() {
            byte[] arrayOfByte = new byte[1024];
            try {
                while (!mCanceled) {
                    if (mInStream != null) {
                        int count = mInStream.read(arrayOfByte);
                        byte[] limitedArrayOfByte = new byte[count];
    
                        for (int i = 0; i < count; i++) {
                            limitedArrayOfByte[i] = arrayOfByte[i];
                        }
    
                        addData(limitedArrayOfByte);
                    }
                }
            } catch (Throwable t) {
                // Если возникло исключение - игнорируем его
            }
        }
    }
}
