/*
 * Tests the classic RFCOMM path against a simulated MonitorDevice; each test launches a fresh
 * monitor screen and destroys it afterwards. The tests cover the readings shown after connecting
 * and the commands for NIBP start, lead choice and the automatic NIBP interval. They also cover a
 * refused connection, which must leave no reconnect timer, and a lost link, which must reconnect
 * by itself. A second reconnect must replace the first rather than run beside it.
 */
package com.garmera.monitor;

import static com.garmera.monitor.Screens.click;
import static com.garmera.monitor.Screens.seconds;
import static com.garmera.monitor.Screens.text;
import static device.MonitorDevice.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.RadioGroup;

import com.garmera.monitor.activity.MainActivity;
import com.garmera.monitor.bluetooth.BTController;

import device.MonitorDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ClassicBluetoothTest {

    private MonitorDevice device;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BTController bt;

    @Before
    public void launch() throws Exception {
        device = new MonitorDevice(false);
        controller = Screens.main();
        main = controller.get();
        bt = BTController.getDefaultBTController(null);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void connect() throws Exception {
        assertTrue(device.answerScan(main));
        assertTrue(waitFor(bt::isBTConnected));
    }

    @Test
    public void connectsShowsReadingsAndSendsCommands() throws Exception {
        connect();
        // onFoundDevice stops the scan before connecting, so discovery is off once the link is up.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals(MonitorDevice.NAME, text(main, R.id.tvBluetooth));
        device.readings.put("hr", 88);
        device.sendReadings();
        assertTrue(waitFor(() -> text(main, R.id.tvECG).equals("88")));

        click(main.findViewById(R.id.btnStart));
        // The NIBP start is the first command the device reads.
        assertArrayEquals(new byte[]{0x55, 0x10}, device.readCommands().get(0));
        assertTrue(waitFor(() -> text(main, R.id.tvNIBPResult).equals("120/80")));

        click(main.findViewById(R.id.ibShowChannels));
        click(((RadioGroup) main.findViewById(R.id.rgECGChannel)).getChildAt(2));
        // The third lead button has index 2, which is sent as the command's last byte.
        assertArrayEquals(new byte[]{0x55, 0x11, 2}, device.readCommands().get(1));

        // the NIBP auto interval starts a measurement each time its minutes have passed
        MyApplication.getInstance().setNIBPAutoInterval(1);
        // Two commands were already sent; the 60th tick at a one-minute interval sends the third
        // NIBP start.
        seconds(60);
        assertEquals(3, device.readCommands().size());
        // 59 more ticks stay below the next 60, so no command is sent; the following tick reaches
        // it.
        seconds(59);
        assertEquals(3, device.readCommands().size());
        seconds(1);
        assertEquals(4, device.readCommands().size());
    }

    @Test
    public void failedConnectionStartsNoReconnect() throws Exception {
        // A refused attempt ends with no link that was up, so onDisconnected must not call
        // reconnect.
        device.refuseConnections();
        assertTrue(device.answerScan(main));
        assertTrue(waitFor(() -> text(main, R.id.tvBluetooth).equals("Not connected")));
        assertFalse(bt.isBTConnected());
        // Reads the controller's private timer field; null shows that no reconnect was scheduled.
        assertNull(ReflectionHelpers.getField(bt, "mReconnectTimer"));
    }

    @Test
    public void lostLinkReconnects() throws Exception {
        connect();
        device.dropLink();
        assertTrue(waitFor(() -> !bt.isBTConnected()));
        assertEquals("Not connected", text(main, R.id.tvBluetooth));
        // No test code reconnects here: onDisconnected saw a link that was up and called
        // reconnect.
        assertTrue(waitFor(bt::isBTConnected));
        assertEquals(MonitorDevice.NAME, text(main, R.id.tvBluetooth));
        device.sendReadings();
        assertTrue(waitFor(() -> text(main, R.id.tvSPO2).equals("98")));
    }

    @Test
    public void secondReconnectReplacesTheFirst() throws Exception {
        connect();
        device.dropLink();
        device.refuseConnections();
        assertTrue(waitFor(() -> !bt.isBTConnected()));
        // Starts a second reconnect while the first may still be pending.
        bt.reconnect();
        device.dropLink();
        assertTrue(waitFor(bt::isBTConnected));
        // no timer is left to connect again and break the link
        Thread.sleep(2500);
        // Runs the main-looper tasks that fell due during the sleep, so a leftover timer would
        // fire here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bt.isBTConnected());
        device.sendReadings();
        assertTrue(waitFor(() -> text(main, R.id.tvSPO2).equals("98")));
    }
}
