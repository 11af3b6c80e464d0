/*
 * Parses the "user-form" section into a registration mode, a set of option names and an ordered
 * list of form fields, which UserPageBuilder turns into the registration page.
 */
package app.platform.core.lib.common.config;

import app.platform.core.lib.common.users.FormField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user form: its registration mode, options such as "require-internet", and fields.
 */
public class UserFormConfig {
	private final UserRegistrationMode registrationMode;
	private final Options options;
	private final List<FormField> fields = new ArrayList<>();

	public UserFormConfig(JSONObject json) {
		// The value must match a constant name exactly, for example "REGISTER". When it is
		// missing, optString gives "" and valueOf throws IllegalArgumentException.
		registrationMode = UserRegistrationMode.valueOf(json.optString("registration-mode"));
		options = new Options(json.optJSONArray("options"));
		JSONArray list = json.optJSONArray("fields");
		for (int i = 0; i < list.length(); i++) {
			JSONObject field = list.optJSONObject(i);
			// A missing "required" counts as false, and a missing id or label becomes "".
			fields.add(new FormField(field.optString("id"), field.optString("label"), field.optBoolean("required")));
		}
	}

	public UserRegistrationMode getRegistrationMode() {
		return registrationMode;
	}

	public Options getOptions() {
		return options;
	}

	public List<FormField> getFields() {
		return fields;
	}

	public static class Options {
		private final JSONArray names;

		Options(JSONArray names) {
			this.names = names;
		}

		public boolean isSet(String name) {
			// Uses the same exact-string search as feature names, so isSet("require-internet") is
			// true only when that exact string appears in "options".
			return AppConfig.contains(names, name);
		}
	}
}
