/*
 * Connects a SpireController to a SpireDeviceStandIn through a Robolectric Bluetooth socket, so
 * tests can drive the controller against the device's replies. A dynamic proxy catches every
 * ExternalSpireCallbackReceiver call the controller makes and queues it as a method name plus
 * arguments. await takes from that queue until the wanted name turns up. Call connect before
 * startPayment and call close at the end; card gives a CardProfile filled from this class's
 * constants.
 */
package ru.fenvavo.util.spirelib;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowBluetoothSocket;

import ru.fenvavo.util.spirelib.api.dto.EnterTransactionModeData;
import ru.fenvavo.util.spirelib.api.dto.StartTransactionData;
import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.enums.SpireProcessType;
import spire.device.SpireDeviceStandIn;
import spire.device.SpireDeviceStandIn.CardProfile;

/** A SpireController linked to a device stand-in through the Bluetooth socket's streams. */
class SpireLink {
    /**
     * The device, the transaction request and card() all use these, so a test can compare what the
     * controller reports with them.
     */
    static final String SERIAL = "SPM20417", VERSION = "2.4.11", AID = "A0000000031010";
    static final String PAN = "4111111111111111", MASKED = "411111******1111=2512", ENC = "8F3A", KSN = "FFFF0001", PIN = "9C41", PIN_KSN = "FFFF0002";

    final SpireDeviceStandIn device;
    final SpireController controller;
    private final BluetoothDevice bluetoothDevice;
    /**
     * Each entry is {method name, argument array}. It is filled on whatever thread the controller
     * calls back on and drained by await.
     */
    private final BlockingQueue<Object[]> callbacks = new LinkedBlockingQueue<>();

    SpireLink() throws Exception {
        bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:12:6F:00:00:01");
        // Robolectric hands the same socket to every RFCOMM request, so the controller gets this one.
        ShadowBluetoothSocket socket = shadowOf(bluetoothDevice.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")));
        // The device gets the feeder of the socket's input stream, and the socket's output goes to
        // the device's hostOutput, so what the controller writes reaches the device.
        device = new SpireDeviceStandIn(SERIAL, VERSION, socket.getInputStreamFeeder());
        socket.setOutputStream(device.hostOutput());
        controller = new SpireController((ExternalSpireCallbackReceiver) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ExternalSpireCallbackReceiver.class},
                (proxy, method, args) -> {
                    // A call with no arguments is stored with an empty array rather than null, so
                    // await always hands back an array.
                    callbacks.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
                    return null;
                }));
    }

    SpireLink connect() throws InterruptedException {
        controller.connect(bluetoothDevice);
        // Order matters: await drops every callback it passes over, so an onPingSuccess queued
        // before onConnected would be lost, and this second wait would fail after 5 s.
        await("onConnected");
        await("onPingSuccess");
        return this;
    }

    /** Waits up to 5 s for the callback, passing over the others; returns its arguments. */
    Object[] await(String callback) throws InterruptedException {
        // The deadline is fixed once, so skipped callbacks use up the same 5 s. After it passes,
        // poll gets a non-positive wait and returns null at once on an empty queue, which ends the
        // loop.
        long end = System.currentTimeMillis() + 5000;
        for (Object[] c; (c = callbacks.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            // Callbacks passed over are removed from the queue, so a later await cannot find them.
            if (c[0].equals(callback)) return (Object[]) c[1];
        }
        throw new AssertionError("no " + callback);
    }

    /** As SpireControllerPrototype.getCardDataTransaction starts a payment. */
    void startPayment(long amount) {
        // Only the serial is set for transaction mode. The call returns at once, and its outcome
        // arrives as callbacks to await.
        controller.startTransaction(new EnterTransactionModeData.Builder(SERIAL).build(),
                new StartTransactionData.Builder(SpireProcessType.CONTACTLESS_FAIL_FORWARD_TO_ICC_OR_SWIPED)
                        .transactionDate(new Date()).transactionType(SpireTransactionType.PAYMENT)
                        .amount(amount).entryModeCode("02").build());
    }

    static CardProfile card(char entry) {
        // Builds a fresh profile on every call, so a test may change its fields without affecting
        // other tests.
        CardProfile card = new CardProfile(entry, AID);
        card.tags.put("5A", PAN);
        card.tags.put("9F26", "1A2B3C4D5E6F7081");
        card.tags.put("50", "VISA");
        card.maskedTrack2 = MASKED;
        card.encryptedTrack2 = ENC;
        card.ksn = KSN;
        card.clearTrack2Length = 37;
        return card;
    }

    void close() {
        controller.closeConnection();
    }
}
