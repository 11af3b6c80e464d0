/*
 * Base for Robolectric tests that share one application object per test. setUpApp takes that
 * object and keeps Amplitude offline, settings swaps in an edited copy of the bundled app
 * definition, start launches the main activity with a launcher intent, idle drains the main looper
 * and analyticsLog collects tracker log lines. Tests that edit settings call settings before
 * start.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.platform.core.lib.common.AppDefinition;

import com.amplitude.api.Amplitude;

import java.lang.reflect.Field;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program as the launcher does, with the shipped settings or changed ones.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected App app;

	@Before
	public void setUpApp() {
		app = (App) RuntimeEnvironment.getApplication();
		// Keeps the Amplitude client offline so tracked events are not sent over the network
		// during tests.
		Amplitude.getInstance().setOffline(true);
	}

	/** Replaces the app definition with the shipped one as changed by edit. */
	protected void settings(Edit edit) throws Exception {
		// With the \A delimiter the scanner's first token is the whole asset, so next returns the
		// entire JSON text.
		JSONObject json = new JSONObject(new Scanner(app.getAssets().open("app-definition.json")).useDelimiter("\\A").next());
		edit.apply(json);
		// appDefinition is a private field of App, so reflection is used to replace it with a
		// definition built from the edited JSON.
		Field field = App.class.getDeclaredField("appDefinition");
		field.setAccessible(true);
		field.set(app, new AppDefinition(json));
	}

	protected interface Edit {
		void apply(JSONObject json) throws Exception;
	}

	protected MainActivity start(boolean addUser) {
		// The add-user extra picks whether the activity opens with the registration form (true) or
		// the share screen (false), as the sharing tests use it.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("add-user", addUser);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	protected static void idle() {
		// Runs the tasks already posted to the main looper, such as work triggered by a simulated
		// click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the trackers logged. */
	protected static String analyticsLog() {
		StringBuilder text = new StringBuilder();
		// Only items with the AB-Analytics tag are kept, each message on its own line, so contains
		// checks can match whole entries.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AB-Analytics")) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}
}
