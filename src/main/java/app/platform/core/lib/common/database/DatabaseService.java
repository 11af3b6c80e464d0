package app.platform.core.lib.common.database;

import app.platform.core.lib.common.users.UserData;

public interface DatabaseService {
	boolean isSignedIn();

	/**
	 * @return true when signed in; otherwise the callback has been given the reason
	 */
	boolean signIn(ErrorCallback callback);

	/**
	 * In AppDatabaseService, null until a signIn has succeeded.
	 */
	String getUserId();

	/**
	 * @return true when the user is stored; otherwise the callback has been given the reason
	 */
	boolean addUser(UserData userData, ErrorCallback callback);
}
