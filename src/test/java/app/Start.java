/*
 * Launches the main activity as the launcher would and prints to standard output what its window
 * shows, walking the view tree depth first. The add-user system property picks whether the
 * registration form opens. Web views print the last HTML loaded into them, buttons print their
 * text and image views print the resource name of their drawable.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.amplitude.api.Amplitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android's launcher does and prints what the screen shows:
 * mvn -B test -Dtest=Start (add -Dadd-user for the registration form).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Amplitude.getInstance().setOffline(true);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.putExtra("add-user", System.getProperty("add-user") != null);
		print(Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView());
	}

	private static void print(View view) {
		// WebView is itself a ViewGroup, so it is tested before the ViewGroup branch to print its
		// page instead of walking its children.
		if (view instanceof WebView) {
			System.out.println("[page] " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
		} else if (view instanceof Button) {
			System.out.println("[button] " + ((Button) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println("[icon] " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
		} else if (view instanceof ViewGroup) {
			// Children are visited in index order, so the output follows the layout from its first
			// child to its last.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
