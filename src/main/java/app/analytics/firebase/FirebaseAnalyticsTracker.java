/*
 * Sends the app's analytics events to Firebase Analytics. initialise fetches the FirebaseAnalytics
 * instance for the stored context; the config argument is not read. Each logging event method
 * fills a Bundle with the bookCol, bookId and chapter attributes plus event-specific ones, then
 * logs it under the event's name and writes it to the Android log. String values pass through
 * putIfNotEmpty, so blank or missing attributes become absent parameters. Pausing or resuming a
 * session only writes a log line.
 */
package app.analytics.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.platform.core.android.common.AnalyticsTracker;
import app.platform.core.lib.common.config.AnalyticsTrackerConfig;
import app.platform.core.lib.common.util.StringUtil;

import java.util.Map;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

/**
 * Encapsulate the Firebase analytics
 */
public class FirebaseAnalyticsTracker implements AnalyticsTracker {
	
	/**
	 * Only read by initialise to obtain the FirebaseAnalytics instance.
	 */
	private Context context;
	/**
	 * Null until initialise runs; every event method dereferences it, so initialise must be called
	 * before any event is tracked.
	 */
	private FirebaseAnalytics analytics;

	public FirebaseAnalyticsTracker(Context context) {
		this.context = context;
	}

	/**
	 * Puts the string only when StringUtil.isNotEmpty accepts it, so parameters without a value
	 * are omitted from the bundle rather than stored empty.
	 */
	private void putIfNotEmpty(Bundle bundle, String key, String value) {
		if (StringUtil.isNotEmpty(value)) {
			bundle.putString(key, value);
		}
	}

	/**
	 * The key serves both as the attribute looked up and as the Firebase parameter name; the map
	 * must be non-null.
	 */
	private void putFromMap(Bundle bundle, String key, Map<String, String> map) {
		putIfNotEmpty(bundle, key, map.get(key));
	}

	/**
	 * Book collection, book id and chapter are added first for every event that logs, each only
	 * when present.
	 */
	private void putCommonAttributes(Bundle bundle, AnalyticsEventBase event) {
		putBaseAttribute(bundle, event, "bookCol");
		putBaseAttribute(bundle, event, "bookId");
		putBaseAttribute(bundle, event, "chapter");
	}

	private void putBaseAttribute(Bundle bundle, AnalyticsEventBase event, String key) {
		putFromMap(bundle, key, event.getAttributes());
	}

	@Override
	public void resumeSession() {
		Log.i("AB-Analytics", "fb-analytics: resumeSession");
	}

	@Override
	public void initialise(AnalyticsTrackerConfig config) {
		// Unlike the Amplitude tracker, no parameters are taken from the config here.
		analytics = FirebaseAnalytics.getInstance(context);
		Log.i("AB-Analytics", "fb-analytics: onInitialise");
	}

	@Override
	public void addUser(AnalyticsEventAddUser event) {
		Bundle parameters = new Bundle();
		putCommonAttributes(parameters, event);
		putFromMap(parameters, "addUserAppName", event.getAttributes());
		putFromMap(parameters, "addUserAppVersion", event.getAttributes());
		putFromMap(parameters, "addUserAdminId", event.getAttributes());
		analytics.logEvent(event.getEventName(), parameters);
		Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", event.getEventName(), parameters.toString()));
	}

	@Override
	public void audioDuration(AnalyticsEventAudioDuration event) {
		Bundle parameters = new Bundle();
		putCommonAttributes(parameters, event);
		putFromMap(parameters, "damId", event.getAttributes());
		// The duration is read from the metrics map and cast to Integer, then unboxed by putInt
		// into an int parameter, skipping the emptiness check used for strings.
		Integer duration = (Integer)event.getMetrics().get("playDuration");
		parameters.putInt("playDuration", duration);
		analytics.logEvent(event.getEventName(), parameters);
		Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", event.getEventName(), parameters.toString()));
	}

	@Override
	public void audioPlay(AnalyticsEventAudioPlay event) {
		Bundle parameters = new Bundle();
		putCommonAttributes(parameters, event);
		putFromMap(parameters, "damId", event.getAttributes());
		analytics.logEvent(event.getEventName(), parameters);
		Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", event.getEventName(), parameters.toString()));
	}

	@Override
	public void registerUser(AnalyticsEventRegisterUser event) {
	}

	@Override
	public void screenView(AnalyticsEventScreenView event) {
		Bundle parameters = new Bundle();
		putCommonAttributes(parameters, event);
		// The screen name comes from its own getter rather than from the attribute map.
		putIfNotEmpty(parameters, "screenName", event.getScreenName());
		analytics.logEvent(event.getEventName(), parameters);
		Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", event.getEventName(), parameters.toString()));
	}

	@Override
	public void shareApp(AnalyticsEventShareApp event) {
		Bundle parameters = new Bundle();
		putCommonAttributes(parameters, event);
		putFromMap(parameters, "shareType", event.getAttributes());
		putFromMap(parameters, "shareAppName", event.getAttributes());
		putFromMap(parameters, "shareAppVersion", event.getAttributes());
		analytics.logEvent(event.getEventName(), parameters);
		Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", event.getEventName(), parameters.toString()));
	}
	
	@Override
	public void pauseSession() {
		Log.i("AB-Analytics", "fb-analytics: onSessionPause");
	}
}
