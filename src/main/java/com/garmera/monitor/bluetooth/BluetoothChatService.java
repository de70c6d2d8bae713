package com.garmera.monitor.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Classic Bluetooth link to the device over RFCOMM. It reports to the handler as BTController
 * reads it: what 3 with arg1 the state, what 9 with obj the bytes read.
 */
public class BluetoothChatService {

	private static final String TAG = "BluetoothChatService";
	// Serial Port Profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	static final int STATE_NONE = 0;
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;
	static final int MESSAGE_STATE_CHANGE = 3;
	static final int MESSAGE_READ = 9;

	private final Handler mHandler;
	private volatile BluetoothSocket mSocket;
	private Thread mThread;

	public BluetoothChatService(Context context, Handler handler) {
		mHandler = handler;
	}

	private void setState(int state) {
		mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * Drops any link first, then connects and reads on a thread of its own.
	 */
	public synchronized void connect(final BluetoothDevice device, final boolean secure) {
		stop();
		setState(STATE_CONNECTING);
		mThread = new Thread() {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
							: device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
					mSocket = socket;
					socket.connect();
					setState(STATE_CONNECTED);
					byte[] buffer = new byte[1024];
					InputStream in = socket.getInputStream();
					int bytes;
					while ((bytes = in.read(buffer)) > 0) {
						mHandler.obtainMessage(MESSAGE_READ, Arrays.copyOf(buffer, bytes)).sendToTarget();
					}
				} catch (IOException e) {
					Log.e(TAG, "connection failed or lost", e);
				}
				// stop() clears mSocket first, so only a link that fails or ends by itself is reported.
				if (mSocket == socket) {
					setState(STATE_NONE);
				}
			}
		};
		mThread.start();
	}

	public void write(byte[] out) {
		BluetoothSocket socket = mSocket;
		if (socket == null) return;
		try {
			socket.getOutputStream().write(out);
		} catch (IOException e) {
			Log.e(TAG, "write failed", e);
		}
	}

	public synchronized void stop() {
		BluetoothSocket socket = mSocket;
		mSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
}
