package app.platform.core.android.common;

import android.content.SharedPreferences;
import android.util.Log;

import app.platform.core.lib.common.users.UserData;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in admin, whose id the admin's sign-in stores under "admin-id", and the users the
 * admin has added, kept in the preferences under "admin-users".
 */
public class AdminSession {
	private final SharedPreferences preferences;

	public AdminSession(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public boolean isActive() {
		// Active exactly while "admin-id" is stored.
		return getAdminId() != null;
	}

	public String getAdminId() {
		return preferences.getString("admin-id", null);
	}

	public void addUser(UserData userData, Date date) {
		try {
			// Starts from an empty list when nothing is stored yet.
			JSONArray users = new JSONArray(preferences.getString("admin-users", "[]"));
			// Every call appends, with no duplicate check; "date" is in epoch milliseconds.
			users.put(new JSONObject(userData.getFields()).put("date", date.getTime()));
			preferences.edit().putString("admin-users", users.toString()).apply();
		} catch (JSONException e) {
			// A stored value that isn't a JSON array leaves the list unchanged.
			Log.e("AdminSession", "Failed to add user", e);
		}
	}
}
