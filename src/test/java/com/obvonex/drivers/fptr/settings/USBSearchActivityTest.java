/*
 * Robolectric test of the USB device picker. Two devices are registered with the shadow
 * UsbManager, only one with permission. The activity is set up, and the test waits for its title
 * before counting the list rows. It then clicks the permitted device and checks the vendor and
 * product IDs in the result intent.
 */
package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The driver's own screen for choosing a USB printer, started as its caller would start it. */
@RunWith(RobolectricTestRunner.class)
public class USBSearchActivityTest {

    @Test
    public void listsTheDevicesItMayUseAndReturnsThePickedOne() throws Exception {
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // true grants this device's permission to the app; the device on the next line is added
        // without permission, and the row count below expects it not to be listed.
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/002", 0x2912, 0x0005), true);
        shadowOf(usb).addOrUpdateUsbDevice(device("/dev/bus/usb/001/003", 0x1234, 0x0001), false);
        Activity screen = Robolectric.buildActivity(USBSearchActivity.class).setup().get();
        ListView list = screen.findViewById(res.get(screen, "listDevices", "id"));
        // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time, until
        // the title matches. If it never matches, the loop just ends and the count assertion
        // reports the state.
        for (int i = 0; i < 250 && !"Выбор устройства".contentEquals(screen.getTitle()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The section's header and the one device permitted.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the device row; position 0 is the header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("USB", result.getStringExtra(USBSearchActivity.EXTRA_DEVICE_NAME));
        // The IDs come back as four upper-case hex digits: 0x2912 as 2912, and 0x0005 as 0005 with
        // its leading zeros kept.
        assertEquals("2912", result.getStringExtra(USBSearchActivity.EXTRA_DEVICE_VID));
        assertEquals("0005", result.getStringExtra(USBSearchActivity.EXTRA_DEVICE_PID));
    }

    /**
     * Builds a UsbDevice through the framework's builder, with fixed descriptor strings, no
     * configurations, and a serial reader that answers 1 for any package.
     */
    private static UsbDevice device(String name, int vendor, int product) {
        return new UsbDevice.Builder(name, vendor, product, 0, 0, 0, "ATOL", "FPrint", "1.0", new UsbConfiguration[0],
                "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }
}
