/*
 * Copies one tracker entry's "name" and every key of its "parameters" object into a map, which the
 * tracker reads in initialise.
 */
package app.platform.core.lib.common.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A tracker's name ("amp", "firebase") and its parameters, such as "api-key".
 */
public class AnalyticsTrackerConfig {
	private final String name;
	private final Map<String, Object> parameters = new HashMap<>();

	public AnalyticsTrackerConfig(JSONObject json) {
		name = json.optString("name");
		JSONObject params = json.optJSONObject("parameters");
		// The entry must have a "parameters" object. opt keeps each value as its JSON type, such
		// as a string, number, boolean or nested object.
		for (Iterator<String> keys = params.keys(); keys.hasNext();) {
			String key = keys.next();
			parameters.put(key, params.opt(key));
		}
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
