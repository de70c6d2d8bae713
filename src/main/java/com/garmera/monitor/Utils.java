/*
 * Static helpers for clock text, window brightness, the version label and two sounds. The alarm
 * and pulse-peak sounds each create their own one-stream SoundPool on first use and keep it in
 * static fields, loading the raw sample once. Later calls reuse that pool and read the current
 * volume from MyApplication each time. stopAlarm can stop only a stream started by playAlarm,
 * using the stream id that call saved.
 */
package com.garmera.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * sourceID is the loaded sample id. playSourceId is the stream id returned by the latest play,
     * which stopAlarm needs.
     */
    static SoundPool soundPool;
    static int sourceID;
    static int playSourceId;
    static SoundPool soundPoolPeak;
    static int sourcePeakID;

    public static String getClockTime(){
        // Hours and minutes on a 24-hour clock in the default time zone, for example 14:05.
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
    public static void setScreenBrightness(Context c, int value){
        // The context must be an Activity, or the cast throws ClassCastException. A value of 0 to
        // 10 maps to 0.0 to 1.0, so 7 gives 0.7.
        Activity activity = (Activity) c;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value/10.0f;
        activity.getWindow().setAttributes(params);
    }

    public static String getVersionName(Context context){
        PackageInfo mInfo = null;

        try {
            PackageManager pm = context.getPackageManager();
            mInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any lookup failure is logged and returns an empty string. Otherwise the name gets a
        // prefix, so versionName 2.0 becomes V2.0.
        if (mInfo != null)
            return "V"+mInfo.versionName;
        else
            return "";
    }

    public static void playAlarm(Context c){
        Log.i("Alarm", "startAlarm");
        if(soundPool==null) {
            // Created only once; later calls do not use their Context to reload the sample.
            soundPool=new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            sourceID = soundPool.load(c,R.raw.alarm,1);   //播放的声音
        }
        float volume = MyApplication.getInstance().getAlarmVolume()/10.0f;
        // Plays at priority 10, with no loop, at normal rate. Only the newest stream id is kept,
        // replacing any earlier one.
        playSourceId=soundPool.play(sourceID,volume, volume, 10, 0, 1);
    }

    public static void stopAlarm(Context c){
        if(soundPool!=null)
            soundPool.stop(playSourceId);
    }

    public static void playPeak(Context c){
        if(soundPoolPeak==null) {
            // A separate pool on the music stream, so peaks do not compete with the alarm for its
            // pool's single stream.
            soundPoolPeak=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            sourcePeakID = soundPoolPeak.load(c,R.raw.peak,1);   //播放的声音
        }
        float volume = MyApplication.getInstance().getPulsePeakVolume()/10.0f;
        // The returned stream id is discarded, so nothing here can stop a peak sound.
        soundPoolPeak.play(sourcePeakID,volume, volume, 10, 0, 1);
    }
}
