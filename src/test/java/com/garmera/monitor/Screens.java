package com.garmera.monitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garmera.monitor.activity.MainActivity;
import com.garmera.monitor.activity.SettingsActivity;
import com.garmera.monitor.bluetooth.BTController;
import com.garmera.monitor.data.Alarms;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Opens the app's screens as a user reaches them. */
final class Screens {

    /** Launches the app as the launcher does, with the singletons a new process starts without. */
    static ActivityController<MainActivity> main() {
        ReflectionHelpers.setStaticField(BTController.class, "mBtController", null);
        ReflectionHelpers.setStaticField(Alarms.class, "myapp", MyApplication.getInstance());
        ReflectionHelpers.setStaticField(Alarms.class, "alarmDelay", 0);
        Alarms.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Opens the settings screen with the main screen's settings button. */
    static SettingsActivity settings(MainActivity main) {
        click(main.findViewById(R.id.btnSettings));
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper second by second, as the screen's clock ticks; one long idleFor skips ticks. */
    static void seconds(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What a restart of the app reads: MyApplication loads its settings again. */
    static MyApplication restart() {
        MyApplication.getInstance().onCreate();
        return MyApplication.getInstance();
    }
}
