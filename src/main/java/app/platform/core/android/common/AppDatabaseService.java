/*
 * Implements DatabaseService over OnlineDatabase. signIn stores the returned user id, which makes
 * isSignedIn true, and addUser sends one record per user. When either call fails, the exception's
 * message goes to the callback and false is returned, so callers check the boolean rather than
 * catching.
 */
package app.platform.core.android.common;

import app.platform.core.lib.common.database.DatabaseService;
import app.platform.core.lib.common.database.ErrorCallback;
import app.platform.core.lib.common.users.UserData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import online.OnlineDatabase;

/**
 * The online user database: sign-in and the user records.
 */
public class AppDatabaseService implements DatabaseService {
	private String userId;

	@Override
	public boolean isSignedIn() {
		return userId != null;
	}

	@Override
	public boolean signIn(ErrorCallback callback) {
		try {
			// A failed sign-in leaves any earlier user id unchanged.
			userId = OnlineDatabase.signIn();
			return true;
		} catch (IOException e) {
			callback.onError(e.getMessage());
			return false;
		}
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public boolean addUser(UserData userData, ErrorCallback callback) {
		// The record holds the user id, the admin id, the date as epoch milliseconds and the form
		// values; getDate must not be null, or getTime throws.
		Map<String, Object> record = new HashMap<>();
		record.put("userId", userData.getUserId());
		record.put("adminId", userData.getAdminId());
		record.put("date", userData.getDate().getTime());
		record.put("fields", userData.getFields());
		try {
			OnlineDatabase.addRecord(record);
			return true;
		} catch (IOException e) {
			callback.onError(e.getMessage());
			return false;
		}
	}
}
