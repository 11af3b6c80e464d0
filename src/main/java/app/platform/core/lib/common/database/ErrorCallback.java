/*
 * Receives the message of a failed database call, which then returns false.
 */
package app.platform.core.lib.common.database;

public interface ErrorCallback {
	void onError(String message);
}
