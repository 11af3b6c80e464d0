package app.platform.core.lib.common.config;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Features, styles (selector, property, value), analytics and user form of the app definition.
 */
public class AppConfig {
	private final JSONArray features;
	private final JSONObject styles;
	private final AnalyticsConfig analyticsConfig;
	private final UserFormConfig userFormConfig;

	public AppConfig(JSONObject json) {
		// "features", "styles", "analytics" and "user-form" must all be present; the last two are
		// read at once, the first two when first queried.
		features = json.optJSONArray("features");
		styles = json.optJSONObject("styles");
		analyticsConfig = new AnalyticsConfig(json.optJSONObject("analytics"));
		userFormConfig = new UserFormConfig(json.optJSONObject("user-form"));
	}

	public boolean hasFeature(String name) {
		return contains(features, name);
	}

	static boolean contains(JSONArray names, String name) {
		for (int i = 0; i < names.length(); i++) {
			// Exact, case-sensitive match; entries that aren't strings compare by their string
			// form.
			if (name.equals(names.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the value, or null when the selector does not set the property
	 */
	public String getStylePropertyValue(String selector, String property) {
		JSONObject style = styles.optJSONObject(selector);
		return style == null ? null : style.optString(property, null);
	}

	public AnalyticsConfig getAnalyticsConfig() {
		return analyticsConfig;
	}

	public UserFormConfig getUserFormConfig() {
		return userFormConfig;
	}
}
