/*
 * Runs one full pass over BLE in Robolectric. A simulated MonitorDevice answers the scan, and the
 * screen connects through the LE service set up by Phone. Readings and an NIBP command then cross
 * the link both ways, and a dropped link must show as disconnected. The last check counts unbound
 * service connections after the screen is destroyed.
 */
package com.garmera.monitor;

import static com.garmera.monitor.Screens.click;
import static com.garmera.monitor.Screens.text;
import static device.MonitorDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garmera.monitor.activity.MainActivity;
import com.garmera.monitor.bluetooth.BTController;

import device.MonitorDevice;
import phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BleTest {

    @Test
    public void connectsCarriesDataBothWaysAndDisconnects() throws Exception {
        MonitorDevice device = new MonitorDevice(true);
        // Makes the BLE service available for the app to bind before the screen launches.
        Phone.provideLeService(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Screens.main();
        MainActivity main = controller.get();
        BTController bt = BTController.getDefaultBTController(null);

        assertTrue(device.answerScan(main));
        assertTrue(waitFor(bt::isBTConnected));
        assertEquals(MonitorDevice.NAME, text(main, R.id.tvBluetooth));
        device.sendReadings();
        // Readings arrive off the main thread, so waitFor polls until the temperature text
        // appears.
        assertTrue(waitFor(() -> text(main, R.id.tvTEMP).equals("36.6")));

        click(main.findViewById(R.id.btnStart));
        // The device records each command it receives; the button must send 0x55 0x10.
        assertArrayEquals(new byte[]{0x55, 0x10}, device.commands.get(0));
        assertTrue(waitFor(() -> text(main, R.id.tvNIBPResult).equals("120/80")));

        device.dropLink();
        assertTrue(waitFor(() -> !bt.isBTConnected()));
        assertEquals("Not connected", text(main, R.id.tvBluetooth));
        controller.pause().stop().destroy();
        // the link's end already unbound the service: closing the app does not unbind it again
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
