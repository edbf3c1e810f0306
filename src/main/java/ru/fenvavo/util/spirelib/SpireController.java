/*
 * Drives a Spire card terminal over a Bluetooth RFCOMM link. Connecting and closing run on
 * background threads, and every terminal operation is wrapped in a Command and run through one
 * CommandInvoker on the shared ConnectionThread. The atomic flags connected and
 * transactionModeEnabled are shared with those threads, and executeCommand silently drops any
 * command while not connected, so connect must succeed before anything else works. A transaction
 * begins by storing StartTransactionData and entering transaction mode, and the later amount and
 * data responses read that stored data, so startTransaction must come before them.
 */
package ru.fenvavo.util.spirelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.fenvavo.util.spirelib.api.dto.ApplicationAndTransactionData;
import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.api.dto.EnterTransactionModeData;
import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.dto.StartTransactionData;
import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.command.Command;
import ru.fenvavo.util.spirelib.command.CommandInvoker;
import ru.fenvavo.util.spirelib.command.InterruptTransactionCommand;
import ru.fenvavo.util.spirelib.command.RebootCommand;
import ru.fenvavo.util.spirelib.command.standby.EnterTransactionModeCommand;
import ru.fenvavo.util.spirelib.command.standby.GetInformationCommand;
import ru.fenvavo.util.spirelib.command.standby.upload.InitialFileUploadCommand;
import ru.fenvavo.util.spirelib.command.transaction.EnterStandByModeCommand;
import ru.fenvavo.util.spirelib.command.transaction.icc.CompleteTransactionCommand;
import ru.fenvavo.util.spirelib.command.transaction.icc.GoOnlineCommand;
import ru.fenvavo.util.spirelib.command.transaction.icc.SendTransactionDataCommand;
import ru.fenvavo.util.spirelib.command.transaction.swiped.ProcessSwipedTransactionCommand;
import ru.fenvavo.util.spirelib.command.transaction.swiped.SendSwipedTransactionAmountCommand;
import ru.fenvavo.util.spirelib.enums.SpireCardInteractionType;
import ru.fenvavo.util.spirelib.enums.SpireProcessType;
import ru.fenvavo.util.spirelib.logging.SpireLogger;

import timber.log.Timber;

public class SpireController {

    /**
     * Written by the connect thread and by closeConnection, both under connectionLock; restart
     * clears it without closing it.
     */
    private BluetoothSocket btSocket;
    private ConnectionThread connectionThread;
    private SpireCallbackDistributor spireCallbackDistributor;
    private ExternalSpireCallbackReceiver spireCallbackReceiver;
    /**
     * Volatile so the value set by startTransaction on the caller's thread is visible to whichever
     * thread later reads it through getStartTransactionData.
     */
    private volatile StartTransactionData startTransactionData;

    private ConnectionHelper connectionHelper = new ConnectionHelper();
    private final TransactionHelper transactionHelper = new TransactionHelper();
    private final FileUploadHelper fileUploadHelper = new FileUploadHelper();
    /**
     * Serializes the connect loop with the closing path, so a socket is never closed halfway
     * through being set up.
     */
    private final Object connectionLock = new Object();

    private final CommandInvoker invoker = new CommandInvoker();
    /**
     * Set to true only after the socket connects and the ConnectionThread is started; cleared by
     * closeConnection or restart, and checked before every command is sent.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    private final AtomicBoolean transactionModeEnabled = new AtomicBoolean(false);

    /**
     * Held from uploadFile until onFileUploadEnded; only its length is read in this class, and
     * other code reads the bytes through getFileContent.
     */
    private byte[] fileContent;
    private String fileName;

    private SpireCardInteractionType cardInteractionType;

    public SpireController() {
    }

    public SpireController(ExternalSpireCallbackReceiver spireCallbackReceiver) {
        this.spireCallbackReceiver = spireCallbackReceiver;
    }

    public void enableLogging() {
        SpireLogger.setLoggingEnabled(true);
    }

    public void disableLogging() {
        SpireLogger.setLoggingEnabled(false);
    }

    public boolean isConnected() {
        return connected.get();
    }

    void clearFileData() {
        this.fileContent = null;
    }

    byte[] getFileContent() {
        return fileContent;
    }

    public void setCallbackReceiver(ExternalSpireCallbackReceiver spireCallbackReceiver) {
        this.spireCallbackReceiver = spireCallbackReceiver;
    }

    ExternalSpireCallbackReceiver getSpireCallbackReceiver() {
        return spireCallbackReceiver;
    }

    StartTransactionData getStartTransactionData() {
        return startTransactionData;
    }

    void enableTransactionMode() {
        transactionModeEnabled.set(true);
    }

    void disableTransactionMode() {
        transactionModeEnabled.set(false);
    }

    void prepareToReceiveEmvTags() {
        spireCallbackDistributor.prepareToReceiveEmvTags();
    }

    void onEmvTagsReceived() {
        spireCallbackDistributor.onEmvTagsReceived();
    }

    void prepareToUploadFile() {
        spireCallbackDistributor.prepareToUploadFile();
    }

    void onFileUploadEnded() {
        // File data is dropped before the distributor is notified, so code reacting to the end of
        // the upload already sees null content.
        clearFileData();
        spireCallbackDistributor.onFileUploadEnded();
    }

    synchronized SpireCardInteractionType getCardInteractionType() {
        return cardInteractionType;
    }

    synchronized void setCardInteractionType(SpireCardInteractionType cardInteractionType) {
        this.cardInteractionType = cardInteractionType;
    }

    /**
     * The distributor is created and initialised on the first connect only, and the same instance
     * is reused on later reconnects.
     */
    public void connect(final BluetoothDevice device) {
        if (spireCallbackDistributor == null) {
            spireCallbackDistributor = new SpireCallbackDistributorImpl(this);
            spireCallbackDistributor.init();
        }
        connectionHelper.connectBT(device);
    }

    public void disconnect() {
        connectionHelper.disconnect();
    }

    public void startTransaction(EnterTransactionModeData enterTransactionModeData, SpireTransactionType transactionType, long amount) {
        startTransaction(enterTransactionModeData, transactionType, amount, SpireProcessType.CONTACTLESS_FAIL_FORWARD_TO_ICC_OR_SWIPED);
    }

    public void startTransaction(EnterTransactionModeData enterTransactionModeData, SpireTransactionType transactionType, long amount, SpireProcessType processType) {
        // The transaction date is the time of this call, not of the later terminal exchange.
        startTransactionData = new StartTransactionData.Builder(processType).transactionDate(new Date(System.currentTimeMillis()))
                .transactionType(transactionType).amount(amount).build();
        executeCommand(new EnterTransactionModeCommand(enterTransactionModeData));
    }

    public void startTransaction(EnterTransactionModeData enterTransactionModeData, StartTransactionData startTransactionData) {
        this.startTransactionData = startTransactionData;
        executeCommand(new EnterTransactionModeCommand(enterTransactionModeData));
    }

    public void sendSwipedTransactionAmount(boolean requestOnlinePin, boolean allowPinByPass) {
        // The amount comes from the stored start data, so a startTransaction overload must have
        // run first.
        transactionHelper.sendSwipedTransactionAmount(startTransactionData.getAmount(), requestOnlinePin, allowPinByPass);
    }

    public void completeSwipedTransaction(SpireSwipedTransactionResult transactionResult) {
        transactionHelper.completeSwipedTransaction(transactionResult);
    }

    /**
     * Fills in the transaction type and amount of the started transaction and sends the data to the terminal.
     */
    public void sendGetTransactionAndApplicationDataResponse(ApplicationAndTransactionData data) {
        data.setTransactionType(startTransactionData.getTransactionType());
        data.setAmount(startTransactionData.getAmount());
        transactionHelper.sendGetTransactionAndApplicationDataResponse(data);
    }

    public void goOnlineInIccTransaction(GoOnlineData data) {
        transactionHelper.goOnlineInIccTransaction(data);
    }

    public void completeTransaction(CompleteTransactionData data) {
        transactionHelper.completeTransaction(data);
    }

    public void getInformation() {
        executeCommand(new GetInformationCommand());
    }

    public void terminatePrompt() {
        executeCommand(new InterruptTransactionCommand());
    }

    public void uploadFile(byte[] content, String fileName) {
        this.fileContent = content;
        this.fileName = fileName;
        fileUploadHelper.uploadFile();
    }

    public void closeConnection() {
        connectionHelper.closeConnection();
    }

    public void rebootTerminal() {
        // The reboot command goes out while still connected; restart then clears the connected
        // flag and the socket reference without closing them, so later commands are dropped until
        // connect is called again.
        executeCommand(new RebootCommand());
        connectionHelper.restart();
    }

    /**
     * Sends a command on the current ConnectionThread. The invoker keeps it as its current
     * command, so repeatLastCommand can resend it. Unlike connect, a distributor created here is
     * not initialised.
     */
    void executeCommand(Command command) {
        if (connected.get() == false) return;

        if (spireCallbackDistributor == null) {
            spireCallbackDistributor = new SpireCallbackDistributorImpl(this);
        }
        command.setConnectionThread(connectionThread);
        invoker.setCommand(command);
        if (invoker.getCommand() == null) return;
        // Locking on this makes sending exclusive with repeatLastCommand and with the synchronized
        // card interaction accessors, so two commands never write to the link at once.
        synchronized (this) {
            invoker.execute();
        }
    }

    /**
     * Returns the reader to the standby mode.
     */
    public void quitTransactionMode() {
        Timber.d("root + quitTransactionMode");
        executeCommand(new EnterStandByModeCommand(this));
    }

    /**
     * Resends whatever command the invoker still holds, without setting a new one; nothing is sent
     * while disconnected.
     */
    void repeatLastCommand() {
        SpireLogger.logMessage("Retry send previous command");
        if (connected.get() == false) return;
        synchronized (this) {
            invoker.execute();
        }
    }

    /**
     * Queries the reader information to check the connection.
     */
    void ping() {
        // The connection thread is told about the ping before the information request is queued.
        connectionThread.pingRequestWillBeSentToConnectedDevice();
        getInformation();
    }

    private final class FileUploadHelper {
        void uploadFile() {
            // Only the file name and size go out in the initial command; uploadFile must have set
            // fileContent first, or this dereference fails.
            long fileSize = fileContent.length;
            InitialFileUploadCommand.InitialFileUploadData data = new InitialFileUploadCommand.InitialFileUploadData(fileName, fileSize);
            executeCommand(new InitialFileUploadCommand(data));
        }
    }

    private final class TransactionHelper {
        void sendSwipedTransactionAmount(long amount, boolean requestOnlinePin, boolean allowPinByPass) {
            executeCommand(new SendSwipedTransactionAmountCommand(amount, requestOnlinePin, allowPinByPass));
        }

        void completeSwipedTransaction(SpireSwipedTransactionResult transactionResult) {
            executeCommand(new ProcessSwipedTransactionCommand(transactionResult));
        }

        void sendGetTransactionAndApplicationDataResponse(ApplicationAndTransactionData data) {
            executeCommand(new SendTransactionDataCommand(data));
        }

        void goOnlineInIccTransaction(GoOnlineData data) {
            executeCommand(new GoOnlineCommand(data));
        }

        void completeTransaction(CompleteTransactionData data) {
            executeCommand(new CompleteTransactionCommand(data));
        }
    }

    private final class ConnectionHelper {

        private final AtomicBoolean interrupted = new AtomicBoolean(false);
        private final AtomicBoolean connecting = new AtomicBoolean(false);
        private final AtomicBoolean disconnecting = new AtomicBoolean(false);

        void connectBT(BluetoothDevice device) {
            connectToSpire(device);
        }

        /**
         * A new thread holds connectionLock for the whole attempt and loops until connected. If
         * socket creation fails, the attempt ends with onConnectionProcessAborted. If connecting
         * fails, onConnectionError is reported unless the attempt was interrupted, the socket is
         * closed, and the loop retries with a fresh socket. For example, if closeConnection
         * interrupts while connect() is blocking and connect() then throws, no error is reported,
         * and the next pass sees interrupted and aborts.
         */
        void connectToSpire(final BluetoothDevice device) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (connectionLock) {
                        connecting.set(true);
                        interrupted.set(false);
                        // Discovery is cancelled because an ongoing Bluetooth discovery slows down
                        // or disturbs RFCOMM connection attempts.
                        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                        btSocket = null;
                        while (!connected.get()) {
                            if (btSocket == null) {
                                try {
                                    btSocket = createBluetoothSocket(device);
                                } catch (IOException e) {
                                    btSocket = null;
                                    connecting.set(false);
                                    spireCallbackReceiver.onConnectionProcessAborted();
                                    return;
                                }
                                try {
                                    if (!interrupted.get()) {
                                        btSocket.connect();
                                        // The second check catches a closeConnection that arrived
                                        // while connect() was blocking; the socket is then closed
                                        // and the attempt reported as aborted.
                                        if (!interrupted.get()) {
                                            connecting.set(false);
                                            connected.set(true);
                                            connectionThread = new ConnectionThread(btSocket.getInputStream(), btSocket.getOutputStream(),
                                                    spireCallbackDistributor);
                                            connectionThread.start();
                                            spireCallbackReceiver.onConnected();
                                            // An information request is sent at once as a check
                                            // that the new link answers.
                                            ping();
                                            // An interruption that comes after connected was set
                                            // is no longer handled by the abort branches, so a
                                            // normal disconnect is started instead.
                                            if (interrupted.get()) {
                                                disconnect();
                                            }
                                        } else {
                                            connecting.set(false);
                                            btSocket.close();
                                            btSocket = null;
                                            spireCallbackReceiver.onConnectionProcessAborted();
                                            return;
                                        }
                                    } else {
                                        connecting.set(false);
                                        btSocket.close();
                                        btSocket = null;
                                        spireCallbackReceiver.onConnectionProcessAborted();
                                        return;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (!interrupted.get()) {
                                        spireCallbackReceiver.onConnectionError();
                                    }
                                    if (btSocket != null) {
                                        try {
                                            btSocket.close();
                                        } catch (IOException ignore) {
                                        }
                                    }
                                    btSocket = null;
                                }
                            }
                        }
                    }
                }
            }.start();
        }

        /**
         * In transaction mode the reader is first asked to return to standby, and a watchdog
         * closes the link after 3 seconds if it is still connected. The compareAndSet on
         * disconnecting lets only one closing path go ahead; outside transaction mode the link is
         * closed at once.
         */
        void disconnect() {
            new Thread() {
                @Override
                public void run() {
                    if (transactionModeEnabled.get()) {
                        Timber.d("disconnect + quitTransactionMode");
                        quitTransactionMode();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    TimeUnit.SECONDS.sleep(3);
                                    if (connected.get() && disconnecting.compareAndSet(false, true)) {
                                        SpireLogger.logMessage("Timeout disconnection hook works");
                                        closeConnection();
                                    }
                                } catch (InterruptedException ignore) {

                                }
                            }
                        }.start();
                    } else {
                        if (disconnecting.compareAndSet(false, true)) {
                            closeConnection();
                        }
                    }
                }
            }.start();
        }

        /**
         * While a connect attempt is in progress, this only sets interrupted and leaves the
         * connect thread to abort. Otherwise it takes connectionLock, and getAndSet makes the
         * close happen once even when called repeatedly. onDisconnected fires only if closing the
         * socket did not throw. Every branch resets disconnecting, so a later disconnect can run
         * again.
         */
        void closeConnection() {
            new Thread() {
                @Override
                public void run() {
                    if (connecting.get()) {
                        interrupted.set(true);
                        disconnecting.set(false);
                        SpireLogger.logMessage("Connection process has been cancelled.");
                    } else {
                        synchronized (connectionLock) {
                            if (connected.getAndSet(false)) {
                                SpireLogger.logMessage("Closing bluetooth connection");
                                if (connectionThread != null) {
                                    connectionThread.closeConnection();
                                }
                                try {
                                    if (btSocket != null) {
                                        btSocket.close();
                                        btSocket = null;
                                    } else {
                                        btSocket = null;
                                    }
                                    spireCallbackReceiver.onDisconnected();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                disconnecting.set(false);
                            } else {
                                disconnecting.set(false);
                            }
                        }
                    }
                }
            }.start();
        }

        /**
         * Only resets state; the socket and ConnectionThread are left open, and the next connect
         * builds new ones.
         */
        void restart() {
            connected.set(false);
            btSocket = null;
        }
    }

    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket socket;
        // The standard Serial Port Profile service UUID, used for RFCOMM serial links.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        try {
            // Three attempts are made in turn: createRfcommSocketToServiceRecord through
            // reflection, then the non-public createRfcommSocket on channel 1, then the public
            // call directly. Only an IOException from the last reaches the connect thread, which
            // then aborts the attempt.
            Method m = device.getClass().getMethod("createRfcommSocketToServiceRecord",
                    UUID.class);
            socket = (BluetoothSocket) m.invoke(device, uuid);
        } catch (Exception e) {
            try {
                Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                socket = (BluetoothSocket) m.invoke(device, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                btSocket = null;
                socket = device.createRfcommSocketToServiceRecord(uuid);
            }
        }
        return socket;
    }
}
