/*
 * Sends the app's analytics events to Amplitude. initialise reads the api-key parameter and sets
 * up the shared Amplitude client. Each logging event method then builds a JSON object of event
 * properties, starting with the bookCol, bookId and chapter attributes. It sends that object under
 * the event's name and writes the same data to the Android log. The putBaseAttribute → putFromMap
 * → putIfNotEmpty chain means a property is present only when its value is set. Pausing or
 * resuming a session only writes a log line.
 */
package app.analytics.amp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import app.platform.core.android.common.AnalyticsTracker;
import app.platform.core.lib.common.config.AnalyticsTrackerConfig;
import app.platform.core.lib.common.util.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

/**
 * Encapsulate the AMP analytics
 */
public class AmpAnalyticsTracker implements AnalyticsTracker {

	/**
	 * Used by initialise both to set up the Amplitude client and to reach the Application for
	 * foreground tracking.
	 */
	private Context context;
	/**
	 * Set from the tracker config in initialise and used only there.
	 */
	private String apiKey;

	public AmpAnalyticsTracker(Context context) {
		this.context = context;
	}

	/**
	 * Adds the value only when StringUtil.isNotEmpty accepts it, so missing or blank attributes
	 * are left out rather than sent as empty properties. A JSONException is printed and that one
	 * property is dropped; the event is still logged.
	 */
	private void putIfNotEmpty(JSONObject json, String key, String value) {
		if (StringUtil.isNotEmpty(value)) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The same key names both the attribute looked up and the property written, so Amplitude
	 * property names match the event's attribute names. The map must be non-null.
	 */
	private void putFromMap(JSONObject json, String key, Map<String, String> map) {
		putIfNotEmpty(json, key, map.get(key));
	}
	
	private void putCommonAttributes(JSONObject json, AnalyticsEventBase event) {
		putBaseAttribute(json, event, "bookCol");
		putBaseAttribute(json, event, "bookId");
		putBaseAttribute(json, event, "chapter");
	}
	
	private void putBaseAttribute(JSONObject json, AnalyticsEventBase event, String key) {
		putFromMap(json, key, event.getAttributes());
	}

	@Override
	public void resumeSession() {
		Log.i("AB-Analytics", "amp-analytics: resumeSession");
	}

	@Override
	public void initialise(AnalyticsTrackerConfig config) {
		// The api-key parameter is cast to String. Every event method uses the same
		// Amplitude.getInstance() client, so this has to run before events are logged.
		apiKey = (String)config.getParameters().get("api-key");
		Log.i("AB-Analytics", "amp-analytics: onInitialise");
		AmplitudeClient client = Amplitude.getInstance();
		client.initialize(context, apiKey);
		// The cast requires the application context to be an Application instance; otherwise a
		// ClassCastException is thrown here.
		client.enableForegroundTracking((Application)context.getApplicationContext());
	}

	@Override
	public void addUser(AnalyticsEventAddUser event) {
		JSONObject json = new JSONObject();
		putCommonAttributes(json, event);
		putFromMap(json, "addUserAppName", event.getAttributes());
		putFromMap(json, "addUserAppVersion", event.getAttributes());
		putFromMap(json, "addUserAdminId", event.getAttributes());
		Amplitude.getInstance().logEvent(event.getEventName(), json);
		Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", event.getEventName(), json.toString()));
	}

	@Override
	public void audioDuration(AnalyticsEventAudioDuration event) {
		JSONObject json = new JSONObject();
		putCommonAttributes(json, event);
		putFromMap(json, "damId", event.getAttributes());
		// playDuration comes from the metrics map, not the attributes, and is put as a number
		// without the emptiness check. With org.json, putting a null value removes the key instead
		// of adding it.
		Integer duration = (Integer)event.getMetrics().get("playDuration");
		try {
			json.put("playDuration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Amplitude.getInstance().logEvent(event.getEventName(), json);
		Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", event.getEventName(), json.toString()));
	}

	@Override
	public void audioPlay(AnalyticsEventAudioPlay event) {
		JSONObject json = new JSONObject();
		putCommonAttributes(json, event);
		putFromMap(json, "damId", event.getAttributes());
		Amplitude.getInstance().logEvent(event.getEventName(), json);
		Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", event.getEventName(), json.toString()));
	}

	@Override
	public void registerUser(AnalyticsEventRegisterUser event) {
	}

	@Override
	public void screenView(AnalyticsEventScreenView event) {
		JSONObject json = new JSONObject();
		putCommonAttributes(json, event);
		// The screen name comes from its own getter rather than from the attribute map.
		putIfNotEmpty(json, "screenName", event.getScreenName());
		Amplitude.getInstance().logEvent(event.getEventName(), json);
		Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", event.getEventName(), json.toString()));
	}

	@Override
	public void shareApp(AnalyticsEventShareApp event) {
		JSONObject json = new JSONObject();
		putCommonAttributes(json, event);
		putFromMap(json, "shareType", event.getAttributes());
		putFromMap(json, "shareAppName", event.getAttributes());
		putFromMap(json, "shareAppVersion", event.getAttributes());
		Amplitude.getInstance().logEvent(event.getEventName(), json);
		Log.i("AB-Analytics", String.format("amp-analytics: %s: %s", event.getEventName(), json.toString()));
	}
	
	@Override
	public void pauseSession() {
		Log.i("AB-Analytics", "amp-analytics: onSessionPause");
	}
}
