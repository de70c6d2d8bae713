/*
 * Drives the monitor screen in Robolectric with native graphics and no Bluetooth link: raw packet
 * bytes go straight to onReceiveData. Results are read back from view texts, sound pool playbacks
 * and a drawn bitmap. feed narrows each int to a byte, so values above 127 arrive as negative
 * bytes and the parser's mask restores them. Clock, alarm and beep effects happen on the
 * one-second tick, which seconds advances.
 */
package com.garmera.monitor;

import static com.garmera.monitor.Screens.click;
import static com.garmera.monitor.Screens.seconds;
import static com.garmera.monitor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.garmera.monitor.activity.MainActivity;
import com.garmera.monitor.data.Temp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MyApplication myapp;

    @Before
    public void launch() {
        controller = Screens.main();
        main = controller.get();
        myapp = MyApplication.getInstance();
    }

    private void feed(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        main.onReceiveData(bytes);
    }

    private static boolean played(int sound) {
        // The alarm sound is checked in one pool and every other sound in the pulse-beep pool.
        SoundPool pool = sound == R.raw.alarm ? Utils.soundPool : Utils.soundPoolPeak;
        // A pool that was never created counts as nothing played.
        return pool != null && shadowOf(pool).wasResourcePlayed(sound);
    }

    private static void clearPlayed() {
        if (Utils.soundPool != null) shadowOf(Utils.soundPool).clearPlayed();
        if (Utils.soundPoolPeak != null) shadowOf(Utils.soundPoolPeak).clearPlayed();
    }

    @Test
    public void showsEachReading() {
        // One packet of each reading type, back to back; the temperature bytes 0x01, 0x6E give 366
        // tenths, shown as 36.6.
        feed(0x55, 0x04, 75, 16, 0, 0x55, 0x05, 97, 74, 0, 0x55, 0x06, 118, 76, 0x55, 0x07, 0x01, 0x6E,
                0x55, 0x08, 35, 2);
        assertEquals("75", text(main, R.id.tvECG));
        assertEquals("16", text(main, R.id.tvRESP));
        assertEquals("97", text(main, R.id.tvSPO2));
        assertEquals("74", text(main, R.id.tvPR));
        assertEquals("118/76", text(main, R.id.tvNIBPResult));
        assertEquals("36.6", text(main, R.id.tvTEMP));
        assertEquals("35", text(main, R.id.tvETCO2));
        assertEquals("2", text(main, R.id.tvInspCO2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llETCO2).getVisibility());
        assertEquals("", text(main, R.id.tvSensorStatus));
        assertEquals(Utils.getClockTime(), text(main, R.id.tvClock));
    }

    @Test
    public void invalidReadingsShowDashesAndSensorsOff() {
        // Every value is 0, the invalid marker, and both status bytes have bit 0 set.
        feed(0x55, 0x04, 0, 0, 1, 0x55, 0x05, 0, 0, 1, 0x55, 0x06, 0, 0, 0x55, 0x07, 0, 0);
        assertEquals("--", text(main, R.id.tvECG));
        assertEquals("--", text(main, R.id.tvSPO2));
        assertEquals("--", text(main, R.id.tvPR));
        assertEquals("--/--", text(main, R.id.tvNIBPResult));
        assertEquals("--", text(main, R.id.tvTEMP));
        // Both messages are joined by two spaces.
        assertEquals("ECG leads off  SpO2 sensor off", text(main, R.id.tvSensorStatus));
        feed(0x55, 0x04, 70, 15, 0);
        // A new ECG packet clears the leads-off flag, while the SpO2 flag from the earlier packet
        // stays.
        assertEquals("SpO2 sensor off", text(main, R.id.tvSensorStatus));
    }

    @Test
    public void splitPacketParses() {
        // 0x12 comes before any 0x55 and is skipped; the 0x55 then waits for a type byte that
        // arrives in the next call.
        feed(0x12, 0x55);
        feed(0x04, 80);
        // 20 and 0 complete the ECG packet; 0x55 0x09 is an unknown type and is dropped; the SpO2
        // packet stays incomplete after 95.
        feed(20, 0, 0x55, 0x09, 0x55, 0x05, 95);
        assertEquals("80", text(main, R.id.tvECG));
        assertEquals("20", text(main, R.id.tvRESP));
        feed(61, 0);
        assertEquals("95", text(main, R.id.tvSPO2));
    }

    @Test
    public void alarmShowsSoundsAndStops() {
        // 150 is above ECG's default upper limit of 120.
        myapp.HR_AlarmParams.setAlarmEnable(true);
        clearPlayed();
        feed(0x55, 0x04, 150, 16, 0);
        // One tick lets the alarm text and sound update.
        seconds(1);
        assertEquals("HR too high", text(main, R.id.tvAlarmInfo));
        assertTrue(played(R.raw.alarm));

        feed(0x55, 0x04, 80, 16, 0);
        clearPlayed();
        seconds(12);
        assertEquals("", text(main, R.id.tvAlarmInfo));
        assertFalse(played(R.raw.alarm));
    }

    @Test
    public void muteHoldsBackAlarmAndPulseBeep() {
        myapp.HR_AlarmParams.setAlarmEnable(true);
        clearPlayed();
        click(main.findViewById(R.id.btnMute));
        assertTrue(myapp.isMute());
        ImageView beep = main.findViewById(R.id.ivBeepStatus);
        assertEquals(R.drawable.ic_beep_off, shadowOf(beep.getDrawable()).getCreatedFromResId());
        // 40 is below the lower limit of 50; the SpO2 sample 60 carries the beat bit 0x80.
        feed(0x55, 0x04, 40, 16, 0, 0x55, 0x02, 0x80 | 60);
        seconds(1);
        assertEquals("HR too low", text(main, R.id.tvAlarmInfo));
        // While muted, the alarm still shows as text, but neither the alarm nor the beat sounds.
        assertFalse(played(R.raw.alarm) || played(R.raw.peak));

        click(main.findViewById(R.id.btnMute));
        assertEquals(R.drawable.ic_beep_on, shadowOf(beep.getDrawable()).getCreatedFromResId());
        // Only the first sample has the beat bit, so exactly one beep is expected.
        feed(0x55, 0x02, 0x80 | 60, 0x55, 0x02, 61);
        seconds(1);
        assertTrue(played(R.raw.alarm));
        assertEquals(1, shadowOf(Utils.soundPoolPeak).getResourcePlaybacks(R.raw.peak).size());
        // A normal heart rate ends the alarm before the test finishes.
        feed(0x55, 0x04, 70, 16, 0);
        seconds(1);
    }

    @Test
    public void temperatureFollowsTheUnit() {
        myapp.setTempUnit(Temp.TEMP_UNIT_F);
        // The Fahrenheit limits apply, with an upper limit of 1022 tenths.
        myapp.TEMP_F_AlarmParams.setAlarmEnable(true);
        controller.pause().resume();
        assertEquals("TEMP °F", text(main, R.id.tvTEMPTittle));
        // 390 tenths °C converts to 1022, which equals the upper limit, so no alarm sounds; 400
        // converts to 720 + 320 = 1040, shown as 104.0, which is above it.
        feed(0x55, 0x07, 390 >> 8, 390 & 0xFF);
        seconds(1);
        assertEquals("102.2", text(main, R.id.tvTEMP));
        assertEquals("", text(main, R.id.tvAlarmInfo));
        feed(0x55, 0x07, 400 >> 8, 400 & 0xFF);
        seconds(1);
        assertEquals("104.0", text(main, R.id.tvTEMP));
        assertEquals("TEMP too high", text(main, R.id.tvAlarmInfo));
        // The invalid 0 skips the conversion and clears the temperature.
        feed(0x55, 0x07, 0, 0);
        seconds(1);
    }

    @Test
    public void channelListShowsAndPicksALead() {
        RadioGroup channels = main.findViewById(R.id.rgECGChannel);
        assertEquals(View.GONE, channels.getVisibility());
        click(main.findViewById(R.id.ibShowChannels));
        assertEquals(View.VISIBLE, channels.getVisibility());
        // The fourth lead button is labelled aVR, and picking it also hides the list.
        click(channels.getChildAt(3));
        assertEquals("aVR", text(main, R.id.tvChannel));
        assertEquals(View.GONE, channels.getVisibility());
    }

    @Test
    public void waveformDrawsTheSamples() {
        View wave = main.findViewById(R.id.wfvECG);
        Bitmap bitmap = Bitmap.createBitmap(wave.getWidth(), wave.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            // 50 samples fill the pixel columns from 0 to 49 from the left.
            feed(0x55, 0x01, 250);
        }
        wave.draw(new Canvas(bitmap));
        // 250 of 255 is drawn near the top, across the first 50 pixels
        assertTrue(bitmap.getPixel(25, wave.getHeight() / 50) != 0);
        // The middle of the height and column 100 stay blank, so only the drawn trace has pixels.
        assertEquals(0, bitmap.getPixel(25, wave.getHeight() / 2));
        assertEquals(0, bitmap.getPixel(100, wave.getHeight() / 50));
    }
}
