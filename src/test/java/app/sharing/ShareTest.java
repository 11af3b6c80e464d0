/*
 * Tests the share screen that the main activity shows when started without add-user. The screen is
 * a LinearLayout holding an icon at index 0 and then one button per enabled feature, app link
 * before APK file. Tests check the icon's resource and tint, the styled button texts, the chooser
 * intents a tap starts and the share_app event logged with its shareType. They also check that the
 * APK button without storage permission only requests it. Two tests edit the app definition
 * through settings before starting.
 */
package app.sharing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.AppTestBase;
import app.MainActivity;
import app.platform.core.android.common.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;

public class ShareTest extends AppTestBase {
	private static LinearLayout shareScreen(MainActivity activity) {
		// The fragment in the activity's base_layout has, inside its own view, a layout also with
		// id base_layout, and that layout holds the icon and the buttons.
		return activity.getSupportFragmentManager().findFragmentById(R.id.base_layout).getView().findViewById(R.id.base_layout);
	}

	private static String text(LinearLayout screen, int index) {
		// Callers pass only button indexes, since index 0 is the icon and would fail the cast.
		return ((Button) screen.getChildAt(index)).getText().toString();
	}

	@Test
	public void showsTintedIconAndOneStyledButtonPerFeature() {
		LinearLayout screen = shareScreen(start(false));
		ImageView icon = (ImageView) screen.getChildAt(0);
		// With the shipped settings the icon is the coloured app_sharing drawable with a colour
		// filter applied.
		assertEquals(R.drawable.app_sharing, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertNotNull(icon.getColorFilter());
		// One icon and two buttons, because both share features are on in the shipped settings.
		assertEquals(3, screen.getChildCount());
		// Button labels appear in capitals here, while the edited settings in the next test give
		// lower case through text-transform.
		assertEquals("SHARE APP LINK", text(screen, 1));
		assertEquals("SHARE APK FILE", text(screen, 2));
		assertEquals(Color.WHITE, ((Button) screen.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void withoutBarColourAndLinkFeatureShowsGreyIconAndFileButton() throws Exception {
		settings(json -> {
			// Removing the bar style's colour, setting lowercase text and keeping only the APK
			// feature should give the grey icon without a filter and a single button.
			json.getJSONObject("styles").remove("ui.bar.action");
			json.getJSONObject("styles").getJSONObject("ui.share.button").put("text-transform", "lowercase");
			json.put("features", new JSONArray().put("share-apk-file"));
		});
		LinearLayout screen = shareScreen(start(false));
		ImageView icon = (ImageView) screen.getChildAt(0);
		assertEquals(R.drawable.app_sharing_grey, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertNull(icon.getColorFilter());
		assertEquals(2, screen.getChildCount());
		assertEquals("share apk file", text(screen, 1));
	}

	@Test
	public void appLinkTapTracksTheShareAndOpensChooser() {
		MainActivity activity = start(false);
		shareScreen(activity).getChildAt(1).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		// The link shared is the Play Store page for the app's package.
		assertEquals("https://play.google.com/store/apps/details?id=app.platform.core.android.common",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(analyticsLog().contains(
				"amp-analytics: share_app: {\"shareType\":\"share-link\",\"shareAppName\":\"Program\",\"shareAppVersion\":\"1.0\"}"));
		assertTrue(analyticsLog().contains("fb-analytics: share_app"));
	}

	@Test
	public void nothingIsTrackedWhileAnalyticsIsDisabled() throws Exception {
		// With analytics enabled set to false the tap still opens the chooser but logs no
		// share_app event.
		settings(json -> json.getJSONObject("analytics").put("enabled", false));
		MainActivity activity = start(false);
		shareScreen(activity).getChildAt(1).performClick();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(analyticsLog().contains("share_app"));
	}

	@Test
	public void apkTapWithoutPermissionOnlyRequestsIt() {
		MainActivity activity = start(false);
		shareScreen(activity).getChildAt(2).performClick();
		// Request code 203 is expected for the storage permission request.
		assertEquals(203, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// getNextStartedActivity removes what it returns, so this checks that the one started
		// activity is not a chooser, and the next line checks that there is no other.
		assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(analyticsLog().contains("share_app"));
	}

	@Test
	public void apkTapWithPermissionSharesCopyOfTheApk() throws Exception {
		// With write permission granted, the tap shares straight away instead of requesting
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity activity = start(false);
		shareScreen(activity).getChildAt(2).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/vnd.android.package-archive", send.getType());
		Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared URI must open to the same bytes as the installed APK file named by sourceDir.
		assertArrayEquals(Files.readAllBytes(Paths.get(app.getApplicationInfo().sourceDir)),
				activity.getContentResolver().openInputStream(apk).readAllBytes());
		assertTrue(analyticsLog().contains("\"shareType\":\"share-file\""));
	}
}
