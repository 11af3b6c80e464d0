/*
 * Tests the registration form shown when the main activity starts with add-user set, and the
 * access-code dialog it opens. Each test drives the form's web view by feeding links to its web
 * view client, then checks toasts, stored preferences, analytics, the fragment in base_layout and
 * the records in OnlineDatabase. setUpServer points the connection check at a local socket, so a
 * test can make the check fail by closing it. tearDown closes the socket and makes OnlineDatabase
 * reachable again, because its state is static and outlives each test.
 */
package app.sharing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import app.AppTestBase;
import app.MainActivity;
import app.platform.core.android.common.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import online.OnlineDatabase;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddUserTest extends AppTestBase {
	/**
	 * Tag under which the access-code dialog is shown; tests look the dialog up by this tag.
	 */
	private static final String DIALOG = "Fragment-Users-Show-Access-Code";
	private ServerSocket server;

	@Before
	public void setUpServer() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// Port 0 binds any free port, and its number is then passed on in connection-check.port.
		server = new ServerSocket(0);
		// These system properties tell the connection check where to connect; while the socket
		// stays open the check succeeds.
		System.setProperty("connection-check.host", "127.0.0.1");
		System.setProperty("connection-check.port", String.valueOf(server.getLocalPort()));
	}

	@After
	public void tearDown() throws Exception {
		server.close();
		OnlineDatabase.setReachable(true);
	}

	private static void click(WebView webView, String link) {
		// Simulates a tap on a link inside the page: the link is prefixed with the asset base as a
		// real page link would be and passed to the web view client, then the looper is drained so
		// posted work runs.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/" + link);
		idle();
	}

	private static String page(WebView webView) {
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	private static AddUserFragment form(MainActivity activity) {
		return (AddUserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.base_layout);
	}

	/** Waits for the connection check's answer on the main thread. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times with 50 ms sleeps, about five seconds, draining the looper each
		// time so results posted back from a background check get handled; the final assert fails
		// the test if the condition never held.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static boolean toastHas(String text) {
		// String.valueOf turns a missing toast into the text null, so the check returns false
		// instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
	}

	@Test
	public void incompleteFormNamesWhatIsMissing() {
		AddUserFragment form = form(start(true));
		assertTrue(page(form.getWebView()).contains("name=\"input-name\""));
		// Only a name is given, so the toast must name Device Id as missing; the next link gives
		// an email and a device id but no name.
		click(form.getWebView(), "register?input-name=Ann");
		assertTrue(toastHas(": Device Id"));
		click(form.getWebView(), "register?input-email=a%40b.c&device-id=dev-1");
		assertTrue(toastHas(": Name"));
	}

	@Test
	public void codeRequiredAddsUserAndShowsAccessCodeToShare() throws Exception {
		// Stored admin id that the add-user event is expected to carry as addUserAdminId.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("admin-id", "admin-7").commit();
		MainActivity activity = start(true);
		// A dialog is already shown under the same tag; after registering it must be gone, so the
		// new dialog replaces it instead of stacking on it.
		AccessCodeFragment.newInstance("OLD").show(activity.getSupportFragmentManager(), DIALOG);
		idle();
		AccessCodeFragment old = (AccessCodeFragment) activity.getSupportFragmentManager().findFragmentByTag(DIALOG);
		click(form(activity).getWebView(), "register?input-name=Ann+Lee&device-id=dev-1");

		assertTrue(analyticsLog().contains("\"addUserAdminId\":\"admin-7\""));
		// Added users are stored as a JSON array string under admin-users; the first entry holds
		// the decoded name, with + read as a space.
		JSONArray users = new JSONArray(PreferenceManager.getDefaultSharedPreferences(app).getString("admin-users", null));
		assertEquals("Ann Lee", users.getJSONObject(0).getString("name"));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.base_layout) instanceof ShareFragment);
		AccessCodeFragment dialog = (AccessCodeFragment) activity.getSupportFragmentManager().findFragmentByTag(DIALOG);
		assertFalse(old.isAdded());
		// The dialog width is nine tenths of the screen width in integer pixels: a screen 1080
		// pixels wide gives 1080 * 9 / 10 = 972.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 9 / 10,
				dialog.getDialog().getWindow().getAttributes().width);

		String code = activity.translate("dev-1");
		// The access code for dev-1 is eight upper-case hexadecimal digits.
		assertTrue(code.matches("[0-9A-F]{8}"));
		// A link other than SHARE starts no activity.
		click(dialog.getWebView(), "other");
		assertNull(shadowOf(activity).getNextStartedActivity());
		click(dialog.getWebView(), "SHARE");
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text puts a space after every pair of characters except the last pair: code
		// 1A2B3C4D is expected as Code: 1A 2B 3C 4D.
		assertEquals("Code: " + code.replaceAll("(..)(?!$)", "$1 "), send.getStringExtra(Intent.EXTRA_TEXT));
		ArrayList<View> close = new ArrayList<>();
		// Finds the view labelled Close inside the dialog and taps it; the dialog must then be
		// removed.
		dialog.getView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
		close.get(0).performClick();
		idle();
		assertFalse(dialog.isAdded());
	}

	@Test
	public void requireInternetChecksConnectionThenUploads() throws Exception {
		// Turns on the require-internet option so that registering first runs the connection
		// check.
		settings(json -> json.getJSONObject("user-form").put("options", new JSONArray().put("require-internet")));
		int records = OnlineDatabase.getRecords().size();
		MainActivity activity = start(true);
		// With the socket closed the check cannot connect, so the form is expected to show a toast
		// about the internet connection.
		server.close();
		click(form(activity).getWebView(), "register?input-name=Ann&device-id=dev-1");
		await(() -> toastHas("internet connection"));

		// A fresh socket on a new port lets the next check succeed; the record is then uploaded
		// and the access-code dialog is shown.
		server = new ServerSocket(0);
		System.setProperty("connection-check.port", String.valueOf(server.getLocalPort()));
		click(form(activity).getWebView(), "register?input-name=Ann&device-id=dev-1");
		await(() -> OnlineDatabase.getRecords().size() == records + 1);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(DIALOG));
	}

	@Test
	public void registerSignsInUploadsAndShowsUserAdded() throws Exception {
		// In REGISTER mode the form signs in to OnlineDatabase and uploads the user, then shows
		// User added with the user id on the page.
		settings(json -> json.getJSONObject("user-form").put("registration-mode", "REGISTER"));
		AddUserFragment form = form(start(true));
		// Sign-in fails while the database is unreachable, which must give the unable to sign in
		// toast.
		OnlineDatabase.setReachable(false);
		click(form.getWebView(), "register?input-name=Ann");
		await(() -> toastHas("unable to sign in"));

		OnlineDatabase.setReachable(true);
		click(form.getWebView(), "register?input-name=Ann");
		await(() -> page(form.getWebView()).contains("User added"));
		// The signed-in user id must appear on the page and be stored under registered-user-id.
		String userId = app.getDatabaseService().getUserId();
		assertTrue(page(form.getWebView()).contains(userId));
		assertEquals(userId, form.getPreferences().getString("registered-user-id", null));

		// After a successful sign-in, a failure on the next registration is expected to give the
		// unable to add this information toast instead.
		OnlineDatabase.setReachable(false);
		click(form.getWebView(), "register?input-name=Bob");
		await(() -> toastHas("unable to add this information"));
	}

	@Test
	public void linkWithoutFormValuesClosesTheForm() {
		MainActivity activity = start(true);
		// A link with no form values closes the form and puts the share screen in base_layout.
		click(form(activity).getWebView(), "cancel");
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.base_layout) instanceof ShareFragment);
	}
}
