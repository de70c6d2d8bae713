/*
 * Holds the monitor's app-wide settings in the single Application instance. onCreate loads
 * brightness, alarm and pulse-peak volumes, mute, demo mode, temperature unit and the NIBP auto
 * interval from the default SharedPreferences, then builds one AlarmParams per vital-sign tag from
 * that sign's defaults. Each setter updates its in-memory field first and then queues the write
 * with apply(), so getters see the new value at once while the disk write finishes in the
 * background. Other code reaches this state through getInstance(), which works only after onCreate
 * has run.
 */
package com.garmera.monitor;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmera.monitor.data.AlarmParams;
import com.garmera.monitor.data.ECG;
import com.garmera.monitor.data.NIBP;
import com.garmera.monitor.data.SpO2;
import com.garmera.monitor.data.Temp;

public class MyApplication extends Application {
    /**
     * Set in onCreate and null before that, so getInstance() callers must run after the
     * application has been created.
     */
    private static MyApplication singleton;
    public static MyApplication getInstance(){
        return singleton;
    }

    /**
     * Each PRF_ string is the preference key for the field below it. The field's initializer
     * matches the default passed to getInt or getBoolean in onCreate, so a missing key gives the
     * same value as a fresh install.
     */
    private String PRF_MYAPP_BRIGHTNESS="MYAPP_BRIGHTNESS";
    private int app_ScreenBrightness = 5;
    private String PRF_MYAPP_ALARM_VOLUME="MYAPP_ALARM_VOLUME";
    private int app_AlarmVolume = 5;
    private String PRF_MYAPP_PULSE_PEAK_VOLUME="MYAPP_PULSE_PEAK_VOLUME";
    private int app_PulsePeakVolume = 5;
    private String PRF_MYAPP_ISDEMO="MYAPP_ISDEMO";
    private Boolean app_isDemoEnable = false;
    private String PRF_TEMP_UNIT="TEMP_UNIT";
    private int settings_TempUnit = Temp.TEMP_UNIT_C;
    private String PRF_MYAPP_ISMUTE="MYAPP_ISMUTE";
    private boolean app_isMute = false;

    /**
     * Each tag names one alarm parameter set when passed to AlarmParams. Fahrenheit temperature
     * has its own tag and its own defaults, kept apart from Celsius.
     */
    public String HR_ALARM_TAG = "HR";
    public String SPO2_ALARM_TAG = "SPO2";
    public String PR_ALARM_TAG = "PR";
    public String HIGH_PRESSURE_TAG = "HIGH_PRESSURE";
    public String LOW_PRESSURE_TAG = "LOW_PRESSURE";
    public String TEMP_TAG = "TEMP";
    public String TEMP_F_TAG = "TEMP_F";
    public String NIBP_AUTO_INTERVAL_TAG = "NIBP_AUTO_INTERVAL";
    /**
     * The stored NIBPAutoInterval defaults to 0, which is also the first entry here.
     */
    public static int[] NIBP_AUTO_INTERVALS={0,1,3,5,10,15};

    public AlarmParams HR_AlarmParams;
    public AlarmParams SPO2_AlarmParams;
    public AlarmParams PR_AlarmParams;
    public AlarmParams HIGH_PRESSURE_AlarmParams;
    public AlarmParams LOW_PRESSURE_AlarmParams;
    public AlarmParams TEMP_AlarmParams;
    public AlarmParams TEMP_F_AlarmParams;
    /**
     * Public as well as exposed by getter and setter. Assigning it directly skips persistence;
     * only setNIBPAutoInterval writes it to preferences.
     */
    public int NIBPAutoInterval = 0;
    private SharedPreferences app_Preference;
    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        app_Preference = PreferenceManager.getDefaultSharedPreferences(this);
        app_ScreenBrightness = app_Preference.getInt(PRF_MYAPP_BRIGHTNESS,5);
        app_AlarmVolume = app_Preference.getInt(PRF_MYAPP_ALARM_VOLUME,5);
        app_PulsePeakVolume = app_Preference.getInt(PRF_MYAPP_PULSE_PEAK_VOLUME,5);
        app_isMute=app_Preference.getBoolean(PRF_MYAPP_ISMUTE,false);
        app_isDemoEnable = app_Preference.getBoolean(PRF_MYAPP_ISDEMO,false);
        settings_TempUnit = app_Preference.getInt(PRF_TEMP_UNIT,Temp.TEMP_UNIT_C);
        // Uses NIBP_AUTO_INTERVAL_TAG itself as the preference key rather than a PRF_ field.
        NIBPAutoInterval = app_Preference.getInt(NIBP_AUTO_INTERVAL_TAG,0);
        // Alarm parameter sets are built only after the plain settings are loaded. Each one gets
        // this context, its tag and the default parameters from the matching data class.
        HR_AlarmParams = new AlarmParams(this,HR_ALARM_TAG,ECG.DEFAULT_PARAMS);
        SPO2_AlarmParams = new AlarmParams(this, SPO2_ALARM_TAG,SpO2.SPO2_DEFAULT_PARAMS);
        PR_AlarmParams = new AlarmParams(this, PR_ALARM_TAG,SpO2.PR_DEFAULT_PARAMS);
        HIGH_PRESSURE_AlarmParams = new AlarmParams(this, HIGH_PRESSURE_TAG,NIBP.HIGH_PRESSURE_DEFAULT_PARAMS);
        LOW_PRESSURE_AlarmParams = new AlarmParams(this, LOW_PRESSURE_TAG,NIBP.LOW_PRESSURE_DEFAULT_PARAMS);
        TEMP_AlarmParams = new AlarmParams(this, TEMP_TAG,Temp.DEFAULT_PARAMS);
        TEMP_F_AlarmParams = new AlarmParams(this, TEMP_F_TAG,Temp.DEFAULT_PARAMS_F);
    }

    public boolean isDemoEnable() {
        return app_isDemoEnable;
    }
    /**
     * A null argument is stored in the Boolean field, but putBoolean unboxes it and throws
     * NullPointerException.
     */
    public void setDemoEnable(Boolean demoEnable) {
        app_isDemoEnable = demoEnable;
        app_Preference.edit().putBoolean(PRF_MYAPP_ISDEMO,demoEnable).apply();
    }

    public boolean isMute() {
        return app_isMute;
    }
    public void setMute(boolean app_isMute) {
        this.app_isMute=app_isMute;
        app_Preference.edit().putBoolean(PRF_MYAPP_ISMUTE,app_isMute).apply();
    }

    public int getScreenBrightness() {
        return app_ScreenBrightness;
    }
    /**
     * Only stores the value. The window brightness is applied separately through
     * Utils.setScreenBrightness, which divides by 10, so 5 becomes 0.5.
     */
    public void setScreenBrightness(int value) {
        app_ScreenBrightness=value;
        app_Preference.edit().putInt(PRF_MYAPP_BRIGHTNESS,value).apply();
    }

    public int getPulsePeakVolume() {
        return app_PulsePeakVolume;
    }
    /**
     * Utils.playPeak reads this value on every beat and scales it by one tenth.
     */
    public void setPulsePeakVolume(int volume) {
        app_PulsePeakVolume=volume;
        app_Preference.edit().putInt(PRF_MYAPP_PULSE_PEAK_VOLUME,volume).apply();
    }

    public int getAlarmVolume() {
        return app_AlarmVolume;
    }
    /**
     * Utils.playAlarm reads this on each play and divides by 10, so the default 5 gives a
     * SoundPool volume of 0.5.
     */
    public void setAlarmVolume(int volume) {
        app_AlarmVolume=volume;
        app_Preference.edit().putInt(PRF_MYAPP_ALARM_VOLUME,volume).apply();
    }

    public int getTempUnit() {
        return settings_TempUnit;
    }
    public void setTempUnit(int temp_unit) {
        settings_TempUnit = temp_unit;
        app_Preference.edit().putInt(PRF_TEMP_UNIT,temp_unit).apply();
    }

    public int getNIBPAutoInterval(){
        return NIBPAutoInterval;
    }
    public void setNIBPAutoInterval(int value){
        NIBPAutoInterval = value;
        app_Preference.edit().putInt(NIBP_AUTO_INTERVAL_TAG,value).apply();
    }

}
