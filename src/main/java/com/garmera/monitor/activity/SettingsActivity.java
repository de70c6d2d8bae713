/*
 * Shows and edits the monitor's user settings, reading each current value from the shared
 * MyApplication instance and writing every change straight back to it. onCreate inflates the
 * layout, binds the annotated views and fetches that instance; initView then fills each control
 * and attaches listeners, and the binding step wires the click handlers below to their views.
 * Brightness is applied to the window as well as stored. The temperature unit chooses which of two
 * alarm-parameter sets the temperature limits view edits, and the automatic NIBP interval steps
 * through a fixed list.
 */
package com.garmera.monitor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.Utils;
import com.garmera.monitor.data.Temp;
import com.garmera.monitor.view.AdjustNumberView;
import com.garmera.monitor.view.AlarmLimitsView;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Shared application object holding the settings; set in initData and read by every handler,
     * so it must be set before initView runs.
     */
    private MyApplication myapp;

    @BindView(R.id.sbDemo)
    SwitchButton sbDemo;

    @BindView(R.id.tvAppVer)
    TextView tvAppVer;

    @BindView(R.id.anvBrightness)
    AdjustNumberView anvBrightness;

    @BindView(R.id.anvAlarmVolume)
    AdjustNumberView anvAlarmVolume;

    @BindView(R.id.anvPulsePeakVolume)
    AdjustNumberView anvPulsePeakVolume;

    @BindView(R.id.btnTempUnit)
    Button btnTempUnit;

    @BindView(R.id.alvHR)
    AlarmLimitsView alvHR;

    @BindView(R.id.alvSPO2)
    AlarmLimitsView alvSPO2;

    @BindView(R.id.alvPR)
    AlarmLimitsView alvPR;

    @BindView(R.id.alvNIBPHigh)
    AlarmLimitsView alvNIBPHigh;

    @BindView(R.id.alvNIBPLow)
    AlarmLimitsView alvNIBPLow;

    @BindView(R.id.alvTEMP)
    AlarmLimitsView alvTEMP;

    @BindView(R.id.rlAboutUs)
    RelativeLayout rlAboutUs;

    @BindView(R.id.btnAutoInterval)
    Button btnAutoInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding needs the inflated layout, and initView needs both the bound views and myapp,
        // hence this order of calls.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        myapp = MyApplication.getInstance();
    }

    private void initView() {

        // Runs the settings screen full screen and keeps the display awake while it is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sbDemo.setChecked(myapp.isDemoEnable());

        tvAppVer.setText(Utils.getVersionName(this));

        // Applies the stored brightness to this window on entry, so the screen matches the value
        // the control shows.
        Utils.setScreenBrightness(this, myapp.getScreenBrightness());
        anvBrightness.setValue(myapp.getScreenBrightness());
        // Each change both alters this window's brightness at once and stores the new value, so it
        // persists after the screen closes.
        anvBrightness.setListener(new AdjustNumberView.onValueChangedListener() {
            @Override
            public void onValueChanged(int val) {
                Utils.setScreenBrightness(SettingsActivity.this,val);
                myapp.setScreenBrightness(val);
            }
        });

        anvAlarmVolume.setValue(myapp.getAlarmVolume());
        anvAlarmVolume.setListener(new AdjustNumberView.onValueChangedListener() {
            @Override
            public void onValueChanged(int val) {
                myapp.setAlarmVolume(val);
            }
        });

        anvPulsePeakVolume.setValue(myapp.getPulsePeakVolume());
        anvPulsePeakVolume.setListener(new AdjustNumberView.onValueChangedListener() {
            @Override
            public void onValueChanged(int val) {
                myapp.setPulsePeakVolume(val);
            }
        });

        // Celsius and Fahrenheit limits are kept in separate parameter objects; the limits view is
        // given the one matching the current unit.
        if (myapp.getTempUnit() == Temp.TEMP_UNIT_C){
            btnTempUnit.setText("°C");
            alvTEMP.setAlarmParams(myapp.TEMP_AlarmParams, true);
        }else {
            btnTempUnit.setText("°F");
            alvTEMP.setAlarmParams(myapp.TEMP_F_AlarmParams, true);
        }

        // The temperature view above gets true as its second argument; these five limits views get
        // false.
        alvHR.setAlarmParams(myapp.HR_AlarmParams, false);
        alvSPO2.setAlarmParams(myapp.SPO2_AlarmParams, false);
        alvPR.setAlarmParams(myapp.PR_AlarmParams, false);
        alvNIBPHigh.setAlarmParams(myapp.HIGH_PRESSURE_AlarmParams, false);
        alvNIBPLow.setAlarmParams(myapp.LOW_PRESSURE_AlarmParams, false);

        // An interval of 0 is shown with the disabled text and any other value as minutes; for
        // example, 15 is shown as "15 min".
        btnAutoInterval.setText(myapp.getNIBPAutoInterval()==0 ? getString(R.string.str_nibp_auto_disable) : myapp.getNIBPAutoInterval() + " min");

        rlAboutUs.setVisibility(View.GONE);
    }

    @OnClick(R.id.sbDemo)
    void toggleDemo() {
        myapp.setDemoEnable(sbDemo.isChecked());
    }

    @OnClick(R.id.btnTempUnit)
    void toggleTempUnit() {
        // Switches the unit and copies the alarm on/off flag from the set being left to the set
        // being entered, so the temperature alarm stays enabled or disabled across unit changes
        // while the limit values stay separate per unit. For example, Celsius with the alarm on
        // becomes Fahrenheit with the alarm on, and the view then shows the Fahrenheit limits.
        if (myapp.getTempUnit() == Temp.TEMP_UNIT_C){
            myapp.setTempUnit(Temp.TEMP_UNIT_F);
            btnTempUnit.setText("°F");
            myapp.TEMP_F_AlarmParams.setAlarmEnable(myapp.TEMP_AlarmParams.isAlarmEnable());
            alvTEMP.setAlarmParams(myapp.TEMP_F_AlarmParams, true);
        }else {
            myapp.setTempUnit(Temp.TEMP_UNIT_C);
            btnTempUnit.setText("°C");
            myapp.TEMP_AlarmParams.setAlarmEnable(myapp.TEMP_F_AlarmParams.isAlarmEnable());
            alvTEMP.setAlarmParams(myapp.TEMP_AlarmParams, true);
        }
    }

    @OnClick(R.id.rlAboutUs)
    void onClickAboutUs() {
        // Opens the address held in the str_website string resource with an app that handles
        // ACTION_VIEW; startActivity throws ActivityNotFoundException if no such app exists.
        startActivity(new Intent()
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(getResources().getString(R.string.str_website))));
    }

    @OnClick(R.id.btnAutoInterval)
    void onClickAutoInterval() {
        // If the list were {0, 5, 10} and the current value 10, the match at index 2 gives (2+1) %
        // 3 = 0, so the saved interval becomes 0. If the current value is not in the list, nothing
        // is saved and the label shows the unchanged value.
        int interval = myapp.getNIBPAutoInterval();

        // advance to the next interval in the list, wrapping around at the end
        for (int i=0; i<myapp.NIBP_AUTO_INTERVALS.length; i++) {
            if(myapp.NIBP_AUTO_INTERVALS[i] == interval){
                interval = myapp.NIBP_AUTO_INTERVALS[(i+1) % myapp.NIBP_AUTO_INTERVALS.length];
                myapp.setNIBPAutoInterval(interval);
                break;
            }
        }

        // As in initView, an interval of 0 stands for disabled.
        btnAutoInterval.setText(interval==0 ? "Off" : (interval + " min"));
    }
}
