/*
 * Robolectric tests that work the settings screen through its widgets and check two things: what
 * the screen shows, and what MyApplication reads back after restart(), which reruns its onCreate.
 * Each test starts from openSettings. It launches the main screen through Screens.main, which
 * first resets the BTController and Alarms statics, then opens settings with the main screen's
 * settings button. Tests that need the main screen to show a changed setting pause and resume it
 * first. Limit dialogs are picked up as the latest shown dialog.
 */
package com.garmera.monitor;

import static com.garmera.monitor.Screens.click;
import static com.garmera.monitor.Screens.restart;
import static com.garmera.monitor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import com.garmera.monitor.activity.MainActivity;
import com.garmera.monitor.activity.SettingsActivity;
import com.garmera.monitor.data.Temp;
import com.garmera.monitor.view.LimitsDialog;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept as a controller so tests can pause and resume the main screen after changing a setting.
     */
    private ActivityController<MainActivity> main;
    private SettingsActivity settings;
    /**
     * The live application instance; tests set its alarm parameters directly to prepare a state.
     */
    private MyApplication myapp;

    @Before
    public void openSettings() {
        main = Screens.main();
        settings = Screens.settings(main.get());
        myapp = MyApplication.getInstance();
    }

    /**
     * Each click idles the main looper, so the row's handler runs before the next click.
     */
    private void clickTimes(View row, int id, int times) {
        for (int i = 0; i < times; i++) {
            click(row.findViewById(id));
        }
    }

    /** Turns a picker as a user's swipe does, which tells its listener. */
    private static void swipe(NumberPicker picker, int value) {
        // Plain setValue does not call the picker's change listener, so a test that needs the
        // listener's side effects goes through this private method with notify set to true.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void showsVersion() {
        assertEquals("V1.65", text(settings, R.id.tvAppVer));
    }

    @Test
    public void demoSwitchIsKeptAndShownOnTheMonitor() {
        // The switch toggles on click; restart() then shows whether the new state was stored, not
        // just shown.
        click(settings.findViewById(R.id.sbDemo));
        assertTrue(restart().isDemoEnable());
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rlDemo).getVisibility());
        // A second settings screen, built fresh, must read the stored state back into its switch.
        assertTrue(((SwitchButton) Screens.settings(main.get()).findViewById(R.id.sbDemo)).isChecked());

        click(settings.findViewById(R.id.sbDemo));
        assertFalse(restart().isDemoEnable());
    }

    @Test
    public void brightnessFollowsAndStopsAtItsLimits() {
        View brightness = settings.findViewById(R.id.anvBrightness);
        // Level maps to window brightness as level / 10, so 10 gives 1.0 and 1 gives 0.1; the plus
        // button is disabled at the top.
        clickTimes(brightness, R.id.btnPlus, 6);
        assertEquals("10", text(brightness, R.id.tvNumber));
        assertFalse(brightness.findViewById(R.id.btnPlus).isEnabled());
        assertEquals(1.0f, settings.getWindow().getAttributes().screenBrightness, 0.001f);

        // Ten minus clicks from 10 would reach 0, but the value stops at 1 and the minus button is
        // disabled there.
        clickTimes(brightness, R.id.btnMinus, 10);
        assertEquals("1", text(brightness, R.id.tvNumber));
        assertFalse(brightness.findViewById(R.id.btnMinus).isEnabled());
        assertTrue(brightness.findViewById(R.id.btnPlus).isEnabled());
        assertEquals(0.1f, settings.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(1, restart().getScreenBrightness());
    }

    @Test
    public void volumesGoFromZeroToTenAndAreKept() {
        // Volumes clamp to 0..10, so six clicks in either direction from the starting value hit an
        // end and stay.
        clickTimes(settings.findViewById(R.id.anvAlarmVolume), R.id.btnMinus, 6);
        clickTimes(settings.findViewById(R.id.anvPulsePeakVolume), R.id.btnPlus, 6);
        assertEquals("0", text(settings.findViewById(R.id.anvAlarmVolume), R.id.tvNumber));
        MyApplication app = restart();
        assertEquals(0, app.getAlarmVolume());
        assertEquals(10, app.getPulsePeakVolume());
    }

    @Test
    public void tempUnitFlipsLimitsAndCarriesTheAlarmFlag() {
        // Enabling the °C alarm before the switch checks that the flag is carried over to the °F
        // parameters.
        myapp.TEMP_AlarmParams.setAlarmEnable(true);
        click(settings.findViewById(R.id.btnTempUnit));
        View temp = settings.findViewById(R.id.alvTEMP);
        assertEquals("°F", text(settings, R.id.btnTempUnit));
        // 39.0 °C × 9/5 + 32 = 102.2 °F and 35.0 °C gives 95.0 °F.
        assertEquals("Upper: 102.2  Lower: 95.0", text(temp, R.id.tvAlarmsLimits));
        assertEquals("On", text(temp, R.id.tvAlarmsStatus));
        assertEquals(Temp.TEMP_UNIT_F, restart().getTempUnit());
        assertTrue(myapp.TEMP_F_AlarmParams.isAlarmEnable());

        // Clearing the °F flag and switching back checks that the carry works the other way, so
        // the row shows Off.
        myapp.TEMP_F_AlarmParams.setAlarmEnable(false);
        click(settings.findViewById(R.id.btnTempUnit));
        assertEquals("Upper: 39.0  Lower: 35.0", text(temp, R.id.tvAlarmsLimits));
        assertEquals("Off", text(temp, R.id.tvAlarmsStatus));
        assertEquals(Temp.TEMP_UNIT_C, restart().getTempUnit());
    }

    private LimitsDialog openLimits(int row) {
        click(settings.findViewById(row).findViewById(R.id.rlLimits));
        return (LimitsDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void alarmDialogEditsAndSavesLimits() {
        LimitsDialog dialog = openLimits(R.id.alvHR);
        NumberPicker upper = dialog.findViewById(R.id.npLimitsDialogUpper);
        NumberPicker lower = dialog.findViewById(R.id.npLimitsDialogLower);
        assertEquals("HR", text(dialog.getWindow().getDecorView(), R.id.tvLimitsDialogTitle));
        // The pickers stay disabled until the alarm is switched on in the dialog.
        assertFalse(upper.isEnabled());
        click(dialog.findViewById(R.id.sbAlarmEnable));
        assertTrue(upper.isEnabled() && lower.isEnabled());

        // Limits keep upper ≥ lower. Swiping upper down to 40 pulls lower to 40, and swiping lower
        // up to 130 pushes upper to 130.
        swipe(upper, 40);
        assertEquals(40, lower.getValue());
        swipe(lower, 130);
        assertEquals(130, upper.getValue());
        click(dialog.findViewById(R.id.btnLimitsDefault));
        assertEquals(120, upper.getValue());
        assertEquals(50, lower.getValue());

        // Lower stays at its default of 50, so saving gives 110/50.
        swipe(upper, 110);
        click(dialog.findViewById(R.id.btnLimitsOK));
        assertFalse(dialog.isShowing());
        View hr = settings.findViewById(R.id.alvHR);
        assertEquals("Upper: 110  Lower: 50", text(hr, R.id.tvAlarmsLimits));
        assertEquals("On", text(hr, R.id.tvAlarmsStatus));
        MyApplication app = restart();
        assertEquals(110, app.HR_AlarmParams.getUpperValue());
        assertTrue(app.HR_AlarmParams.isAlarmEnable());
    }

    @Test
    public void tempDialogSplitsTenths() {
        LimitsDialog dialog = openLimits(R.id.alvTEMP);
        NumberPicker upper = dialog.findViewById(R.id.npLimitsDialogUpper);
        NumberPicker upperTenths = dialog.findViewById(R.id.npLimitsDialogUpper_float);
        assertEquals("TEMP", text(dialog.getWindow().getDecorView(), R.id.tvLimitsDialogTitle));
        // The whole-degree picker shows 39 from the 39.0 upper limit; tenths sit in their own
        // picker.
        assertEquals(39, upper.getValue());
        assertFalse(upperTenths.isEnabled());
        click(dialog.findViewById(R.id.sbAlarmEnable));
        assertTrue(upperTenths.isEnabled());

        swipe(upper, 37);
        // setValue skips the listener, yet OK still reads the picker, so 37 and 5 combine to 375
        // tenths.
        upperTenths.setValue(5);
        click(dialog.findViewById(R.id.btnLimitsOK));
        assertEquals("Upper: 37.5  Lower: 35.0", text(settings.findViewById(R.id.alvTEMP), R.id.tvAlarmsLimits));
        assertEquals(375, restart().TEMP_AlarmParams.getUpperValue());
    }

    @Test
    public void nibpAutoIntervalCycles() {
        // Each click steps to the next interval and wraps after Off; after seven clicks the stored
        // value is 1.
        for (String expected : new String[]{"1 min", "3 min", "5 min", "10 min", "15 min", "Off", "1 min"}) {
            click(settings.findViewById(R.id.btnAutoInterval));
            assertEquals(expected, text(settings, R.id.btnAutoInterval));
        }
        assertEquals(1, restart().getNIBPAutoInterval());
        // After resume, the main screen shows the auto-timer icon once an interval is set.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ivNibpAutoTimer).getVisibility());
    }
}
