package com.garmera.monitor.bluetooth;

import java.util.UUID;

/**
 * The monitor's BLE data service: the device notifies its packets on the receive characteristic
 * and takes the app's commands on the send characteristic.
 */
public class Const {
	public static final UUID UUID_SERVICE_DATA = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTER_RECEIVE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTER_SEND = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
