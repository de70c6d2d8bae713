package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garmera.monitor.bluetooth.Const;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Stand-in for the Bluetooth patient-monitor device, not the real device: it plays the device's
 * side over Robolectric's Bluetooth shadows. Classic: it holds the other end of the RFCOMM socket.
 * BLE (an address starting 00:A0:50): it offers the data service of Const, notifies packets on
 * the receive characteristic and takes commands written to the send characteristic.
 * It sends packets built from the readings it is given (0x55, type, values; layout in
 * MainActivity.onReceiveData) and answers the NIBP start command with the NIBP readings.
 */
public class MonitorDevice {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final String NAME = "Berry";

	/** Readings by name; the TEMP reading is in tenths of °C. */
	public final Map<String, Integer> readings = new LinkedHashMap<>();
	/** Every command the app has sent, in order. */
	public final List<byte[]> commands = new ArrayList<>();
	public final BluetoothDevice device;
	private final boolean isBle;
	private BluetoothSocket socket;
	private BluetoothGatt gatt;
	private BluetoothGattCallback appCallback;
	private final BluetoothGattService service = new BluetoothGattService(Const.UUID_SERVICE_DATA,
			BluetoothGattService.SERVICE_TYPE_PRIMARY);
	private final BluetoothGattCharacteristic receive = new BluetoothGattCharacteristic(Const.UUID_CHARACTER_RECEIVE,
			BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
	private final BluetoothGattCharacteristic send = new BluetoothGattCharacteristic(Const.UUID_CHARACTER_SEND,
			BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);

	public MonitorDevice(boolean isBle) throws IOException {
		this.isBle = isBle;
		String[] values = {"hr=72", "resp=18", "spo2=98", "pr=72", "nibphigh=120", "nibplow=80", "temp=366",
				"etco2=38", "insco2=0"};
		for (String value : values) {
			String[] pair = value.split("=");
			readings.put(pair[0], Integer.parseInt(pair[1]));
		}
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(isBle ? "00:A0:50:12:34:56" : "00:11:22:33:44:55");
		shadowOf(device).setName(NAME);
		if (isBle) {
			receive.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
			service.addCharacteristic(receive);
			service.addCharacteristic(send);
			shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);
		} else {
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		}
	}

	/** Takes a GATT connection: the link comes up once the app's looper runs, as a radio link would. */
	private void onGattConnection(BluetoothGatt newGatt) {
		gatt = newGatt;
		appCallback = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(receive);
		shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				appCallback.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				appCallback.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
				if (characteristic == send) {
					onCommand(characteristic.getValue());
				}
			}
		});
		new android.os.Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
	}

	/** Answers a running scan with the broadcast the system sends for a found device. */
	public boolean answerScan(Context context) {
		if (!BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
			return false;
		}
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		return true;
	}

	/** Classic: every later connection attempt fails, as when the device is switched off. */
	public void refuseConnections() throws IOException {
		socket.close();
	}

	/** Ends the link from the device's side; a later connection gets a new socket. */
	public void dropLink() throws IOException {
		if (isBle) {
			shadowOf(gatt).notifyDisconnection(device.getAddress());
		} else {
			shadowOf(socket).getInputStreamFeeder().close();
			ShadowBluetoothDevice.reset();
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		}
	}

	public void send(int... packet) {
		byte[] bytes = new byte[packet.length];
		for (int i = 0; i < packet.length; i++) {
			bytes[i] = (byte) packet[i];
		}
		if (isBle) {
			// a BLE device notifies only once the app has turned notifications on
			BluetoothGattDescriptor config = receive.getDescriptor(CLIENT_CONFIG);
			if (Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
				receive.setValue(bytes);
				appCallback.onCharacteristicChanged(gatt, receive);
			}
			return;
		}
		try {
			shadowOf(socket).getInputStreamFeeder().write(bytes);
		} catch (IOException e) {
			// the link is down: the bytes are lost, as over the air
		}
	}

	/** Sends the ECG, SpO2, TEMP and CO2 packets of the current readings. */
	public void sendReadings() {
		send(0x55, 0x04, readings.get("hr"), readings.get("resp"), 0);
		send(0x55, 0x05, readings.get("spo2"), readings.get("pr"), 0);
		int temp = readings.get("temp");
		send(0x55, 0x07, temp >> 8, temp & 0xFF);
		send(0x55, 0x08, readings.get("etco2"), readings.get("insco2"));
	}

	/** Sends n samples of each wave, the beats at the HR reading (250 samples a second). */
	public void sendWaves(int n) {
		int beat = 250 * 60 / Math.max(readings.get("hr"), 1);
		for (int i = 0; i < n; i++) {
			int phase = i % beat;
			// one sample of each wave at a time, as one BLE notification carries them
			send(0x55, 0x01, phase < 4 ? new int[]{110, 250, 40, 140}[phase] : 128,
					0x55, 0x02, (int) (64 + 50 * Math.sin(2 * Math.PI * phase / beat)) | (phase == 0 ? 0x80 : 0),
					0x55, 0x03, (int) (128 + 80 * Math.sin(2 * Math.PI * i * readings.get("resp") / 60 / 250)));
		}
	}

	/** Classic: reads the commands the app has written since the last call. */
	public List<byte[]> readCommands() {
		if (isBle) {
			return commands;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			InputStream sink = shadowOf(socket).getOutputStreamSink();
			while (sink.available() > 0) {
				bytes.write(sink.read());
			}
		} catch (IOException e) {
			// nothing more to read
		}
		byte[] data = bytes.toByteArray();
		for (int i = 0; i + 1 < data.length; i++) {
			// 0x55 0x10 starts a NIBP measurement, 0x55 0x11 n selects ECG channel n
			if (data[i] == 0x55 && (data[i + 1] == 0x10 || data[i + 1] == 0x11)) {
				int length = data[i + 1] == 0x10 ? 2 : 3;
				onCommand(Arrays.copyOfRange(data, i, Math.min(i + length, data.length)));
				i += length - 1;
			}
		}
		return commands;
	}

	private void onCommand(byte[] command) {
		commands.add(command);
		if (command[1] == 0x10) {
			send(0x55, 0x06, readings.get("nibphigh"), readings.get("nibplow"));
		}
	}

	/** Runs the app's main looper until the condition holds, for at most five seconds. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}
}
