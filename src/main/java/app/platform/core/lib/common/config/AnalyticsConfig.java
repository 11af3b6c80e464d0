package app.platform.core.lib.common.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "analytics" section: the enabled flag, which is false when absent, and one
 * AnalyticsTrackerConfig for each element of "trackers", kept in the listed order.
 */
public class AnalyticsConfig {
	private final boolean enabled;
	private final List<AnalyticsTrackerConfig> trackers = new ArrayList<>();

	public AnalyticsConfig(JSONObject json) {
		enabled = json.optBoolean("enabled");
		JSONArray list = json.optJSONArray("trackers");
		// The section must contain a "trackers" array: when it is absent, optJSONArray returns
		// null and length() throws.
		for (int i = 0; i < list.length(); i++) {
			trackers.add(new AnalyticsTrackerConfig(list.optJSONObject(i)));
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<AnalyticsTrackerConfig> getTrackers() {
		return trackers;
	}
}
