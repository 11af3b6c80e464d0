package app.platform.core.lib.common;

import app.platform.core.lib.common.config.AppConfig;

import org.json.JSONObject;

/**
 * The app's settings: name, version, interface strings and the configuration read from its definition.
 */
public class AppDefinition {
	private final JSONObject json;
	private final AppConfig config;

	public AppDefinition(JSONObject json) {
		this.json = json;
		// Parsed once here, so config errors surface when the definition is read.
		config = new AppConfig(json);
	}

	public AppConfig getConfig() {
		return config;
	}

	public String getAppName() {
		return json.optString("name");
	}

	public String getAppVersion() {
		return json.optString("version");
	}

	/**
	 * The interface string with the given id; an id without a string gives the id itself.
	 */
	public String getInterfaceString(String id) {
		// The definition must have a "strings" object; without one this throws
		// NullPointerException.
		return json.optJSONObject("strings").optString(id, id);
	}
}
