/*
 * Holds one BluetoothGatt connection and reports it as broadcasts. initialize takes the default
 * adapter, and connect opens GATT to a device address. The callback turns connection changes,
 * finished service discovery and characteristic notifications into broadcasts, with the notified
 * bytes as an extra. Once services are found, a caller picks characteristics from
 * getSupportedGattServices, turns on their notifications or writes to them. Those methods use
 * mBluetoothGatt without a null check, so they need a successful connect first. Clients reach the
 * instance by binding and calling LocalBinder.getService.
 */
package com.garmera.monitor.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Holds the GATT connection to a BLE device and reports it by broadcasts, which BTController
 * receives.
 */
public class BluetoothLeService extends Service {

	private final String TAG = getClass().getSimpleName();
	// Client Characteristic Configuration descriptor: notifications are turned on at the device here.
	private static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The data extra is added only for notifications; state broadcasts carry just the action.
	 */
	private void broadcastUpdate(String action, byte[] data) {
		Intent intent = new Intent(action);
		if (data != null) {
			intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", data);
		}
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_CONNECTED", null);
				// Service discovery starts as soon as the link is up; its result comes back in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED", null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED", null);
			} else {
				Log.w(TAG, "onServicesDiscovered: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// getValue holds the bytes the device just notified.
			broadcastUpdate("com.example.bluetooth.le.ACTION_RECV_CH_DATA_AVAILABLE", characteristic.getValue());
		}
	};

	/**
	 * Returns false when the device has no Bluetooth adapter.
	 */
	public boolean initialize() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// autoConnect false makes a direct attempt rather than waiting for the device to come in
		// range.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			// This only disconnects; the GATT object is kept and the callback then reports
			// STATE_DISCONNECTED.
			mBluetoothGatt.disconnect();
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		return mBluetoothGatt.getServices();
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// The local flag alone does not make the device send; writing the client config descriptor
		// turns notifications on at the device.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public void write(BluetoothGattCharacteristic characteristic, byte[] value) {
		characteristic.setValue(value);
		// The write is queued by GATT; this call does not wait for the device to answer.
		mBluetoothGatt.writeCharacteristic(characteristic);
	}
}
