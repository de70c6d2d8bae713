/*
 * Shows the device's live waves and readings and sends it commands. Bytes from BTController reach
 * onReceiveData, which rebuilds the 0x55-framed packets and passes each one to onPacket; onPacket
 * updates the views and feeds Alarms. A one-second Runnable on mHandler refreshes the clock and
 * alarm text, sounds alarms and counts toward the automatic NIBP start; it runs only between
 * onResume and onPause. Commands go out through mBTController.write as 0x55 followed by a command
 * byte. onCreate sets mListener before the scan starts, so scan and connection callbacks reach
 * this screen.
 */
package com.garmera.monitor.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;
import com.garmera.monitor.bluetooth.BTController;
import com.garmera.monitor.data.Alarms;
import com.garmera.monitor.data.ECG;
import com.garmera.monitor.data.NIBP;
import com.garmera.monitor.data.SpO2;
import com.garmera.monitor.data.Temp;
import com.garmera.monitor.view.WaveformView;

import java.util.Locale;

/**
 * Monitor screen: shows the waves and readings the device sends, runs the alarms and the clock,
 * and sends the device its commands.
 */
public class MainActivity extends AppCompatActivity implements BTController.Listener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before it runs and nothing
     * may touch them earlier.
     */
    @BindView(R.id.wfvECG) WaveformView wfvECG;
    @BindView(R.id.wfvSpO2) WaveformView wfvSpO2;
    @BindView(R.id.wfvResp) WaveformView wfvResp;
    @BindView(R.id.tvSPO2) TextView tvSPO2;
    @BindView(R.id.tvPR) TextView tvPR;
    @BindView(R.id.tvECG) TextView tvHR;
    @BindView(R.id.tvNIBPResult) TextView tvNIBPResult;
    @BindView(R.id.tvRESP) TextView tvRESP;
    @BindView(R.id.tvTEMPTittle) TextView tvTEMPTittle;
    @BindView(R.id.tvTEMP) TextView tvTEMP;
    @BindView(R.id.tvClock) TextView tvClock;
    @BindView(R.id.tvBluetooth) TextView tvBluetooth;
    @BindView(R.id.tvSensorStatus) TextView tvSensorStatus;
    @BindView(R.id.tvAlarmInfo) TextView tvAlarmInfo;
    @BindView(R.id.rgECGChannel) RadioGroup rgECGChannel;
    @BindView(R.id.ibShowChannels) ImageButton ibShowChannels;
    @BindView(R.id.tvChannel) TextView tvChannel;
    @BindView(R.id.rlDemo) RelativeLayout rlDemo;
    @BindView(R.id.ivBeepStatus) ImageView ivBeepStatus;
    @BindView(R.id.btnMute) ImageButton btnMute;
    @BindView(R.id.btnStart) ImageButton btnStart;
    @BindView(R.id.tvRESPWaveTitle) TextView tvRESPWaveTitle;
    @BindView(R.id.llETCO2) LinearLayout llETCO2;
    @BindView(R.id.tvInspCO2) TextView tvInspCO2;
    @BindView(R.id.tvETCO2) TextView tvETCO2;
    @BindView(R.id.ivNibpAutoTimer) ImageView ivNibpAutoTimer;

    // Value bytes of each packet type, indexed by type; see onReceiveData.
    private static final int[] PACKET_LENGTHS = {0, 1, 1, 1, 3, 3, 2, 2, 2};

    private MyApplication myapp;
    private BTController mBTController;
    private final Handler mHandler = new Handler();
    // 0 while waiting for 0x55, -1 while waiting for the type, else the type being read.
    private int mPacketType;
    /**
     * Count of value bytes of the current packet stored so far in mPacket; it resets to 0 when a
     * type byte is accepted.
     */
    private int mPacketPos;
    /**
     * Sized for three value bytes, the largest length in PACKET_LENGTHS.
     */
    private final int[] mPacket = new int[3];
    /**
     * Each sensor-off flag comes in a different packet, so both are kept and showSensorStatus can
     * show them together.
     */
    private boolean mIsLeadsOff;
    private boolean mIsSpO2SensorOff;
    /**
     * Seconds counted toward the next automatic NIBP start; it stays 0 while the interval is 0.
     */
    private int mNibpAutoSeconds;

    /**
     * Reposts itself every 1000 ms, so each run is one second of clock, alarm and auto-NIBP time.
     */
    private final Runnable mSecondTick = new Runnable() {
        @Override
        public void run() {
            tvClock.setText(Utils.getClockTime());
            Alarms.TriggeredAlarmSound(MainActivity.this);
            tvAlarmInfo.setText(Alarms.getAlarmInfo());
            int interval = myapp.getNIBPAutoInterval();
            // An interval of 0 holds the count at 0, so turning auto mode on later counts from
            // zero; with an interval of 1 the 60th tick reaches 60 and starts a measurement.
            mNibpAutoSeconds = interval == 0 ? 0 : mNibpAutoSeconds + 1;
            if (interval != 0 && mNibpAutoSeconds >= interval * 60) {
                mNibpAutoSeconds = 0;
                startNIBP();
            }
            // onPause removes this callback, which ends the chain until the next onResume posts it
            // again.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        myapp = MyApplication.getInstance();

        // Fullscreen, and the screen stays on while the monitor is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        btnMute.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        ibShowChannels.setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        rgECGChannel.setOnCheckedChangeListener(this);

        // The controller is a singleton that keeps its first listener, so the listener is set here.
        mBTController = BTController.getDefaultBTController(this);
        mBTController.mListener = this;
        mBTController.registerBroadcastReceiver(this);
        mBTController.enableBtAdapter();
        // onFoundDevice stops this scan and connects once a device with the expected name appears.
        mBTController.startScan(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setScreenBrightness(this, myapp.getScreenBrightness());
        rlDemo.setVisibility(myapp.isDemoEnable() ? View.VISIBLE : View.GONE);
        tvTEMPTittle.setText(myapp.getTempUnit() == Temp.TEMP_UNIT_C ? R.string.str_temp_c : R.string.str_temp_f);
        ivNibpAutoTimer.setVisibility(myapp.getNIBPAutoInterval() != 0 ? View.VISIBLE : View.GONE);
        showMute();
        // Posted at once, so the clock is filled right away rather than a second later.
        mHandler.post(mSecondTick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mSecondTick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver, the link and the service binding in that order when the screen
        // goes away.
        mBTController.unregisterBroadcastReceiver(this);
        mBTController.disconnect();
        mBTController.unbindService(this);
    }

    private void showMute() {
        ivBeepStatus.setImageResource(myapp.isMute() ? R.drawable.ic_beep_off : R.drawable.ic_beep_on);
    }

    private void startNIBP() {
        // 0x55 then 0x10 starts a blood pressure measurement; the button and the auto timer both
        // send it.
        mBTController.write(new byte[]{0x55, 0x10});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMute:
                myapp.setMute(!myapp.isMute());
                showMute();
                break;
            case R.id.btnStart:
                startNIBP();
                break;
            case R.id.ibShowChannels:
                // Toggles the lead list; onCheckedChanged hides it again after a pick.
                rgECGChannel.setVisibility(rgECGChannel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton button = group.findViewById(checkedId);
        tvChannel.setText(button.getText());
        // The lead is sent as the button's position in the group, so the third button sends 0x55
        // 0x11 2.
        mBTController.write(new byte[]{0x55, 0x11, (byte) group.indexOfChild(button)});
        group.setVisibility(View.GONE);
    }

    @Override
    public void onStopScan() {
        // The scan also stops when a matching device is found and connect begins, so the label
        // changes only if no link is up.
        if (!mBTController.isBTConnected()) {
            tvBluetooth.setText(R.string.str_bt_disconnected);
        }
    }

    @Override
    public void onStartScan() {
        tvBluetooth.setText(R.string.str_bt_scanning);
    }

    @Override
    public void onFoundDevice(BluetoothDevice device) {
        // Only a device whose name equals the saved one is connected, and the scan stops first; a
        // device with no name never matches.
        if (mBTController.getConnectedDeviceName().equals(device.getName())) {
            mBTController.startScan(false);
            mBTController.connect(this, device);
        }
    }

    @Override
    public void onConnected() {
        tvBluetooth.setText(mBTController.getConnectedDeviceName());
    }

    @Override
    public void onDisconnected() {
        tvBluetooth.setText(R.string.str_bt_disconnected);
        // Still true only when a classic link that was up is lost, not after a failed attempt.
        if (mBTController.isBTConnected()) {
            mBTController.reconnect();
        }
    }

    /**
     * Each packet is 0x55, a type byte, then that type's value bytes, all unsigned; a packet may
     * be split across calls.
     * 0x01 ECG wave: sample. 0x02 SpO2 wave: bits 0-6 sample, bit 7 pulse beat. 0x03 RESP wave:
     * sample. 0x04 ECG: heart rate, respiration rate, status (bit 0 leads off). 0x05 SpO2: SpO2 %,
     * pulse rate, status (bit 0 sensor off). 0x06 NIBP: high, low pressure. 0x07 TEMP: tenths of
     * °C, high byte first. 0x08 CO2: EtCO2, inspired CO2.
     */
    @Override
    public void onReceiveData(byte[] data) {
        // Parser state lives in fields, so a packet split across calls continues where it stopped.
        // Example: 0x55 sets -1; 0x04 sets type 4 with pos 0; 75, 16 and 0 fill mPacket; at pos 3,
        // which equals PACKET_LENGTHS[4], onPacket runs.
        for (byte b : data) {
            // Bytes are signed in Java; masking gives 0 to 255, so a value such as 150 is not read
            // as -106.
            int value = b & 0xFF;
            if (mPacketType == 0) {
                mPacketType = value == 0x55 ? -1 : 0;
            } else if (mPacketType == -1) {
                // A type of 0, or any value of 9 or more, leaves mPacketType at 0, which drops the
                // packet and waits for the next 0x55.
                mPacketType = value < PACKET_LENGTHS.length ? value : 0;
                mPacketPos = 0;
            } else {
                mPacket[mPacketPos++] = value;
                if (mPacketPos == PACKET_LENGTHS[mPacketType]) {
                    onPacket(mPacketType, mPacket);
                    // Back to waiting for 0x55; any bytes between packets are skipped.
                    mPacketType = 0;
                }
            }
        }
    }

    /**
     * type is 1 to 8, and p holds exactly PACKET_LENGTHS[type] valid bytes at its start.
     */
    private void onPacket(int type, int[] p) {
        switch (type) {
            case 1:
                wfvECG.addValue(p[0]);
                break;
            case 2:
                // The sample has 7 bits: doubled to the 0 to 255 range of the other waves.
                wfvSpO2.addValue((p[0] & 0x7F) * 2);
                if ((p[0] & 0x80) != 0 && !myapp.isMute()) {
                    // Bit 7 marks a pulse beat; each flagged sample plays one beep unless muted.
                    Utils.playPeak(this);
                }
                break;
            case 3:
                wfvResp.addValue(p[0]);
                break;
            case 4:
                tvHR.setText(reading(p[0], ECG.HEART_RATE_INVALID));
                tvRESP.setText(String.valueOf(p[1]));
                Alarms.check(Alarms.HR_INDEX, p[0]);
                // Only bit 0 of the status byte is read; the other bits are ignored.
                mIsLeadsOff = (p[2] & 1) != 0;
                showSensorStatus();
                break;
            case 5:
                tvSPO2.setText(reading(p[0], SpO2.SPO2_INVALID));
                tvPR.setText(reading(p[1], SpO2.PULSE_RATE_INVALID));
                Alarms.check(Alarms.SPO2_INDEX, p[0]);
                Alarms.check(Alarms.PR_INDEX, p[1]);
                mIsSpO2SensorOff = (p[2] & 1) != 0;
                showSensorStatus();
                break;
            case 6:
                tvNIBPResult.setText(reading(p[0], NIBP.HIGH_PRESSURE_INVALID) + "/" + reading(p[1], NIBP.LOW_PRESSURE_INVALID));
                Alarms.check(Alarms.NIBP_HIGH_INDEX, p[0]);
                Alarms.check(Alarms.NIBP_LOW_INDEX, p[1]);
                break;
            case 7:
                // High byte first: 0x01, 0x6E gives 256 + 110 = 366, shown as 36.6.
                int temp = p[0] << 8 | p[1];
                // The alarm limits are kept per unit, so the check takes tenths of the unit shown.
                if (temp != Temp.TEMP_INVALID && myapp.getTempUnit() == Temp.TEMP_UNIT_F) {
                    // Integer math in tenths: 390 becomes 390 * 9 / 5 = 702, plus 320 = 1022,
                    // shown as 102.2. The invalid 0 is left as is, so it still shows "--".
                    temp = temp * 9 / 5 + 320;
                }
                // Locale.US keeps a dot as the decimal mark whatever the phone's language.
                tvTEMP.setText(temp == Temp.TEMP_INVALID ? "--" : String.format(Locale.US, "%.1f", temp / 10.0));
                Alarms.check(Alarms.TEMP_INDEX, temp);
                break;
            case 8:
                // The CO2 panel appears with the first CO2 packet and nothing here hides it again.
                llETCO2.setVisibility(View.VISIBLE);
                tvETCO2.setText(String.valueOf(p[0]));
                tvInspCO2.setText(String.valueOf(p[1]));
                break;
        }
    }

    /**
     * Turns the type's invalid marker into "--", and any other value into its digits.
     */
    private static String reading(int value, int invalid) {
        return value == invalid ? "--" : String.valueOf(value);
    }

    /**
     * The two spaces separate both messages; trim drops them when only the leads are off.
     */
    private void showSensorStatus() {
        String status = (mIsLeadsOff ? getString(R.string.str_ecg_leads_off) + "  " : "")
                + (mIsSpO2SensorOff ? getString(R.string.str_spo2_sensor_off) : "");
        tvSensorStatus.setText(status.trim());
    }
}
