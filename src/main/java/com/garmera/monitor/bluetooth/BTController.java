/*
 * Connects the app to one Bluetooth device and passes its data and state changes to a single
 * Listener. connect() chooses the transport from the device address: a bound BluetoothLeService
 * using GATT, or a BluetoothChatService otherwise. BLE events and device-discovery events arrive
 * as broadcasts in mGattUpdateReceiver, and chat-service events arrive as messages in mHandler.
 * Both paths set the shared isBTConnected flag, cancel any reconnect timer when a connection is
 * made, and call the Listener. registerBroadcastReceiver() must run before scanning or a BLE
 * connect, and BLE writes only go out after services are discovered and the send characteristic is
 * found.
 */
package com.garmera.monitor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BTController {

	private final String TAG = getClass().getName() ;
	private Timer mReconnectTimer;
	private static BTController mBtController;

	private BluetoothAdapter mBtAdapter = null;
	private BluetoothDevice mTargetDevice;
	private BluetoothChatService mBluetoothChatService;
	/**
	 * Set true only by a connected event from either transport and set false by a disconnect
	 * event. write() drops all data while it is false.
	 */
	private boolean isBTConnected = false;
	private BluetoothLeService mBLEService = null;
	/**
	 * Send characteristic of the BLE data service. It stays null until services are discovered and
	 * is cleared on GATT disconnect, so BLE writes wait for discovery.
	 */
	private BluetoothGattCharacteristic mBLECharacterSend = null;

	private BTController(Listener listener) {
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		
		mListener = listener;
	}

	/**
	 * The first call creates the shared instance. Later calls return that instance, and their
	 * listener argument is not used.
	 */
	public static BTController getDefaultBTController(Listener listener) {
		if (null == mBtController) {
			mBtController = new BTController(listener);
		}
		return mBtController;
	}

	public void enableBtAdapter() {
		if (!mBtAdapter.isEnabled()) {
			mBtAdapter.enable();
		}
	}

	public void disableBtAdpter() {
		if (mBtAdapter.isEnabled()) {
			mBtAdapter.disable();
		}
	}

	public boolean isBTConnected(){
		return isBTConnected;
	}
	
	public String getConnectedDeviceName(){
		if(mTargetDevice != null){
			return mTargetDevice.getName();
		}else{
			return "Berry";
		}
	}
	
	public void startScan(boolean isStartScan) {
		if (isStartScan) {
			mBtAdapter.startDiscovery();
		} else {
			mBtAdapter.cancelDiscovery();
		}
	}

	/**
	 * Handles both the BLE broadcasts and the adapter's discovery broadcasts. It receives nothing
	 * until registerBroadcastReceiver() has registered it with the filter below.
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The flag is set before the listener is told, so onConnected() may already write().
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				isBTConnected = true;
				mListener.onConnected();
				if(mReconnectTimer != null)
					mReconnectTimer.cancel();
				Log.i(TAG,"Bluetooth Connected...") ;
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				// On GATT disconnect the service is unbound and the send characteristic is
				// dropped, so the next connect() to a BLE device binds again and must rediscover
				// services.
				mBLEService.disconnect();
				isBTConnected = false;
				mBLECharacterSend = null;
				context.unbindService(mServiceConnection);
				isServiceBinded = false;
				mListener.onDisconnected();
				Log.i(TAG,"Bluetooth Disonnected...") ;
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				List<BluetoothGattService> gattServices = mBLEService
						.getSupportedGattServices();
				// Only the service matching UUID_SERVICE_DATA is used. Its receive characteristic
				// gets notifications enabled, which later arrive as ACTION_RECV_CH_DATA_AVAILABLE,
				// and its send characteristic is kept for write().
				for (BluetoothGattService gattService : gattServices) {
					if (gattService.getUuid().equals(Const.UUID_SERVICE_DATA)) {
						List<BluetoothGattCharacteristic> gattCharacteristics = gattService
								.getCharacteristics();
						for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
							if (gattCharacteristic.getUuid().equals(
									Const.UUID_CHARACTER_RECEIVE)) {
								mBLEService.setCharacteristicNotification(
										gattCharacteristic, true);
							} else if (gattCharacteristic.getUuid().equals(
									Const.UUID_CHARACTER_SEND)) {
								mBLECharacterSend = gattCharacteristic;
							}
						}
					}

				}
			} else if ("com.example.bluetooth.le.ACTION_RECV_CH_DATA_AVAILABLE"
					.equals(action)) {
				byte[] bytes = intent
						.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
				mListener.onReceiveData(bytes);
			}else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				mListener.onFoundDevice(device);
				Log.i(TAG,"<<<Bluetooth Devices>>>  On Found Device : "+device.getName()+"  MAC:"+device.getAddress()) ;
			}else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
				Log.i(TAG,"<<<Bluetooth Devices>>>  Stop Scan.......") ;
				mListener.onStopScan();
			}else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)){
				Log.i(TAG,"<<<Bluetooth Devices>>>  Start Scan.......") ;
				mListener.onStartScan();
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_RECV_CH_DATA_AVAILABLE");
		return intentFilter;
	}

	public void registerBroadcastReceiver(Context context) {
		context.registerReceiver(mGattUpdateReceiver,
				makeGattUpdateIntentFilter());
	}

	public void unregisterBroadcastReceiver(Context context) {
		context.unregisterReceiver(mGattUpdateReceiver);
	}

	/**
	 * Receives state and data messages from BluetoothChatService. The no-argument Handler runs
	 * handleMessage on the Looper of the thread that constructed the controller.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// state change
			case BluetoothChatService.MESSAGE_STATE_CHANGE:
				switch (msg.arg1) {
				// connected
				case BluetoothChatService.STATE_CONNECTED:
					Log.i(TAG,"<<<Bluetooth Devices>>>  connected") ;
					isBTConnected = true;
					mListener.onConnected();
					if(mReconnectTimer != null)
						mReconnectTimer.cancel();
					break;
				// connecting
				case BluetoothChatService.STATE_CONNECTING:
					Log.i(TAG,"<<<Bluetooth Devices>>>  Connecting") ;
					break;
				case 1:
				case BluetoothChatService.STATE_NONE:
					Log.i(TAG,"<<<Bluetooth Devices>>>  disconnected") ;
					mListener.onDisconnected();
					isBTConnected = false;
					break;
				}
				break;
			// data read
			case BluetoothChatService.MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				mListener.onReceiveData(readBuf);
				break;
			}
		}
	};

	/**
	 * Completes the BLE path: once bindService() connects, the service is initialized and asked to
	 * connect to mTargetDevice, whose address connect() saved beforehand.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mBLEService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBLEService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			}
			Log.w(TAG,"-------------------connect--------------------------") ;
			mBLEService.connect(mTargetDevice.getAddress());
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mBLEService = null;
			mServiceConnection = null;
			mTargetDevice = null;
		}
	};

	private boolean isServiceBinded = false;
	private Intent gattServiceIntent;

	/**
	 * BIND_AUTO_CREATE starts BluetoothLeService if needed. The GATT connect itself happens later,
	 * in mServiceConnection.onServiceConnected.
	 */
	public void bindService(Context context) {
		gattServiceIntent = new Intent(context, BluetoothLeService.class);
		context.bindService(gattServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		isServiceBinded = true;
	}

	public void unbindService(Context context) {
		if (isServiceBinded) {
			context.unbindService(mServiceConnection);
			isServiceBinded = false;
		}
	}

	/**
	 * Picks the transport by address prefix, matched case-insensitively because the address is
	 * lowercased first. A match binds the BLE service; any other address creates a new
	 * BluetoothChatService and connects it with the second argument true.
	 */
	public void connect(Context context,BluetoothDevice device) {
		 
		mTargetDevice = device;
		if (mTargetDevice.getAddress().toLowerCase().startsWith("00:a0:50")) {
			bindService(context);
		} else {
			mBluetoothChatService = new BluetoothChatService(context, mHandler);
			mBluetoothChatService.connect(mTargetDevice, true);
		}
	}

	/**
	 * Retries only through mBluetoothChatService with the saved mTargetDevice, so it relies on an
	 * earlier connect() having taken the non-BLE path.
	 */
	public void reconnect(){
		// First attempt after 100 ms, then every 2000 ms until a connected event cancels the
		// timer. A timer from an earlier call is cancelled first.
		if(mReconnectTimer != null)
			mReconnectTimer.cancel();
		mReconnectTimer = new Timer();
		mReconnectTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				mBluetoothChatService.connect(mTargetDevice, true);
			}
		}, 100,2000);
	}
	
	/**
	 * Stops whichever transports have been created. It does not change isBTConnected itself.
	 */
	public void disconnect() {
		if (mBluetoothChatService != null) {
			mBluetoothChatService.stop();
		}
		if (mBLEService != null) {
			mBLEService.disconnect();
		}
	}

	/**
	 * Data goes to every transport that is ready: the chat service if one was created, and the BLE
	 * service once the send characteristic is known.
	 */
	public void write(byte[] buffer) {
		if(!isBTConnected) return ;
		if (mBluetoothChatService != null) {
			mBluetoothChatService.write(buffer);
		}
		
		if (mBLEService != null && mBLECharacterSend != null) {
			mBLEService.write(mBLECharacterSend, buffer);
		}
	}

	public Listener mListener;

	/**
	 * Broadcast callbacks run on the main thread, because registerReceiver is called without a
	 * Handler. Chat-service callbacks run on mHandler's thread.
	 */
	public interface Listener {
		public void onStopScan();
		public void onStartScan();
		public void onFoundDevice(BluetoothDevice device) ;
		public void onReceiveData(byte[] data);
		public void onConnected();
		public void onDisconnected();
	}

}
