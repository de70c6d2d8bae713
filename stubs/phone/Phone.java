package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garmera.monitor.R;
import com.garmera.monitor.bluetooth.BTController;
import com.garmera.monitor.bluetooth.BluetoothLeService;

import device.MonitorDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the tablet that runs the app, not a test: under Robolectric it creates the app
 * from the manifest, launches MainActivity as the launcher does, lets MonitorDevice be found and
 * stream its readings, then opens the settings screen with the settings button. Each screen goes
 * to target/screens/ as a PNG and its texts to the console.
 * Run: mvn -B test -Dtest=Phone [-Dreadings=hr=80,spo2=95,...] [-Dble=true]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	@Test
	public void start() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		MonitorDevice device = new MonitorDevice(Boolean.getBoolean("ble"));
		for (String pair : System.getProperty("readings", "").split(",")) {
			if (pair.contains("=")) {
				device.readings.put(pair.split("=")[0].trim(), Integer.parseInt(pair.split("=")[1].trim()));
			}
		}
		provideLeService(app);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		BTController controller = BTController.getDefaultBTController(null);
		device.answerScan(main);
		System.out.println("device connected: " + MonitorDevice.waitFor(controller::isBTConnected));
		device.sendReadings();
		device.sendWaves(1000);
		// a NIBP measurement, which the device answers with its pressures
		main.findViewById(R.id.btnStart).performClick();
		TextView nibp = main.findViewById(R.id.tvNIBPResult);
		MonitorDevice.waitFor(() -> !device.readCommands().isEmpty() && nibp.getText().toString().contains("/"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show(main, "main");

		main.findViewById(R.id.btnSettings).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get(), "settings");
	}

	/** Lets the app bind its BLE service, as Android starts it on bindService. */
	public static void provideLeService(android.app.Application app) {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
				Robolectric.setupService(BluetoothLeService.class).onBind(null));
	}

	private static void show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		printTexts(decor);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
