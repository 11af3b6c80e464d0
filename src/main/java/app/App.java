/*
 * Creates the objects the screens share, once per process start. It reads the JSON definition from
 * the assets, builds an Analytics with one tracker for each configured "amp" or "firebase" entry,
 * then creates the database service and an admin session over the default preferences. Screens
 * reach these through the getters after onCreate has run; before that the getters return null. A
 * missing or malformed definition stops startup with an IllegalStateException.
 */
package app;

import android.app.Application;
import android.preference.PreferenceManager;

import app.analytics.amp.AmpAnalyticsTracker;
import app.analytics.firebase.FirebaseAnalyticsTracker;
import app.platform.core.android.common.AdminSession;
import app.platform.core.android.common.Analytics;
import app.platform.core.android.common.AnalyticsTracker;
import app.platform.core.android.common.AppDatabaseService;
import app.platform.core.lib.common.AppDefinition;
import app.platform.core.lib.common.config.AnalyticsConfig;
import app.platform.core.lib.common.config.AnalyticsTrackerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app definition from the assets at start and creates the services the screens share.
 */
public class App extends Application {
	private AppDefinition appDefinition;
	private Analytics analytics;
	private AppDatabaseService databaseService;
	private AdminSession adminSession;

	@Override
	public void onCreate() {
		super.onCreate();
		try (InputStream in = getAssets().open("app-definition.json")) {
			// The "\\A" delimiter matches only the start of input, so next() returns the whole
			// stream as one token and the entire file is parsed as one JSON object; an empty asset
			// makes next() throw NoSuchElementException instead of a JSONException.
			appDefinition = new AppDefinition(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Can't read the app definition", e);
		}
		analytics = new Analytics();
		AnalyticsConfig analyticsConfig = appDefinition.getConfig().getAnalyticsConfig();
		// When analytics is disabled, Analytics keeps no trackers, so track, pauseSession and
		// resumeSession calls have no effect.
		if (analyticsConfig.isEnabled()) {
			for (AnalyticsTrackerConfig config : analyticsConfig.getTrackers()) {
				// The name match is case-sensitive, and any name other than "amp" or "firebase"
				// gives null, so that entry is skipped.
				AnalyticsTracker tracker = config.getName().equals("amp") ? new AmpAnalyticsTracker(this)
						: config.getName().equals("firebase") ? new FirebaseAnalyticsTracker(this) : null;
				if (tracker != null) {
					// initialise runs before addTracker, so a tracker has its parameters before
					// any event can reach it.
					tracker.initialise(config);
					analytics.addTracker(tracker);
				}
			}
		}
		databaseService = new AppDatabaseService();
		adminSession = new AdminSession(PreferenceManager.getDefaultSharedPreferences(this));
	}

	public AppDefinition getAppDefinition() {
		return appDefinition;
	}

	public Analytics getAnalytics() {
		return analytics;
	}

	public AppDatabaseService getDatabaseService() {
		return databaseService;
	}

	public AdminSession getAdminSession() {
		return adminSession;
	}
}
